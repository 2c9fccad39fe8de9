/*
 * Fills a RestaurantDetailFragment: injectMembers lets the BaseFragment injector set the
 * base-class fields, then assigns presenter from presenterProvider, so the subclass field comes
 * last. create wraps the constructor, whose non-null checks on the two arguments are asserts and
 * so only run when assertions are enabled.
 */
package com.melroro.android.restaurantdetails;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RestaurantDetailFragment's presenter after its supertype members.
 */
public final class RestaurantDetailFragment_MembersInjector
    implements MembersInjector<RestaurantDetailFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<RestaurantDetailContract.Presenter> presenterProvider;

  public RestaurantDetailFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<RestaurantDetailContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RestaurantDetailFragment instance) {
    if (instance == null) {
      // A null instance throws NullPointerException before either step.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Asks the provider on each injection; whether the presenter is new or shared depends on its
    // binding.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<RestaurantDetailFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<RestaurantDetailContract.Presenter> presenterProvider) {
    return new RestaurantDetailFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
