/*
 * Fills a PromoCodeDialog: injectMembers passes the instance to the BaseDialogFragment injector
 * first and then assigns presenter from presenterProvider, so base-class fields are set before the
 * subclass field. The static create and the constructor build the same object; the constructor's
 * checks on its arguments are asserts and so only run with assertions enabled.
 */
package com.melroro.android.redeem;

import com.melroro.android.base.BaseDialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets PromoCodeDialog's presenter after its supertype members.
 */
public final class PromoCodeDialog_MembersInjector implements MembersInjector<PromoCodeDialog> {
  private final MembersInjector<BaseDialogFragment> supertypeInjector;
  private final Provider<PromoCodeContract.Presenter> presenterProvider;

  public PromoCodeDialog_MembersInjector(
      MembersInjector<BaseDialogFragment> supertypeInjector,
      Provider<PromoCodeContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PromoCodeDialog instance) {
    if (instance == null) {
      // A null instance fails here, before either injection step runs.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<PromoCodeDialog> create(
      MembersInjector<BaseDialogFragment> supertypeInjector,
      Provider<PromoCodeContract.Presenter> presenterProvider) {
    return new PromoCodeDialog_MembersInjector(supertypeInjector, presenterProvider);
  }
}
