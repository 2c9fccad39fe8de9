/*
 * Supplies InstantInviteContract.View to Dagger by calling InstantInviteModule.provideView() on
 * every get(), with no caching in this class.
 */
package com.melroro.android.di;

import com.melroro.android.invite.InstantInviteContract;

import dagger.internal.Factory;

/**
 * Returns the view held by InstantInviteModule, the same instance on every get().
 */
public final class InstantInviteModule_ProvideViewFactory
    implements Factory<InstantInviteContract.View> {
  private final InstantInviteModule module;

  public InstantInviteModule_ProvideViewFactory(InstantInviteModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public InstantInviteContract.View get() {
    InstantInviteContract.View provided = module.provideView();
    // This rejects a null view right away, so the fault shows up at the provider rather than later
    // where the view is injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InstantInviteContract.View> create(InstantInviteModule module) {
    return new InstantInviteModule_ProvideViewFactory(module);
  }
}
