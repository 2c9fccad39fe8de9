/*
 * Supplies MainActivityContract.View by calling MainActivityModule.provideView() on every get().
 * The factory holds only the module and keeps nothing between calls.
 */
package com.melroro.android.di;

import com.melroro.android.main.MainActivityContract;

import dagger.internal.Factory;

/**
 * Returns the view held by MainActivityModule, the same instance on every get().
 */
public final class MainActivityModule_ProvideViewFactory
    implements Factory<MainActivityContract.View> {
  private final MainActivityModule module;

  public MainActivityModule_ProvideViewFactory(MainActivityModule module) {
    // The null check depends on JVM assertions being on; if they are off, a null module fails at
    // the first get() instead.
    assert module != null;
    this.module = module;
  }

  @Override
  public MainActivityContract.View get() {
    MainActivityContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MainActivityContract.View> create(MainActivityModule module) {
    return new MainActivityModule_ProvideViewFactory(module);
  }
}
