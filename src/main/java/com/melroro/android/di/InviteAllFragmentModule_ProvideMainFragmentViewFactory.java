/*
 * Exposes the view stored in an InviteAllFragmentModule as a Dagger Factory, throwing instead of
 * returning null when the module holds no view. provideMainFragmentView returns a field set once
 * in the module's constructor, so every get() from one factory yields the same view object.
 */
package com.melroro.android.di;

import com.melroro.android.contacts.SmsInviteContract;

import dagger.internal.Factory;

public final class InviteAllFragmentModule_ProvideMainFragmentViewFactory
    implements Factory<SmsInviteContract.View> {
  private final InviteAllFragmentModule module;

  public InviteAllFragmentModule_ProvideMainFragmentViewFactory(InviteAllFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SmsInviteContract.View get() {
    SmsInviteContract.View provided = module.provideMainFragmentView();
    // Triggered when the module was constructed with a null view.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SmsInviteContract.View> create(InviteAllFragmentModule module) {
    return new InviteAllFragmentModule_ProvideMainFragmentViewFactory(module);
  }
}
