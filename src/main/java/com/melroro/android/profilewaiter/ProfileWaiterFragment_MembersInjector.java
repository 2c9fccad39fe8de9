/*
 * Fills a ProfileWaiterFragment's injected fields from providers: first the BaseFragment fields
 * through the supertype injector, then the presenter, places details, reactions presenter and
 * GoogleApiClient. The create factory and the constructor take the same five arguments in the same
 * order.
 */
package com.melroro.android.profilewaiter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.features.PlacesDetailsImpl;
import com.melroro.android.reactions.ReactionsContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileWaiterFragment_MembersInjector implements MembersInjector<ProfileWaiterFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ProfileWaiterContract.Presenter> presenterProvider;
  private final Provider<PlacesDetailsImpl> placesDetailsProvider;
  private final Provider<ReactionsContract.Presenter> reactionsPresenterProvider;
  private final Provider<GoogleApiClient> googleApiClientProvider;

  public ProfileWaiterFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<ProfileWaiterContract.Presenter> presenterProvider,
      Provider<PlacesDetailsImpl> placesDetailsProvider,
      Provider<ReactionsContract.Presenter> reactionsPresenterProvider,
      Provider<GoogleApiClient> googleApiClientProvider) {
    // Java asserts run only when assertions are enabled, so these null checks do not happen in a
    // normal run.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert placesDetailsProvider != null;
    this.placesDetailsProvider = placesDetailsProvider;
    assert reactionsPresenterProvider != null;
    this.reactionsPresenterProvider = reactionsPresenterProvider;
    assert googleApiClientProvider != null;
    this.googleApiClientProvider = googleApiClientProvider;
  }

  @Override
  public void injectMembers(ProfileWaiterFragment instance) {
    // Injecting into null fails at once with a clear message, before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first so BaseFragment's fields are set before the fragment's
    // own.
    supertypeInjector.injectMembers(instance);
    // Each provider's get() is called on every injection, so whether fragments share an instance
    // depends on how that provider is scoped.
    instance.presenter = presenterProvider.get();
    instance.placesDetails = placesDetailsProvider.get();
    instance.reactionsPresenter = reactionsPresenterProvider.get();
    instance.googleApiClient = googleApiClientProvider.get();
  }

  /**
   * Static factory that passes its arguments straight to the constructor.
   */
  public static MembersInjector<ProfileWaiterFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<ProfileWaiterContract.Presenter> presenterProvider,
      Provider<PlacesDetailsImpl> placesDetailsProvider,
      Provider<ReactionsContract.Presenter> reactionsPresenterProvider,
      Provider<GoogleApiClient> googleApiClientProvider) {
    return new ProfileWaiterFragment_MembersInjector(
        supertypeInjector,
        presenterProvider,
        placesDetailsProvider,
        reactionsPresenterProvider,
        googleApiClientProvider);
  }
}
