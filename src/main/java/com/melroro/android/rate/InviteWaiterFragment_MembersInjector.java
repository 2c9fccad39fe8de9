/*
 * Injects an InviteWaiterFragment. It runs the BaseFragment injector for the inherited members,
 * then assigns presenter from the provider. create is the factory that builds the injector from
 * those two.
 */
package com.melroro.android.rate;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets InviteWaiterFragment's presenter after its supertype members.
 */
public final class InviteWaiterFragment_MembersInjector
    implements MembersInjector<InviteWaiterFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<InviteWaiterContract.Presenter> presenterProvider;

  public InviteWaiterFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<InviteWaiterContract.Presenter> presenterProvider) {
    // Asserts only act when enabled, so they cannot be relied on to keep the fields non-null.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(InviteWaiterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before the presenter, in that order.
    supertypeInjector.injectMembers(instance);
    // The provider is queried anew for each instance injected.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<InviteWaiterFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<InviteWaiterContract.Presenter> presenterProvider) {
    return new InviteWaiterFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
