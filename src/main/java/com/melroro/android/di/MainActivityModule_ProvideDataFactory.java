/*
 * Supplies MainActivityContract.Data by reading src, context, client and baseUrl from their
 * providers on every get(). It passes them to MainActivityModule.provideData, which creates a new
 * MainActivityDataImpl each time. The providers are read left to right, once per call, and no
 * value is kept between calls. A null from the module is rejected here with a
 * NullPointerException.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.MainActivityContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MainActivityModule_ProvideDataFactory implements Factory<MainActivityContract.Data> {
  private final MainActivityModule module;

  /**
   * Unboxed into provideData's int parameter, so this provider must not yield null.
   */
  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public MainActivityModule_ProvideDataFactory(
      MainActivityModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // These asserts run only with assertions enabled. Without them a null provider is stored and
    // fails at the first get().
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
  public MainActivityContract.Data get() {  
    MainActivityContract.Data provided = 
        module.provideData(
            /* src = */ srcProvider.get(),
            /* context = */ contextProvider.get(),
            /* client = */ clientProvider.get(),
            /* baseUrl = */ baseUrlProvider.get()
    );
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  
  }

  public static Factory<MainActivityContract.Data> create(
      MainActivityModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new MainActivityModule_ProvideDataFactory(
        module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
