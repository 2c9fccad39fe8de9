/*
 * Produces the rating presenter on demand. get() asks the view, data and GoogleApiClient providers
 * for one value each and passes them to RateModule.providePresenter, which wraps them in a new
 * RatePresenterImpl. Because dataProvider.get() runs on every call, whatever that provider does
 * happens once per presenter.
 */
package com.melroro.android.di;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.rate.RateContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RateModule_ProvidePresenterFactory implements Factory<RateContract.Presenter> {
  private final RateModule module;

  private final Provider<RateContract.View> viewProvider;

  private final Provider<RateContract.Data> dataProvider;

  private final Provider<GoogleApiClient> apiClientProvider;

  public RateModule_ProvidePresenterFactory(RateModule module,
      Provider<RateContract.View> viewProvider, Provider<RateContract.Data> dataProvider,
      Provider<GoogleApiClient> apiClientProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override 
  public RateContract.Presenter get() {  
    // Java evaluates these arguments left to right, view first. A provider that throws stops the
    // call before later providers are touched or the module is reached.
    RateContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get(), apiClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RateContract.Presenter> create(RateModule module,
      Provider<RateContract.View> viewProvider, Provider<RateContract.Data> dataProvider,
      Provider<GoogleApiClient> apiClientProvider) {  
    return new RateModule_ProvidePresenterFactory(module, viewProvider, dataProvider, apiClientProvider);
  }
}
