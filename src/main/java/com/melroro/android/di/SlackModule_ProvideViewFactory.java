/*
 * Dagger factory for SlackContract.View that forwards each get() to SlackModule.provideView() and
 * does not cache the result.
 */
package com.melroro.android.di;

import com.melroro.android.features.SlackContract;

import dagger.internal.Factory;

/**
 * Returns the view held by SlackModule, the same instance on every get().
 */
public final class SlackModule_ProvideViewFactory implements Factory<SlackContract.View> {
  private final SlackModule module;

  public SlackModule_ProvideViewFactory(SlackModule module) {
    // Enforced only when assertions are enabled; otherwise a null module leads to
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public SlackContract.View get() {
    SlackContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SlackContract.View> create(SlackModule module) {
    return new SlackModule_ProvideViewFactory(module);
  }
}
