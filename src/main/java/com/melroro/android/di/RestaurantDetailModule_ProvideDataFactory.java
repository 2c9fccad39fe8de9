/*
 * Supplies RestaurantDetailContract.Data objects by collecting an Integer, a Context, an
 * OkHttpClient and a base URL string from four providers and handing them to
 * RestaurantDetailModule.provideData. Nothing is cached: every get() reads all four providers and
 * receives a new RestaurantDetailDataImpl from the module. A null result from the module raises a
 * NullPointerException.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.restaurantdetails.RestaurantDetailContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestaurantDetailModule_ProvideDataFactory implements Factory<RestaurantDetailContract.Data> {
  private final RestaurantDetailModule module;
  private final Provider<Integer> srcProvider;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<String> baseUrlProvider;

  public RestaurantDetailModule_ProvideDataFactory(RestaurantDetailModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // These checks work only with assertions on; with them off, a null provider is accepted here
    // and surfaces as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert srcProvider != null;
    this.srcProvider = srcProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public RestaurantDetailContract.Data get() {  
    // Auto-unboxing srcProvider's Integer to the int parameter throws a NullPointerException if
    // that provider yields null.
    RestaurantDetailContract.Data provided = module.provideData(srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shortcut for the constructor, taking the same five arguments in the same order.
   */
  public static Factory<RestaurantDetailContract.Data> create(RestaurantDetailModule module, Provider<Integer> srcProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {  
    return new RestaurantDetailModule_ProvideDataFactory(module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
