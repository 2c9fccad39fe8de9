/*
 * Fills a RestaurantPairingDialog: injectMembers hands the instance to the BaseDialogFragment
 * injector first, then assigns presenter from presenterProvider, so base-class fields exist before
 * the subclass field is set. create only calls the constructor, and the constructor's checks on
 * its arguments are asserts, so they only run when assertions are enabled.
 */
package com.melroro.android.restaurantpairing;

import com.melroro.android.base.BaseDialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RestaurantPairingDialog's presenter after its supertype members.
 */
public final class RestaurantPairingDialog_MembersInjector
    implements MembersInjector<RestaurantPairingDialog> {
  private final MembersInjector<BaseDialogFragment> supertypeInjector;
  private final Provider<RestaurantPairingContract.Presenter> presenterProvider;

  public RestaurantPairingDialog_MembersInjector(
      MembersInjector<BaseDialogFragment> supertypeInjector,
      Provider<RestaurantPairingContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RestaurantPairingDialog instance) {
    if (instance == null) {
      // A null instance throws here, so neither injector sees it.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Obtains the presenter from the provider anew on each call; sharing depends on the binding.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<RestaurantPairingDialog> create(
      MembersInjector<BaseDialogFragment> supertypeInjector,
      Provider<RestaurantPairingContract.Presenter> presenterProvider) {
    return new RestaurantPairingDialog_MembersInjector(supertypeInjector, presenterProvider);
  }
}
