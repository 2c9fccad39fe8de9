/*
 * Supplies RestaurantPairingContract.Presenter objects by pulling a view, a data object and a
 * GoogleApiClient from three providers and passing them to
 * RestaurantPickerModule.providePresenter. Every get() reads all three providers and receives a
 * new RestaurantPairingPresenterImpl. A null result is turned into a NullPointerException instead
 * of reaching the caller.
 */
package com.melroro.android.di;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.restaurantpairing.RestaurantPairingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantPickerModule_ProvidePresenterFactory implements Factory<RestaurantPairingContract.Presenter> {
  private final RestaurantPickerModule module;
  private final Provider<RestaurantPairingContract.View> viewProvider;
  private final Provider<RestaurantPairingContract.Data> dataProvider;
  /**
   * Supplies the GoogleApiClient that becomes the presenter's third constructor argument.
   */
  private final Provider<GoogleApiClient> clientProvider;

  public RestaurantPickerModule_ProvidePresenterFactory(RestaurantPickerModule module,
      Provider<RestaurantPairingContract.View> viewProvider,
      Provider<RestaurantPairingContract.Data> dataProvider,
      Provider<GoogleApiClient> clientProvider) {  
    // These checks use assert only; with assertions disabled, null providers are stored and fail
    // in get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public RestaurantPairingContract.Presenter get() {  
    // Arguments are evaluated left to right: view, then data, then the Google API client.
    RestaurantPairingContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestaurantPairingContract.Presenter> create(RestaurantPickerModule module, Provider<RestaurantPairingContract.View> viewProvider, Provider<RestaurantPairingContract.Data> dataProvider, Provider<GoogleApiClient> clientProvider) {  
    return new RestaurantPickerModule_ProvidePresenterFactory(module, viewProvider, dataProvider, clientProvider);
  }
}
