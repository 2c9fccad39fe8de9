/*
 * Produces the rating data source on demand. get() reads a Context, an OkHttpClient and a base URL
 * string from its providers and passes them, in that order, to RateModule.provideData. Because
 * provideData builds a new RateDataImpl, every get() returns a fresh object rather than a shared
 * one.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.rate.RateContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RateModule_ProvideDataFactory implements Factory<RateContract.Data> {
  private final RateModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public RateModule_ProvideDataFactory(RateModule module, Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override 
  public RateContract.Data get() {  
    // Each provider is queried on every call, so the arguments reflect whatever the providers
    // return at that moment.
    RateContract.Data provided = module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    // A null result is rejected with a NullPointerException rather than handed to the caller.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RateContract.Data> create(RateModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new RateModule_ProvideDataFactory(module, contextProvider, clientProvider, baseUrlProvider);
  }
}
