/*
 * Factory that obtains a RestaurantPairingContract.View from RestaurantPickerModule.provideView()
 * on each get(). The module type and the contract type have different names, but this is the
 * binding between them.
 */
package com.melroro.android.di;

import com.melroro.android.restaurantpairing.RestaurantPairingContract;

import dagger.internal.Factory;

/**
 * Returns the view held by RestaurantPickerModule, the same instance on every get().
 */
public final class RestaurantPickerModule_ProvideViewFactory
    implements Factory<RestaurantPairingContract.View> {
  private final RestaurantPickerModule module;

  public RestaurantPickerModule_ProvideViewFactory(RestaurantPickerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RestaurantPairingContract.View get() {
    RestaurantPairingContract.View provided = module.provideView();
    // A null view stops here with NullPointerException rather than being injected, because the
    // @Provides method is not @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestaurantPairingContract.View> create(RestaurantPickerModule module) {
    return new RestaurantPickerModule_ProvideViewFactory(module);
  }
}
