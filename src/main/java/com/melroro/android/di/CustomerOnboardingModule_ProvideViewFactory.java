/*
 * Gives Dagger the customer onboarding screen's View. get() calls the module on each request and
 * throws NullPointerException if it returns null. create is a static shortcut for the constructor,
 * whose module assert runs only when assertions are enabled.
 */
package com.melroro.android.di;

import com.melroro.android.onboarding.customer.CustomerOnboardingContract;

import dagger.internal.Factory;

/**
 * Returns the view held by CustomerOnboardingModule, the same instance on every get().
 */
public final class CustomerOnboardingModule_ProvideViewFactory
    implements Factory<CustomerOnboardingContract.View> {
  private final CustomerOnboardingModule module;

  public CustomerOnboardingModule_ProvideViewFactory(CustomerOnboardingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CustomerOnboardingContract.View get() {
    CustomerOnboardingContract.View provided = module.provideView();
    // The check stops a null view from reaching the object injected with it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CustomerOnboardingContract.View> create(CustomerOnboardingModule module) {
    return new CustomerOnboardingModule_ProvideViewFactory(module);
  }
}
