/*
 * Supplies DeepLinkContract.Data to a Dagger graph. It reads an Integer, a Context, an
 * OkHttpClient and a base URL String from four providers and passes them to
 * DeepLinkModule.provideData. The module builds a new DeepLinkDataImpl on each call, so each get
 * returns a fresh object. The factory itself keeps only its module and its providers.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.deeplinking.DeepLinkContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DeepLinkModule_ProvideDataFactory implements Factory<DeepLinkContract.Data> {
  private final DeepLinkModule module;

  /**
   * This Integer is auto-unboxed into the module's int parameter. A null value from the provider
   * therefore throws NullPointerException inside get, before provideData runs.
   */
  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<okhttp3.OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public DeepLinkModule_ProvideDataFactory(
      DeepLinkModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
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
  public DeepLinkContract.Data get() {
    // The four providers are queried left to right, matching provideData's parameter order.
    DeepLinkContract.Data provided =
        module.provideData(
            srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DeepLinkContract.Data> create(
      DeepLinkModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new DeepLinkModule_ProvideDataFactory(
        module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
