/*
 * Supplies waiter suggestions data lazily. get calls the stored context, client and base-URL
 * providers and passes their values to SuggestionsModule.provideData, which constructs a new
 * WaiterSuggestionsDataImpl each time. The constructor only stores the providers, and create
 * forwards to it.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.suggestions.WaiterSuggestionsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SuggestionsModule_ProvideDataFactory implements Factory<WaiterSuggestionsContract.Data> {
  private final SuggestionsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public SuggestionsModule_ProvideDataFactory(
      SuggestionsModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // The null checks run only when assertions are enabled. Otherwise a null provider is kept and
    // fails at the first get.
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
  public WaiterSuggestionsContract.Data get() {  
    // Providers are queried in argument order on every call: context, then client, then base URL.
    // An exception from any of them aborts before the module is invoked.
    WaiterSuggestionsContract.Data provided = module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaiterSuggestionsContract.Data> create(
      SuggestionsModule module, 
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new SuggestionsModule_ProvideDataFactory(module, contextProvider, clientProvider, baseUrlProvider);
  }

  

}
