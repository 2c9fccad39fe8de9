/*
 * Adapts WaiterPublicProfileModule.provideData to a Factory. It holds the module and a Provider
 * for each of the four inputs. On each get() it reads every provider, builds the profile data
 * through the module, and returns the result, throwing a NullPointerException if it is null.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.profilewaiter.ProfileWaiterContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WaiterPublicProfileModule_ProvideDataFactory
    implements Factory<ProfileWaiterContract.Data> {
  private final WaiterPublicProfileModule module;
  private final Provider<Integer> dataSourceProvider;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<String> baseUrlProvider;

  public WaiterPublicProfileModule_ProvideDataFactory(WaiterPublicProfileModule module,
      Provider<Integer> dataSourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // The assertions reject null arguments only when assertions are enabled. Otherwise a null
    // provider is kept and fails at the first get().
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
  public ProfileWaiterContract.Data get() {  
    // Reads the four providers in declaration order on every call, so each get() produces a new
    // ProfileWaiterDataImpl reflecting the providers' current values.
    ProfileWaiterContract.Data provided = module.provideData(dataSourceProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Mirrors the constructor but returns the Factory interface type.
   */
  public static Factory<ProfileWaiterContract.Data> create(WaiterPublicProfileModule module, Provider<Integer> dataSourceProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {  
    return new WaiterPublicProfileModule_ProvideDataFactory(module, dataSourceProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
