/*
 * Produces the reservation data source on demand. get() reads an Integer, a Context, an
 * OkHttpClient and a base URL from its providers and passes them, in that order, to
 * ReservationFragmentModule.provideData, which returns a new ReservationDataImpl. The data type
 * comes from ReservationContract, while the module's view and presenter use
 * ReservationFragmentContract.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.reservationbanner.ReservationContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ReservationFragmentModule_ProvideDataFactory implements Factory<ReservationContract.Data> {
  private final ReservationFragmentModule module;

  /**
   * Holds boxed Integer values because a Provider cannot carry a primitive type, while provideData
   * takes an int.
   */
  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public ReservationFragmentModule_ProvideDataFactory(ReservationFragmentModule module,
      Provider<Integer> srcProvider, Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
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
  public ReservationContract.Data get() {  
    // srcProvider.get() is unboxed into provideData's int parameter. If it returned null, the call
    // would throw a NullPointerException before the module method runs.
    ReservationContract.Data provided = module.provideData(srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReservationContract.Data> create(ReservationFragmentModule module,
      Provider<Integer> srcProvider, Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new ReservationFragmentModule_ProvideDataFactory(module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
