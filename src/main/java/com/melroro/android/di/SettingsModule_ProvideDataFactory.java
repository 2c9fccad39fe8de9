/*
 * Produces the settings data layer for injection. get calls the four stored providers and passes
 * their values to SettingsModule.provideData, which constructs a new SettingsDataImpl each time.
 * Nothing is resolved at construction, and create only forwards to the constructor.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.settings.SettingsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SettingsModule_ProvideDataFactory implements Factory<SettingsContract.Data> {
  private final SettingsModule module;

  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public SettingsModule_ProvideDataFactory(
      SettingsModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // The assertion checks apply only when assertions are enabled. In other runs a missing
    // provider surfaces later as a NullPointerException from get.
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
  public SettingsContract.Data get() {  
    // srcProvider yields an Integer that is unboxed to int here, so a null value throws a
    // NullPointerException before provideData runs. The remaining providers are queried in order
    // after it.
    SettingsContract.Data provided = module.provideData(srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    // provideData as shown ends in a constructor call, which never yields null, so this branch
    // does not fire for that method.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SettingsContract.Data> create(
      SettingsModule module, 
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new SettingsModule_ProvideDataFactory(module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }

  

}
