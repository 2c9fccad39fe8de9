/*
 * Supplies SearchContract.Data objects by reading an Integer, a Context, an OkHttpClient and a
 * base URL string from four providers and passing them to SearchModule.provideData. Nothing is
 * cached: each get() calls every provider again and gets a new SearchDataImpl. A null from the
 * module raises a NullPointerException.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.search.SearchContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SearchModule_ProvideDataFactory implements Factory<SearchContract.Data> {
  private final SearchModule module;
  private final Provider<Integer> srcProvider;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<String> baseUrlProvider;

  public SearchModule_ProvideDataFactory(SearchModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // These assert checks run only with assertions enabled; otherwise a null provider is stored
    // and fails in get().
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
  public SearchContract.Data get() {  
    // The Integer from srcProvider is unboxed to int, so a null from that provider throws before
    // the module is reached.
    SearchContract.Data provided = module.provideData(srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shortcut that passes all five arguments to the constructor in the same order.
   */
  public static Factory<SearchContract.Data> create(SearchModule module, Provider<Integer> srcProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {  
    return new SearchModule_ProvideDataFactory(module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
