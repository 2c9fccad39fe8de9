/*
 * Fills a WaiterReviewFragment's injected fields through Dagger's MembersInjector. The object
 * holds an injector for the BaseFragment part and one Provider each for the review presenter, the
 * tipping feature and the reactions presenter. injectMembers injects the base class first, then
 * sets the three fields from fresh Provider.get calls.
 */
package com.melroro.android.reviews.waiter;

import com.melroro.android.base.BaseFragment;
import com.melroro.android.reactions.ReactionsContract;
import com.melroro.android.tipping.TippingFeature;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WaiterReviewFragment_MembersInjector implements MembersInjector<WaiterReviewFragment> {
  /**
   * Handles the fields declared on BaseFragment, so the subclass injector does not repeat them.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<WaiterReviewContract.Presenter> presenterProvider;
  private final Provider<TippingFeature> tippingFeatureProvider;
  private final Provider<ReactionsContract.Presenter> reactionsPresenterProvider;

  public WaiterReviewFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WaiterReviewContract.Presenter> presenterProvider,
      Provider<TippingFeature> tippingFeatureProvider,
      Provider<ReactionsContract.Presenter> reactionsPresenterProvider) {  
    // These null checks only run when Java assertions are enabled. Without them a null argument is
    // stored, and the failure shows up later, at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;  
    assert tippingFeatureProvider != null;
    this.tippingFeatureProvider = tippingFeatureProvider;  
    assert reactionsPresenterProvider != null;
    this.reactionsPresenterProvider = reactionsPresenterProvider;
  }

  @Override
  public void injectMembers(WaiterReviewFragment instance) {  
    // A null fragment fails at once with a NullPointerException, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get again, so whether the fragment shares an instance depends on how
    // the Provider is bound.
    instance.presenter = presenterProvider.get();
    instance.tippingFeature = tippingFeatureProvider.get();
    instance.reactionsPresenter = reactionsPresenterProvider.get();
  }

  /**
   * A static factory that takes the same four arguments as the constructor and passes them on
   * unchanged.
   */
  public static MembersInjector<WaiterReviewFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WaiterReviewContract.Presenter> presenterProvider,
      Provider<TippingFeature> tippingFeatureProvider,
      Provider<ReactionsContract.Presenter> reactionsPresenterProvider) {  
      return new WaiterReviewFragment_MembersInjector(supertypeInjector, presenterProvider, tippingFeatureProvider, reactionsPresenterProvider);
  }
}
