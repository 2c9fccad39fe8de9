/*
 * Supplies RestaurantDetailContract.View to Dagger by asking RestaurantDetailModule.provideView()
 * on every get(). Nothing is cached, so instance reuse depends only on the module.
 */
package com.melroro.android.di;

import com.melroro.android.restaurantdetails.RestaurantDetailContract;

import dagger.internal.Factory;

/**
 * Returns the view held by RestaurantDetailModule, the same instance on every get().
 */
public final class RestaurantDetailModule_ProvideViewFactory
    implements Factory<RestaurantDetailContract.View> {
  private final RestaurantDetailModule module;

  public RestaurantDetailModule_ProvideViewFactory(RestaurantDetailModule module) {
    // Effective only with JVM assertions enabled; otherwise a null module is stored and get()
    // fails with NullPointerException when first called.
    assert module != null;
    this.module = module;
  }

  @Override
  public RestaurantDetailContract.View get() {
    RestaurantDetailContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestaurantDetailContract.View> create(RestaurantDetailModule module) {
    return new RestaurantDetailModule_ProvideViewFactory(module);
  }
}
