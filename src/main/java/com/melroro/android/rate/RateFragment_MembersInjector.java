/*
 * Injects a RateFragment in two steps: injectMembers hands the instance to the BaseFragment
 * injector first, then sets presenter from its provider, so base-class fields are in place before
 * the subclass field. A null instance throws NullPointerException. The constructor's non-null
 * checks are asserts and so only run when assertions are enabled.
 */
package com.melroro.android.rate;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RateFragment's presenter after its supertype members.
 */
public final class RateFragment_MembersInjector implements MembersInjector<RateFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<RateContract.Presenter> presenterProvider;

  public RateFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<RateContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RateFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on each call; whether the presenter is new or shared depends on how it
    // is bound.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<RateFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<RateContract.Presenter> presenterProvider) {
    return new RateFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
