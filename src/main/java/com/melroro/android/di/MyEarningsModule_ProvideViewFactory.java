/*
 * Dagger factory that resolves EarningsContract.View through MyEarningsModule.provideView(). It
 * calls the module again on each get() and keeps no result.
 */
package com.melroro.android.di;

import com.melroro.android.earnings.EarningsContract;

import dagger.internal.Factory;

/**
 * Returns the view held by MyEarningsModule, the same instance on every get().
 */
public final class MyEarningsModule_ProvideViewFactory implements Factory<EarningsContract.View> {
  private final MyEarningsModule module;

  public MyEarningsModule_ProvideViewFactory(MyEarningsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EarningsContract.View get() {
    EarningsContract.View provided = module.provideView();
    // The binding is not marked @Nullable, so a null view stops here with NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EarningsContract.View> create(MyEarningsModule module) {
    return new MyEarningsModule_ProvideViewFactory(module);
  }
}
