/*
 * Dagger factory for InboxWaiterContract.View that forwards each get() to
 * InboxWaiterModule.provideView(). create() is a static shortcut for the constructor.
 */
package com.melroro.android.di;

import com.melroro.android.inbox.InboxWaiterContract;

import dagger.internal.Factory;

/**
 * Returns the view held by InboxWaiterModule, the same instance on every get().
 */
public final class InboxWaiterModule_ProvideViewFactory
    implements Factory<InboxWaiterContract.View> {
  private final InboxWaiterModule module;

  public InboxWaiterModule_ProvideViewFactory(InboxWaiterModule module) {
    // The assert runs only when the JVM enables assertions; without them a null module is stored
    // and fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public InboxWaiterContract.View get() {
    InboxWaiterContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InboxWaiterContract.View> create(InboxWaiterModule module) {
    return new InboxWaiterModule_ProvideViewFactory(module);
  }
}
