package com.melroro.android.inboxdetail;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets InboxDetailFragment's presenter after its supertype members.
 */
public final class InboxDetailFragment_MembersInjector
    implements MembersInjector<InboxDetailFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<InboxDetailContract.Presenter> presenterProvider;

  public InboxDetailFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<InboxDetailContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(InboxDetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<InboxDetailFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<InboxDetailContract.Presenter> presenterProvider) {
    return new InboxDetailFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
