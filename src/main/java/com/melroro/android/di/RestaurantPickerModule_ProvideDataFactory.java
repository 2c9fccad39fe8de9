/*
 * Supplies RestaurantPairingContract.Data objects by reading an Integer, a Context, an
 * OkHttpClient and a base URL string from four providers and passing them to
 * RestaurantPickerModule.provideData. Each get() calls every provider and the module again, so
 * each call returns a new RestaurantPairingDataImpl. A null from the module is rejected with a
 * NullPointerException.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.restaurantpairing.RestaurantPairingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestaurantPickerModule_ProvideDataFactory implements Factory<RestaurantPairingContract.Data> {
  private final RestaurantPickerModule module;
  private final Provider<Integer> dataSourceProvider;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<String> baseUrlProvider;

  public RestaurantPickerModule_ProvideDataFactory(RestaurantPickerModule module,
      Provider<Integer> dataSourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // These asserts guard the constructor only when assertions are enabled; otherwise a null
    // provider fails on first use in get().
    assert module != null;
    this.module = module;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public RestaurantPairingContract.Data get() {  
    // The Integer from dataSourceProvider is unboxed to the int parameter, so a null value throws
    // a NullPointerException before provideData runs.
    RestaurantPairingContract.Data provided = module.provideData(dataSourceProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Builds a new factory on each call, passing the arguments in constructor order.
   */
  public static Factory<RestaurantPairingContract.Data> create(RestaurantPickerModule module, Provider<Integer> dataSourceProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {  
    return new RestaurantPickerModule_ProvideDataFactory(module, dataSourceProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
