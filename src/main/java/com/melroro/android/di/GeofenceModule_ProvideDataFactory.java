/*
 * Supplies GeofenceDataImpl instances to a Dagger graph. It reads an Integer, a Context, an
 * OkHttpClient and a base URL String from four providers and calls GeofenceModule.provideData.
 * That method has package access, which this factory can use because it shares the package. Every
 * get call makes a new GeofenceDataImpl, so consumers share one only if the graph stores it
 * elsewhere.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.geofence.GeofenceDataImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class GeofenceModule_ProvideDataFactory implements Factory<GeofenceDataImpl> {
  private final GeofenceModule module;

  /**
   * Unboxed into provideData's int parameter, so a null Integer from this provider throws
   * NullPointerException inside get.
   */
  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<okhttp3.OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public GeofenceModule_ProvideDataFactory(
      GeofenceModule module,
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
  public GeofenceDataImpl get() {
    // Provider calls run left to right, and the module is only invoked once all four have
    // returned.
    GeofenceDataImpl provided =
        module.provideData(
            srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    // Turns a null module result into an immediate NullPointerException, so callers of get never
    // see null.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GeofenceDataImpl> create(
      GeofenceModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new GeofenceModule_ProvideDataFactory(
        module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
