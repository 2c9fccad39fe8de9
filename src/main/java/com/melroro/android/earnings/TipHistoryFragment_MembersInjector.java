/*
 * Injects a TipHistoryFragment: BaseFragment's members through the supertype injector, then its
 * TipContract presenter from the provider.
 */
package com.melroro.android.earnings;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets TipHistoryFragment's presenter after its supertype members.
 */
public final class TipHistoryFragment_MembersInjector
    implements MembersInjector<TipHistoryFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<TipContract.Presenter> presenterProvider;

  public TipHistoryFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<TipContract.Presenter> presenterProvider) {
    // Checked only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(TipHistoryFragment instance) {
    // Fails with NullPointerException before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Assigned only after the supertype step returns. Each injectMembers call asks the provider
    // again.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<TipHistoryFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<TipContract.Presenter> presenterProvider) {
    return new TipHistoryFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
