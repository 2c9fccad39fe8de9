/*
 * Fills an OffersFeedFragment's two presenter fields from providers, after first running the
 * injection for its BaseFragment part. create and the constructor only store the three
 * collaborators, and injectMembers uses them on each call.
 */
package com.melroro.android.main;

import com.melroro.android.base.BaseFragment;
import com.melroro.android.reactions.ReactionsContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OffersFeedFragment_MembersInjector
    implements MembersInjector<OffersFeedFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<OffersFeedContract.Presenter> offersPresenterProvider;
  private final Provider<ReactionsContract.Presenter> reactionsPresenterProvider;

  public OffersFeedFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<OffersFeedContract.Presenter> offersPresenterProvider,
      Provider<ReactionsContract.Presenter> reactionsPresenterProvider) {
    // These asserts only run when the JVM has assertions enabled, so otherwise a null argument is
    // stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert offersPresenterProvider != null;
    this.offersPresenterProvider = offersPresenterProvider;
    assert reactionsPresenterProvider != null;
    this.reactionsPresenterProvider = reactionsPresenterProvider;
  }

  @Override
  public void injectMembers(OffersFeedFragment instance) {
    // A null fragment fails here, before the supertype injector or either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before the fragment's own presenter fields.
    supertypeInjector.injectMembers(instance);
    instance.offersPresenter = offersPresenterProvider.get();
    instance.reactionsPresenter = reactionsPresenterProvider.get();
  }

  public static MembersInjector<OffersFeedFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<OffersFeedContract.Presenter> offersPresenterProvider,
      Provider<ReactionsContract.Presenter> reactionsPresenterProvider) {
    return new OffersFeedFragment_MembersInjector(
        supertypeInjector, offersPresenterProvider, reactionsPresenterProvider);
  }
}
