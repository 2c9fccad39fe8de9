/*
 * Supplies RateContract.View by calling RateModule.provideView() on every get(). create() and the
 * constructor give the same result.
 */
package com.melroro.android.di;

import com.melroro.android.rate.RateContract;

import dagger.internal.Factory;

/**
 * Returns the view held by RateModule, the same instance on every get().
 */
public final class RateModule_ProvideViewFactory implements Factory<RateContract.View> {
  private final RateModule module;

  public RateModule_ProvideViewFactory(RateModule module) {
    // This check depends on assertions being on; otherwise a null module is kept and fails in
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public RateContract.View get() {
    RateContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RateContract.View> create(RateModule module) {
    return new RateModule_ProvideViewFactory(module);
  }
}
