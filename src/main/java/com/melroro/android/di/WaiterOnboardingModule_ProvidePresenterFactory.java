/*
 * Adapts WaiterOnboardingModule.providePresenter to a Factory. Each get() obtains a view and a
 * data object from its two providers, passes them to the module, and returns the new presenter,
 * throwing if the module returned null.
 */
package com.melroro.android.di;

import com.melroro.android.onboarding.waiter.WaiterOnboardingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WaiterOnboardingModule_ProvidePresenterFactory
    implements Factory<WaiterOnboardingContract.Presenter> {
  private final WaiterOnboardingModule module;
  private final Provider<WaiterOnboardingContract.View> viewProvider;
  private final Provider<WaiterOnboardingContract.Data> dataProvider;

  public WaiterOnboardingModule_ProvidePresenterFactory(WaiterOnboardingModule module,
      Provider<WaiterOnboardingContract.View> viewProvider,
      Provider<WaiterOnboardingContract.Data> dataProvider) {  
    // The non-null checks take effect only when assertions are enabled; without them, nulls are
    // caught only once get() runs.
    assert module != null;
    this.module = module;  
    assert viewProvider != null;
    this.viewProvider = viewProvider;  
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public WaiterOnboardingContract.Presenter get() {  
    // The view provider is read before the data provider. A new presenter is built per call, wired
    // to whatever those providers return at that moment.
    WaiterOnboardingContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaiterOnboardingContract.Presenter> create(WaiterOnboardingModule module, Provider<WaiterOnboardingContract.View> viewProvider, Provider<WaiterOnboardingContract.Data> dataProvider) {  
    return new WaiterOnboardingModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
