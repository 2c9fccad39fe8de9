/*
 * Creates stats presenters by pulling a view and a data object from their providers in get and
 * passing them to StatsModule.providePresenter, which builds a new StatsPresenterImpl each call.
 */
package com.melroro.android.di;

import com.melroro.android.waiterstats.StatsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatsModule_ProvidePresenterFactory implements Factory<StatsContract.Presenter> {
  private final StatsModule module;

  private final Provider<StatsContract.View> viewProvider;

  private final Provider<StatsContract.Data> dataProvider;

  public StatsModule_ProvidePresenterFactory(
      StatsModule module,
      Provider<StatsContract.View> viewProvider,
      Provider<StatsContract.Data> dataProvider) {
    // Active only with assertions enabled. A null provider otherwise surfaces in get.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public StatsContract.Presenter get() {  
    // The view is fetched before the data object, and both providers are queried on every get.
    StatsContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<StatsContract.Presenter> create(
      StatsModule module, 
      Provider<StatsContract.View> viewProvider,
      Provider<StatsContract.Data> dataProvider) {  
    return new StatsModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }

  

}
