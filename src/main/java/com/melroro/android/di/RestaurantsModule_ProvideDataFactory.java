/*
 * Supplies RestaurantsContract.Data objects by reading an Integer, a Context, an OkHttpClient and
 * a base URL string from four providers and passing them to RestaurantsModule.provideData. Every
 * get() queries all four providers again and receives a new RestaurantsDataImpl. A null from the
 * module is rejected with a NullPointerException.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.RestaurantsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestaurantsModule_ProvideDataFactory implements Factory<RestaurantsContract.Data> {
  private final RestaurantsModule module;
  private final Provider<Integer> srcProvider;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<String> baseUrlProvider;

  public RestaurantsModule_ProvideDataFactory(RestaurantsModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is kept and
    // fails the first time get() uses it.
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
  public RestaurantsContract.Data get() {  
    // srcProvider's Integer is unboxed to the int parameter, so a null from it throws a
    // NullPointerException before provideData is called.
    RestaurantsContract.Data provided = module.provideData(srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestaurantsContract.Data> create(RestaurantsModule module, Provider<Integer> srcProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {  
    return new RestaurantsModule_ProvideDataFactory(module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
