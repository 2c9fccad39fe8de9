/*
 * Produces FollowingContract.Data for the referral screen on demand. get() reads a Context, an
 * OkHttpClient and a base URL from its providers and passes them to
 * ReferralModule.provideFollowData, which returns a new FollowingDataImpl on each call. Its output
 * type matches what ReferralModule_ProvidePresenterFactory takes as its following-data provider.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.FollowingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ReferralModule_ProvideFollowDataFactory implements Factory<FollowingContract.Data> {
  private final ReferralModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public ReferralModule_ProvideFollowDataFactory(ReferralModule module,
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
  public FollowingContract.Data get() {  
    // This calls provideFollowData rather than provideData. provideData takes the same three
    // inputs but returns the referral data type.
    FollowingContract.Data provided = module.provideFollowData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FollowingContract.Data> create(ReferralModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new ReferralModule_ProvideFollowDataFactory(module, contextProvider, clientProvider, baseUrlProvider);
  }
}
