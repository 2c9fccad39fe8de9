/*
 * Fills a WaiterOnboardingActivity's members. The BaseActivity injector handles the inherited
 * ones, and presenter comes from a provider that is queried each time injectMembers runs. create
 * builds the injector from those two inputs.
 */
package com.melroro.android.onboarding.waiter;

import com.melroro.android.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets WaiterOnboardingActivity's presenter after its supertype members.
 */
public final class WaiterOnboardingActivity_MembersInjector
    implements MembersInjector<WaiterOnboardingActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<WaiterOnboardingContract.Presenter> presenterProvider;

  public WaiterOnboardingActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<WaiterOnboardingContract.Presenter> presenterProvider) {
    // With assertions disabled these checks do nothing, and a null dependency is kept as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(WaiterOnboardingActivity instance) {
    // Null is refused before any dependency is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // presenter must not be private for this assignment from another class in the package to
    // compile.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<WaiterOnboardingActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<WaiterOnboardingContract.Presenter> presenterProvider) {
    return new WaiterOnboardingActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
