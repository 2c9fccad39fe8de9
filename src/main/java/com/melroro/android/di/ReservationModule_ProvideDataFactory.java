/*
 * Supplies ReservationContract.Data instances by reading an Integer, a Context, an OkHttpClient
 * and a base URL string from four providers and passing them to ReservationModule.provideData.
 * Every get() asks each provider again and calls the module again. Because provideData builds a
 * new ReservationDataImpl, each call yields a fresh object. A null result is rejected with a
 * NullPointerException.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.reservationbanner.ReservationContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ReservationModule_ProvideDataFactory implements Factory<ReservationContract.Data> {
  private final ReservationModule module;
  private final Provider<Integer> srcProvider;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<String> baseUrlProvider;

  public ReservationModule_ProvideDataFactory(ReservationModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // These asserts take effect only when assertions are enabled; otherwise a null provider is
    // stored here and fails on first use in get().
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
  public ReservationContract.Data get() {  
    // The Integer from srcProvider is unboxed to the int parameter, so a provider that returns
    // null throws a NullPointerException before the module runs.
    ReservationContract.Data provided = module.provideData(srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReservationContract.Data> create(ReservationModule module, Provider<Integer> srcProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {  
    return new ReservationModule_ProvideDataFactory(module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
