/*
 * Dagger factory for InviteWaiterContract.View: get() asks InviteWaiterModule.provideView() each
 * time and passes the result on unchanged.
 */
package com.melroro.android.di;

import com.melroro.android.rate.InviteWaiterContract;

import dagger.internal.Factory;

/**
 * Returns the view held by InviteWaiterModule, the same instance on every get().
 */
public final class InviteWaiterModule_ProvideViewFactory
    implements Factory<InviteWaiterContract.View> {
  private final InviteWaiterModule module;

  public InviteWaiterModule_ProvideViewFactory(InviteWaiterModule module) {
    // This check only fires with assertions enabled; otherwise a null module shows up later as a
    // NullPointerException inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public InviteWaiterContract.View get() {
    InviteWaiterContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InviteWaiterContract.View> create(InviteWaiterModule module) {
    return new InviteWaiterModule_ProvideViewFactory(module);
  }
}
