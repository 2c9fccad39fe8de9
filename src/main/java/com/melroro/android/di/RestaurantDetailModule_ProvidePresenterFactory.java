/*
 * Supplies RestaurantDetailContract.Presenter objects by pulling a view and a data object from two
 * providers and passing them to RestaurantDetailModule.providePresenter. Each get() builds a new
 * RestaurantDetailPresenterImpl. Because the data provider is called again each time, a presenter
 * may receive a data object of its own. A null result becomes a NullPointerException.
 */
package com.melroro.android.di;

import com.melroro.android.restaurantdetails.RestaurantDetailContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantDetailModule_ProvidePresenterFactory implements Factory<RestaurantDetailContract.Presenter> {
  private final RestaurantDetailModule module;
  private final Provider<RestaurantDetailContract.View> viewProvider;
  private final Provider<RestaurantDetailContract.Data> dataProvider;

  public RestaurantDetailModule_ProvidePresenterFactory(RestaurantDetailModule module,
      Provider<RestaurantDetailContract.View> viewProvider,
      Provider<RestaurantDetailContract.Data> dataProvider) {  
    // These null checks use assert, so they take effect only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public RestaurantDetailContract.Presenter get() {  
    // The view is fetched first, then the data object, following Java's left-to-right argument
    // order.
    RestaurantDetailContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestaurantDetailContract.Presenter> create(RestaurantDetailModule module, Provider<RestaurantDetailContract.View> viewProvider, Provider<RestaurantDetailContract.Data> dataProvider) {  
    return new RestaurantDetailModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
