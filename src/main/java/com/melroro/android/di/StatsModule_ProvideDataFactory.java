/*
 * Produces stats data objects on demand. get queries the four stored providers and forwards their
 * values to StatsModule.provideData, which constructs a new StatsDataImpl each time, so repeated
 * gets return distinct instances. create is a static alias for the constructor.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.waiterstats.StatsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class StatsModule_ProvideDataFactory implements Factory<StatsContract.Data> {
  private final StatsModule module;

  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public StatsModule_ProvideDataFactory(
      StatsModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // These assertions are checked only when assertions are enabled. With them off, a null
    // provider leads to a NullPointerException in get.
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
  public StatsContract.Data get() {  
    // srcProvider's Integer is unboxed to int for provideData, so a null value throws a
    // NullPointerException before the module runs. The providers are called in argument order.
    StatsContract.Data provided = module.provideData(srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    // provideData as shown returns a constructor result, which cannot be null, so this check does
    // not trigger for it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<StatsContract.Data> create(
      StatsModule module, 
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new StatsModule_ProvideDataFactory(module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }

  

}
