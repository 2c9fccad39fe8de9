/*
 * Dagger factory for TipContract.View that forwards each get() to TipHistoryModule.provideView()
 * and keeps no cached result.
 */
package com.melroro.android.di;

import com.melroro.android.earnings.TipContract;

import dagger.internal.Factory;

/**
 * Returns the view held by TipHistoryModule, the same instance on every get().
 */
public final class TipHistoryModule_ProvideViewFactory implements Factory<TipContract.View> {
  private final TipHistoryModule module;

  public TipHistoryModule_ProvideViewFactory(TipHistoryModule module) {
    // This check runs only with assertions enabled; otherwise a null module fails with
    // NullPointerException on first use.
    assert module != null;
    this.module = module;
  }

  @Override
  public TipContract.View get() {
    TipContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TipContract.View> create(TipHistoryModule module) {
    return new TipHistoryModule_ProvideViewFactory(module);
  }
}
