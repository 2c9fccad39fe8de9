/*
 * Gives Dagger the consumer inbox screen's View. get() asks the module on each call and throws
 * NullPointerException if it returns null. create is a static shortcut for the constructor, and
 * its module assert runs only when assertions are enabled.
 */
package com.melroro.android.di;

import com.melroro.android.inbox.InboxConsumerContract;

import dagger.internal.Factory;

/**
 * Returns the view held by InboxConsumerModule, the same instance on every get().
 */
public final class InboxConsumerModule_ProvideViewFactory
    implements Factory<InboxConsumerContract.View> {
  private final InboxConsumerModule module;

  public InboxConsumerModule_ProvideViewFactory(InboxConsumerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public InboxConsumerContract.View get() {
    InboxConsumerContract.View provided = module.provideView();
    // The check stops a null view from reaching the object injected with it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InboxConsumerContract.View> create(InboxConsumerModule module) {
    return new InboxConsumerModule_ProvideViewFactory(module);
  }
}
