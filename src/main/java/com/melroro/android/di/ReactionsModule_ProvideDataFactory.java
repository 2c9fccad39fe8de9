/*
 * Builds the reactions data source on demand. get() reads one Context, one OkHttpClient and one
 * base URL from its providers and passes them to ReactionsModule.provideData, which returns a new
 * ReactionsDataImpl each time. The constructor and the static create method both just store the
 * module and the three providers.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.reactions.ReactionsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ReactionsModule_ProvideDataFactory implements Factory<ReactionsContract.Data> {
  private final ReactionsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public ReactionsModule_ProvideDataFactory(ReactionsModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // These asserts run only with assertions enabled. Otherwise a null provider is stored and only
    // fails when get() calls it.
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
  public ReactionsContract.Data get() {  
    ReactionsContract.Data provided = module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReactionsContract.Data> create(ReactionsModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new ReactionsModule_ProvideDataFactory(module, contextProvider, clientProvider, baseUrlProvider);
  }
}
