/*
 * Produces the referral-history presenter on demand. It pulls one view and one data source from
 * its providers and passes them to ReferralHistoryModule.providePresenter, which creates a new
 * earnings-package ReferralPresenterImpl on each call.
 */
package com.melroro.android.di;

import com.melroro.android.earnings.ReferralContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReferralHistoryModule_ProvidePresenterFactory implements Factory<ReferralContract.Presenter> {
  private final ReferralHistoryModule module;

  private final Provider<ReferralContract.View> viewProvider;

  private final Provider<ReferralContract.Data> dataProvider;

  public ReferralHistoryModule_ProvidePresenterFactory(ReferralHistoryModule module,
      Provider<ReferralContract.View> viewProvider,
      Provider<ReferralContract.Data> dataProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override 
  public ReferralContract.Presenter get() {  
    // The view is fetched before the data. An exception from either provider propagates, and no
    // presenter is made.
    ReferralContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    // A null result becomes an immediate NullPointerException, so nothing null is injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReferralContract.Presenter> create(ReferralHistoryModule module,
      Provider<ReferralContract.View> viewProvider,
      Provider<ReferralContract.Data> dataProvider) {  
    return new ReferralHistoryModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
