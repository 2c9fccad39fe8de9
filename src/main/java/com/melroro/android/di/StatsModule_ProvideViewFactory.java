/*
 * Supplies StatsContract.View through StatsModule.provideView(), calling the module again on every
 * get().
 */
package com.melroro.android.di;

import com.melroro.android.waiterstats.StatsContract;

import dagger.internal.Factory;

/**
 * Returns the view held by StatsModule, the same instance on every get().
 */
public final class StatsModule_ProvideViewFactory implements Factory<StatsContract.View> {
  private final StatsModule module;

  public StatsModule_ProvideViewFactory(StatsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public StatsContract.View get() {
    StatsContract.View provided = module.provideView();
    // A null view is refused with NullPointerException, so it never reaches the injection site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<StatsContract.View> create(StatsModule module) {
    return new StatsModule_ProvideViewFactory(module);
  }
}
