/*
 * Supplies GcmDataImpl instances to a Dagger graph. It reads an Integer, a Context, an
 * OkHttpClient and a base URL String from four providers and passes them to
 * GcmModule.provideGcmDataImpl. That method is package-private, and this factory sits in the same
 * package, which is what lets it call the method. Each get builds a new GcmDataImpl, since the
 * factory caches nothing.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.gcm.GcmDataImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class GcmModule_ProvideGcmDataImplFactory implements Factory<GcmDataImpl> {
  private final GcmModule module;

  /**
   * Its value is unboxed into an int on each get, so a null Integer here raises
   * NullPointerException.
   */
  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<okhttp3.OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public GcmModule_ProvideGcmDataImplFactory(
      GcmModule module,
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
  public GcmDataImpl get() {
    // Providers are called left to right in the module method's parameter order.
    GcmDataImpl provided =
        module.provideGcmDataImpl(
            srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    // Keeps get from returning null even if the module method is changed to return null.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GcmDataImpl> create(
      GcmModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new GcmModule_ProvideGcmDataImplFactory(
        module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
