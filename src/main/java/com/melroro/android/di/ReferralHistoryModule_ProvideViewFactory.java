/*
 * Supplies the ReferralContract.View from the earnings package by calling
 * ReferralHistoryModule.provideView() on each get(). It is a different type from the referral
 * package's ReferralContract.
 */
package com.melroro.android.di;

import com.melroro.android.earnings.ReferralContract;

import dagger.internal.Factory;

/**
 * Returns the view held by ReferralHistoryModule, the same instance on every get().
 */
public final class ReferralHistoryModule_ProvideViewFactory
    implements Factory<ReferralContract.View> {
  private final ReferralHistoryModule module;

  public ReferralHistoryModule_ProvideViewFactory(ReferralHistoryModule module) {
    // Checked only when assertions are enabled; without them, a null module fails later as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ReferralContract.View get() {
    ReferralContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReferralContract.View> create(ReferralHistoryModule module) {
    return new ReferralHistoryModule_ProvideViewFactory(module);
  }
}
