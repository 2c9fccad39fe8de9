/*
 * Adapts WaiterProfileModule.provideData to a Factory. The constructor captures the module and
 * four argument providers. get() reads each provider, asks the module for a data object, and
 * returns it, throwing a NullPointerException if the module yields null.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.myprofilewaiter.WaiterProfileContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WaiterProfileModule_ProvideDataFactory
    implements Factory<WaiterProfileContract.Data> {
  private final WaiterProfileModule module;
  private final Provider<Integer> srcProvider;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<String> baseUrlProvider;

  public WaiterProfileModule_ProvideDataFactory(WaiterProfileModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // Each assert guards one constructor argument, but only when assertions are enabled. Otherwise
    // a null slips through until get() dereferences it.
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
  public WaiterProfileContract.Data get() {  
    // Every call re-reads all four providers in parameter order, and the module builds a new
    // WaiterProfileDataImpl, so repeated calls do not reuse a data object.
    WaiterProfileContract.Data provided = module.provideData(srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static factory mirroring the constructor, typed as Factory for callers.
   */
  public static Factory<WaiterProfileContract.Data> create(WaiterProfileModule module, Provider<Integer> srcProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {  
    return new WaiterProfileModule_ProvideDataFactory(module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
