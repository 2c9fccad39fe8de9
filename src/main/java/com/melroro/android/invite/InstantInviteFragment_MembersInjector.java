package com.melroro.android.invite;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets InstantInviteFragment's presenter after its supertype members.
 */
public final class InstantInviteFragment_MembersInjector
    implements MembersInjector<InstantInviteFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<InstantInviteContract.Presenter> presenterProvider;

  public InstantInviteFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<InstantInviteContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(InstantInviteFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<InstantInviteFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<InstantInviteContract.Presenter> presenterProvider) {
    return new InstantInviteFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
