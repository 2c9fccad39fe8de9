/*
 * Dagger Factory that builds an AvailabilityContract.Presenter by resolving the View and Data
 * providers and handing both to AvailabilityModule.providePresenter. Each get() resolves the
 * providers again, so each new presenter receives whatever the data provider returns at that
 * moment.
 */
package com.melroro.android.di;

import com.melroro.android.availability.AvailabilityContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvailabilityModule_ProvidePresenterFactory implements Factory<AvailabilityContract.Presenter> {
  private final AvailabilityModule module;

  private final Provider<AvailabilityContract.View> viewProvider;

  private final Provider<AvailabilityContract.Data> dataProvider;

  public AvailabilityModule_ProvidePresenterFactory(
      AvailabilityModule module,
      Provider<AvailabilityContract.View> viewProvider,
      Provider<AvailabilityContract.Data> dataProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public AvailabilityContract.Presenter get() {
    // The View is resolved before the Data, matching the parameter order of providePresenter.
    AvailabilityContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    // The module method is not @Nullable, so a null presenter is rejected here rather than handed
    // to the injection site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AvailabilityContract.Presenter> create(
      AvailabilityModule module,
      Provider<AvailabilityContract.View> viewProvider,
      Provider<AvailabilityContract.Data> dataProvider) {  
    return new AvailabilityModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
