/*
 * Adapts WaiterPublicProfileModule.provideFollowData to a Factory. Each get() reads the same four
 * kinds of input as the profile data factory, builds a following data object through the module,
 * and returns it, throwing if the module yields null.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.FollowingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WaiterPublicProfileModule_ProvideFollowDataFactory
    implements Factory<FollowingContract.Data> {
  private final WaiterPublicProfileModule module;
  private final Provider<Integer> dataSourceProvider;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<String> baseUrlProvider;

  public WaiterPublicProfileModule_ProvideFollowDataFactory(WaiterPublicProfileModule module,
      Provider<Integer> dataSourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // Null arguments are rejected here only if assertions are enabled. With assertions off, the
    // error appears later as a NullPointerException inside get().
    assert module != null;
    this.module = module;  
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;  
    assert contextProvider != null;
    this.contextProvider = contextProvider;  
    assert clientProvider != null;
    this.clientProvider = clientProvider;  
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public FollowingContract.Data get() {  
    // Calls provideFollowData rather than provideData, so the result is a FollowingContract.Data.
    // It is rebuilt from freshly read providers on every call.
    FollowingContract.Data provided = module.provideFollowData(dataSourceProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static equivalent of the constructor, returning the Factory interface.
   */
  public static Factory<FollowingContract.Data> create(WaiterPublicProfileModule module, Provider<Integer> dataSourceProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {  
    return new WaiterPublicProfileModule_ProvideFollowDataFactory(module, dataSourceProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
