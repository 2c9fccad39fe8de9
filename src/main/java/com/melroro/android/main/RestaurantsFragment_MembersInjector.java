/*
 * Dagger calls injectMembers to fill a RestaurantsFragment. The BaseNetworkFragment injector sets
 * the inherited fields first. Then the presenter field gets whatever presenterProvider returns.
 * create only wraps the constructor.
 */
package com.melroro.android.main;

import com.melroro.android.base.BaseNetworkFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RestaurantsFragment's presenter after its supertype members.
 */
public final class RestaurantsFragment_MembersInjector
    implements MembersInjector<RestaurantsFragment> {
  private final MembersInjector<BaseNetworkFragment> supertypeInjector;
  private final Provider<RestaurantsContract.Presenter> presenterProvider;

  public RestaurantsFragment_MembersInjector(
      MembersInjector<BaseNetworkFragment> supertypeInjector,
      Provider<RestaurantsContract.Presenter> presenterProvider) {
    // Both dependencies must be non-null, and these asserts check that only when the runtime has
    // assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RestaurantsFragment instance) {
    // A null target stops here with a clear message, before either injector is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members go first, so the presenter is always the last field assigned.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<RestaurantsFragment> create(
      MembersInjector<BaseNetworkFragment> supertypeInjector,
      Provider<RestaurantsContract.Presenter> presenterProvider) {
    return new RestaurantsFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
