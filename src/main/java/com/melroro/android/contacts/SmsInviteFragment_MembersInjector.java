/*
 * Fills the injected fields of an SmsInviteFragment, using the same SmsInviteContract.Presenter
 * type as InviteAllFragment. injectMembers runs the BaseFragment injector first and then assigns
 * presenter. create is a static shortcut for the constructor. The constructor's non-null checks
 * are asserts, which run only when assertions are enabled.
 */
package com.melroro.android.contacts;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SmsInviteFragment's presenter after its supertype members.
 */
public final class SmsInviteFragment_MembersInjector implements MembersInjector<SmsInviteFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SmsInviteContract.Presenter> presenterProvider;

  public SmsInviteFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SmsInviteContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SmsInviteFragment instance) {
    // A null instance fails at once with an explicit message, before either injector touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // presenterProvider.get() runs once for each injectMembers call.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<SmsInviteFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SmsInviteContract.Presenter> presenterProvider) {
    return new SmsInviteFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
