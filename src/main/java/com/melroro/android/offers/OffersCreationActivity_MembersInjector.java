/*
 * Injects an OffersCreationActivity. The BaseActivity injector fills the inherited members first.
 * Then the presenter field gets the OffersCreationContract.Presenter from presenterProvider, which
 * OffersCreationFragment later reads back through the activity. create just calls the constructor.
 */
package com.melroro.android.offers;

import com.melroro.android.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets OffersCreationActivity's presenter after its supertype members.
 */
public final class OffersCreationActivity_MembersInjector
    implements MembersInjector<OffersCreationActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<OffersCreationContract.Presenter> presenterProvider;

  public OffersCreationActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<OffersCreationContract.Presenter> presenterProvider) {
    // Dependencies must be non-null, and the asserts check this only with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(OffersCreationActivity instance) {
    if (instance == null) {
      // A null activity is rejected before any injection runs.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are injected before the presenter.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<OffersCreationActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<OffersCreationContract.Presenter> presenterProvider) {
    return new OffersCreationActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
