/*
 * Injects a CustomerOnboardingActivity in two steps. injectMembers passes the instance to the
 * BaseActivity injector for the inherited fields, then fills presenter from its provider. create
 * only wraps the two dependencies in a new injector.
 */
package com.melroro.android.onboarding.customer;

import com.melroro.android.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets CustomerOnboardingActivity's presenter after its supertype members.
 */
public final class CustomerOnboardingActivity_MembersInjector
    implements MembersInjector<CustomerOnboardingActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<CustomerOnboardingContract.Presenter> presenterProvider;

  public CustomerOnboardingActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<CustomerOnboardingContract.Presenter> presenterProvider) {
    // Java asserts run only when assertions are enabled, so a null argument may be stored here and
    // fail only once injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CustomerOnboardingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype first, so presenter is set after everything BaseActivity declares.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every call, so each activity gets whatever it yields at that
    // moment.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<CustomerOnboardingActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<CustomerOnboardingContract.Presenter> presenterProvider) {
    return new CustomerOnboardingActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
