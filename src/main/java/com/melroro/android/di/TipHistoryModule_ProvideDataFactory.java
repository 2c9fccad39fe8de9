/*
 * Builds a tip data object on each get() by reading the context, HTTP client and base URL from
 * their providers and passing them to the module's provideData. No integer source is involved
 * here; create() and the constructor only store the module and the three providers.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.earnings.TipContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TipHistoryModule_ProvideDataFactory implements Factory<TipContract.Data> {
  private final TipHistoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public TipHistoryModule_ProvideDataFactory(
      TipHistoryModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // Checked only when JVM assertions are enabled; otherwise a null provider is stored and fails
    // inside get().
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
  public TipContract.Data get() {
    // Providers are called left to right (context, client, URL), and each get() runs provideData
    // again, which constructs a new object.
    TipContract.Data provided =
        module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    // A null from the module is turned into a NullPointerException rather than handed to
    // consumers.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TipContract.Data> create(
      TipHistoryModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new TipHistoryModule_ProvideDataFactory(
        module, contextProvider, clientProvider, baseUrlProvider);
  }
}
