/*
 * Produces the earnings-package ReferralContract.Data on demand. get() reads a Context, an
 * OkHttpClient and a base URL from its providers and passes them to
 * ReferralHistoryModule.provideData, which builds a new ReferralDataImpl on each call. This
 * ReferralContract is the earnings one, not the referral-package type used by ReferralModule, so
 * the two data factories are not interchangeable.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.earnings.ReferralContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ReferralHistoryModule_ProvideDataFactory implements Factory<ReferralContract.Data> {
  private final ReferralHistoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public ReferralHistoryModule_ProvideDataFactory(ReferralHistoryModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // These asserts check only when assertions are enabled. Otherwise a null provider is stored
    // and fails later, inside get().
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
  public ReferralContract.Data get() {  
    ReferralContract.Data provided = module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReferralContract.Data> create(ReferralHistoryModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new ReferralHistoryModule_ProvideDataFactory(module, contextProvider, clientProvider, baseUrlProvider);
  }
}
