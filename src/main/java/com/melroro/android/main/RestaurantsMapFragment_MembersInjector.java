/*
 * Injects a RestaurantsMapFragment in two steps. The BaseFragment injector fills the inherited
 * fields, then the presenter field is set from presenterProvider. create is a static shortcut for
 * the constructor, taking the same two dependencies.
 */
package com.melroro.android.main;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RestaurantsMapFragment's presenter after its supertype members.
 */
public final class RestaurantsMapFragment_MembersInjector
    implements MembersInjector<RestaurantsMapFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<RestaurantsContract.Presenter> presenterProvider;

  public RestaurantsMapFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<RestaurantsContract.Presenter> presenterProvider) {
    // Neither argument may be null, but the asserts enforce that only when assertions are enabled
    // at run time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RestaurantsMapFragment instance) {
    if (instance == null) {
      // Rejects a null target up front, before the supertype injector or the provider is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members come first, and the presenter assignment follows.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<RestaurantsMapFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<RestaurantsContract.Presenter> presenterProvider) {
    return new RestaurantsMapFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
