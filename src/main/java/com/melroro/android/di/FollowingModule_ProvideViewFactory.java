/*
 * Gives Dagger the View for the following screen. get() calls the module on each request and
 * throws NullPointerException on null. create is a static shortcut for the constructor.
 */
package com.melroro.android.di;

import com.melroro.android.main.FollowingContract;

import dagger.internal.Factory;

/**
 * Returns the view held by FollowingModule, the same instance on every get().
 */
public final class FollowingModule_ProvideViewFactory implements Factory<FollowingContract.View> {
  private final FollowingModule module;

  public FollowingModule_ProvideViewFactory(FollowingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FollowingContract.View get() {
    FollowingContract.View provided = module.provideView();
    // The check stops a null view from reaching the object injected with it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FollowingContract.View> create(FollowingModule module) {
    return new FollowingModule_ProvideViewFactory(module);
  }
}
