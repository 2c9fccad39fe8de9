/*
 * Dagger factory for TimeFilterDialogContract.View that calls TimeFilterModule.provideView() on
 * each get(). It can serve as the view provider for the presenter factory of the same module.
 */
package com.melroro.android.di;

import com.melroro.android.main.TimeFilterDialogContract;

import dagger.internal.Factory;

/**
 * Returns the view held by TimeFilterModule, the same instance on every get().
 */
public final class TimeFilterModule_ProvideViewFactory
    implements Factory<TimeFilterDialogContract.View> {
  private final TimeFilterModule module;

  public TimeFilterModule_ProvideViewFactory(TimeFilterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TimeFilterDialogContract.View get() {
    TimeFilterDialogContract.View provided = module.provideView();
    // A null view stops here with NullPointerException instead of reaching providePresenter or
    // other dependants.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TimeFilterDialogContract.View> create(TimeFilterModule module) {
    return new TimeFilterModule_ProvideViewFactory(module);
  }
}
