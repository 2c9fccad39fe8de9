/*
 * Produces the referral-package ReferralContract.Data on demand. get() reads a Context, an
 * OkHttpClient and a base URL from its providers and hands them to ReferralModule.provideData,
 * which builds a new ReferralDataImpl on each call. Its inputs match those of
 * ReferralModule_ProvideFollowDataFactory, but the two factories call different module methods and
 * return different types.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.referral.ReferralContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ReferralModule_ProvideDataFactory implements Factory<ReferralContract.Data> {
  private final ReferralModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public ReferralModule_ProvideDataFactory(ReferralModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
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
    // Providers are queried in parameter order on every call, and nothing is cached here.
    ReferralContract.Data provided = module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReferralContract.Data> create(ReferralModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new ReferralModule_ProvideDataFactory(module, contextProvider, clientProvider, baseUrlProvider);
  }
}
