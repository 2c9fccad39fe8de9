/*
 * Creates a tipping-feature data object on each get() by reading the context, HTTP client and base
 * URL from their providers and handing them to the module's provideData. The constructor and
 * create() only store the module and the three providers; get() rejects a null result with an
 * exception.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.tipping.TippingFeatureContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TippingFeatureModule_ProvideDataFactory
        implements Factory<TippingFeatureContract.Data> {
  private final TippingFeatureModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public TippingFeatureModule_ProvideDataFactory(
          TippingFeatureModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // Effective only when JVM assertions are enabled; with them off, a null argument is stored and
    // fails inside get().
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
  public TippingFeatureContract.Data get() {
    // Arguments are evaluated left to right, so context is read first and URL last; every call
    // builds a new object, since provideData uses new.
    TippingFeatureContract.Data provided =
        module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    // Keeps the non-nullable binding from ever handing null to its consumers.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TippingFeatureContract.Data> create(
          TippingFeatureModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new TippingFeatureModule_ProvideDataFactory(
        module, contextProvider, clientProvider, baseUrlProvider);
  }
}
