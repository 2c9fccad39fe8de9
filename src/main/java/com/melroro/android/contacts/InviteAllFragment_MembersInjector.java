/*
 * Fills the injected fields of an InviteAllFragment. injectMembers runs the BaseFragment injector
 * on the instance first and then sets presenter from a provider of SmsInviteContract.Presenter.
 * create is a static shortcut for the constructor. The constructor's asserts reject null arguments
 * only when Java assertions are enabled.
 */
package com.melroro.android.contacts;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets InviteAllFragment's presenter after its supertype members.
 */
public final class InviteAllFragment_MembersInjector implements MembersInjector<InviteAllFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SmsInviteContract.Presenter> presenterProvider;

  public InviteAllFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SmsInviteContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(InviteAllFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's fields are set before presenter, so the base class's injected members are in
    // place first.
    supertypeInjector.injectMembers(instance);
    // presenterProvider.get() runs once for each injectMembers call.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<InviteAllFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SmsInviteContract.Presenter> presenterProvider) {
    return new InviteAllFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
