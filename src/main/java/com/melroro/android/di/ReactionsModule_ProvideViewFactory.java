/*
 * Dagger factory for ReactionsContract.View that simply delegates each get() to
 * ReactionsModule.provideView() and caches nothing.
 */
package com.melroro.android.di;

import com.melroro.android.reactions.ReactionsContract;

import dagger.internal.Factory;

/**
 * Returns the view held by ReactionsModule, the same instance on every get().
 */
public final class ReactionsModule_ProvideViewFactory implements Factory<ReactionsContract.View> {
  private final ReactionsModule module;

  public ReactionsModule_ProvideViewFactory(ReactionsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ReactionsContract.View get() {
    ReactionsContract.View provided = module.provideView();
    // A null view is not passed on: it becomes an immediate NullPointerException, since the
    // binding is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReactionsContract.View> create(ReactionsModule module) {
    return new ReactionsModule_ProvideViewFactory(module);
  }
}
