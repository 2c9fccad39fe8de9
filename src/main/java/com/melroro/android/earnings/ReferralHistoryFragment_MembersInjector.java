/*
 * Fills ReferralHistoryFragment's presenter field, after first passing the fragment to the
 * BaseFragment injector given at construction.
 */
package com.melroro.android.earnings;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ReferralHistoryFragment's presenter after its supertype members.
 */
public final class ReferralHistoryFragment_MembersInjector
    implements MembersInjector<ReferralHistoryFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ReferralContract.Presenter> presenterProvider;

  public ReferralHistoryFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<ReferralContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ReferralHistoryFragment instance) {
    // A null target is rejected before any injection, so the supertype injector never receives it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Assigned only after the supertype injector returns, so if that call throws, the presenter
    // stays unset.
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static factory that takes the same two arguments as the constructor.
   */
  public static MembersInjector<ReferralHistoryFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<ReferralContract.Presenter> presenterProvider) {
    return new ReferralHistoryFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
