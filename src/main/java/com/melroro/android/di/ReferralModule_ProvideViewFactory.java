/*
 * Dagger factory for the ReferralContract.View from the referral package, obtained from
 * ReferralModule.provideView() on every get() with no caching.
 */
package com.melroro.android.di;

import com.melroro.android.referral.ReferralContract;

import dagger.internal.Factory;

/**
 * Returns the view held by ReferralModule, the same instance on every get().
 */
public final class ReferralModule_ProvideViewFactory implements Factory<ReferralContract.View> {
  private final ReferralModule module;

  public ReferralModule_ProvideViewFactory(ReferralModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ReferralContract.View get() {
    ReferralContract.View provided = module.provideView();
    // A null from the module throws NullPointerException here instead of reaching whatever injects
    // this view.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReferralContract.View> create(ReferralModule module) {
    return new ReferralModule_ProvideViewFactory(module);
  }
}
