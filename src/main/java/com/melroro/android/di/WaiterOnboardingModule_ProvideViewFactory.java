/*
 * Adapts WaiterOnboardingModule.provideView() to Dagger's Factory interface, so a component can
 * use it wherever a Provider of the onboarding view is expected. The static create() and the
 * constructor both only bind the module.
 */
package com.melroro.android.di;

import com.melroro.android.onboarding.waiter.WaiterOnboardingContract;

import dagger.internal.Factory;

/**
 * Returns the view held by WaiterOnboardingModule, the same instance on every get().
 */
public final class WaiterOnboardingModule_ProvideViewFactory
    implements Factory<WaiterOnboardingContract.View> {
  private final WaiterOnboardingModule module;

  public WaiterOnboardingModule_ProvideViewFactory(WaiterOnboardingModule module) {
    // Java asserts run only when assertions are enabled. Otherwise a null module gets past this
    // point and fails only when get() calls provideView() on it.
    assert module != null;
    this.module = module;
  }

  @Override
  public WaiterOnboardingContract.View get() {
    WaiterOnboardingContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaiterOnboardingContract.View> create(WaiterOnboardingModule module) {
    return new WaiterOnboardingModule_ProvideViewFactory(module);
  }
}
