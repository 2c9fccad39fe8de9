/*
 * Fills a ReferralDialogFragment: injectMembers first runs the BaseDialogFragment injector on the
 * instance, then takes a presenter from presenterProvider, so base-class fields are ready before
 * the subclass field. create and the constructor give the same result; the non-null checks on the
 * two arguments are asserts and so only run when assertions are enabled.
 */
package com.melroro.android.referral;

import com.melroro.android.base.BaseDialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ReferralDialogFragment's presenter after its supertype members.
 */
public final class ReferralDialogFragment_MembersInjector
    implements MembersInjector<ReferralDialogFragment> {
  private final MembersInjector<BaseDialogFragment> supertypeInjector;
  private final Provider<ReferralContract.Presenter> presenterProvider;

  public ReferralDialogFragment_MembersInjector(
      MembersInjector<BaseDialogFragment> supertypeInjector,
      Provider<ReferralContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ReferralDialogFragment instance) {
    if (instance == null) {
      // A null instance throws before any field is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<ReferralDialogFragment> create(
      MembersInjector<BaseDialogFragment> supertypeInjector,
      Provider<ReferralContract.Presenter> presenterProvider) {
    return new ReferralDialogFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
