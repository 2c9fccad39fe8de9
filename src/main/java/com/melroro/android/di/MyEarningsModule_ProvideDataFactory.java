/*
 * Supplies EarningsContract.Data by reading context, client and baseUrl, in that order, on every
 * get(). It passes them to MyEarningsModule.provideData, which builds a new EarningsDataImpl each
 * time. No value is cached, so each injection gets its own Data.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.earnings.EarningsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MyEarningsModule_ProvideDataFactory implements Factory<EarningsContract.Data> {
  private final MyEarningsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public MyEarningsModule_ProvideDataFactory(
      MyEarningsModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // Effective only when assertions are enabled; otherwise a null provider fails as a
    // NullPointerException at the first get().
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
  public EarningsContract.Data get() {  
    EarningsContract.Data provided = 
        module.provideData(
            /* context = */ contextProvider.get(),
            /* client = */ clientProvider.get(),
            /* baseUrl = */ baseUrlProvider.get()
    );
    // Enforces the non-null contract. The shown provideData always returns a new object, so this
    // does not fire for the module as written.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  
  }

  public static Factory<EarningsContract.Data> create(
      MyEarningsModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new MyEarningsModule_ProvideDataFactory(
        module, contextProvider, clientProvider, baseUrlProvider);
  }
}
