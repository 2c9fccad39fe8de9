/*
 * Hands out the SmsInviteContract.View returned by InviteFragmentModule.provideMainFragmentView
 * and needs no dependencies of its own. It calls that method on every get() and rejects a null
 * result with a NullPointerException.
 */
package com.melroro.android.di;

import com.melroro.android.contacts.SmsInviteContract;

import dagger.internal.Factory;

public final class InviteFragmentModule_ProvideMainFragmentViewFactory implements Factory<SmsInviteContract.View> {
  private final InviteFragmentModule module;

  public InviteFragmentModule_ProvideMainFragmentViewFactory(InviteFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SmsInviteContract.View get() {  
    SmsInviteContract.View provided = module.provideMainFragmentView();
    // A null view fails here, during injection, rather than when the view is first used.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  
  }

  public static Factory<SmsInviteContract.View> create(InviteFragmentModule module) {
    return new InviteFragmentModule_ProvideMainFragmentViewFactory(module);
  }
}
