/*
 * Supplies the tip presenter by fetching a view and a data object from their providers and passing
 * both to the module's providePresenter. Every get() queries both providers again and returns a
 * newly built presenter, and a null result is refused.
 */
package com.melroro.android.di;

import com.melroro.android.earnings.TipContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TipHistoryModule_ProvidePresenterFactory implements Factory<TipContract.Presenter> {
  private final TipHistoryModule module;

  private final Provider<TipContract.View> vProvider;

  private final Provider<TipContract.Data> dProvider;

  public TipHistoryModule_ProvidePresenterFactory(
      TipHistoryModule module, Provider<TipContract.View> vProvider, Provider<TipContract.Data> dProvider) {
    // These checks run only with assertions enabled, so otherwise nulls are kept until get()
    // dereferences them.
    assert module != null;
    this.module = module;
    assert vProvider != null;
    this.vProvider = vProvider;
    assert dProvider != null;
    this.dProvider = dProvider;
  }

  @Override
  public TipContract.Presenter get() {
    // The view is obtained before the data object because arguments are evaluated left to right.
    TipContract.Presenter provided = module.providePresenter(vProvider.get(), dProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TipContract.Presenter> create(
      TipHistoryModule module, Provider<TipContract.View> vProvider, Provider<TipContract.Data> dProvider) {
    return new TipHistoryModule_ProvidePresenterFactory(module, vProvider, dProvider);
  }
}
