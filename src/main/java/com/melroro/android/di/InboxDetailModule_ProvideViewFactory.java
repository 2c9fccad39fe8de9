/*
 * Dagger factory that gets an InboxDetailContract.View by calling InboxDetailModule.provideView()
 * on each get(). Nothing is cached here, so whether get() hands back one instance or new ones
 * depends on the module.
 */
package com.melroro.android.di;

import com.melroro.android.inboxdetail.InboxDetailContract;

import dagger.internal.Factory;

/**
 * Returns the view held by InboxDetailModule, the same instance on every get().
 */
public final class InboxDetailModule_ProvideViewFactory
    implements Factory<InboxDetailContract.View> {
  private final InboxDetailModule module;

  public InboxDetailModule_ProvideViewFactory(InboxDetailModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public InboxDetailContract.View get() {
    InboxDetailContract.View provided = module.provideView();
    // A null from the module fails here with NullPointerException, because the binding is not
    // marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InboxDetailContract.View> create(InboxDetailModule module) {
    return new InboxDetailModule_ProvideViewFactory(module);
  }
}
