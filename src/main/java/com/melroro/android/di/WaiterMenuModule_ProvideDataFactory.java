/*
 * Adapts WaiterMenuModule.provideData to a Factory. The constructor stores the module and one
 * Provider for each argument. Each get() then pulls a value from every provider, passes them to
 * the module, and returns the result, throwing if the result is null.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.WaiterMenuContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WaiterMenuModule_ProvideDataFactory
    implements Factory<WaiterMenuContract.Data> {
  private final WaiterMenuModule module;
  private final Provider<Integer> srcProvider;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<String> baseUrlProvider;

  public WaiterMenuModule_ProvideDataFactory(WaiterMenuModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // These null checks run only when the JVM has assertions enabled. With assertions off, a null
    // provider is accepted here and only fails later, when get() dereferences it.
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
  public WaiterMenuContract.Data get() {  
    // All four providers are queried on every call, in argument order. Because the module uses
    // new, each get() yields a separate data object built from the values current at that moment.
    WaiterMenuContract.Data provided = module.provideData(srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shortcut for the constructor that returns the instance typed as Factory, so callers
   * depend only on the interface.
   */
  public static Factory<WaiterMenuContract.Data> create(WaiterMenuModule module, Provider<Integer> srcProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {  
    return new WaiterMenuModule_ProvideDataFactory(module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
