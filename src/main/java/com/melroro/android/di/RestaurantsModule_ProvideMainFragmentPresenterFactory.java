/*
 * Supplies RestaurantsContract.Presenter objects by pulling a view, a data object and a
 * GoogleApiClient from three providers and passing them to
 * RestaurantsModule.provideMainFragmentPresenter. Each get() reads every provider again and
 * returns a new RestaurantsPresenterImpl. A null result raises a NullPointerException.
 */
package com.melroro.android.di;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.main.RestaurantsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantsModule_ProvideMainFragmentPresenterFactory implements Factory<RestaurantsContract.Presenter> {
  private final RestaurantsModule module;
  private final Provider<RestaurantsContract.View> viewProvider;
  private final Provider<RestaurantsContract.Data> dataProvider;
  /**
   * Source of the GoogleApiClient passed as the presenter's third argument.
   */
  private final Provider<GoogleApiClient> clientProvider;

  public RestaurantsModule_ProvideMainFragmentPresenterFactory(RestaurantsModule module,
      Provider<RestaurantsContract.View> viewProvider,
      Provider<RestaurantsContract.Data> dataProvider,
      Provider<GoogleApiClient> clientProvider) {  
    // These are assertion checks only; with assertions off, a null provider is stored and fails
    // inside get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public RestaurantsContract.Presenter get() {  
    // Providers are read left to right: view, then data, then client. The view provider can be
    // RestaurantsModule_ProvideMainFragmentViewFactory, which throws if the module holds no view.
    RestaurantsContract.Presenter provided = module.provideMainFragmentPresenter(viewProvider.get(), dataProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestaurantsContract.Presenter> create(RestaurantsModule module, Provider<RestaurantsContract.View> viewProvider, Provider<RestaurantsContract.Data> dataProvider, Provider<GoogleApiClient> clientProvider) {  
    return new RestaurantsModule_ProvideMainFragmentPresenterFactory(module, viewProvider, dataProvider, clientProvider);
  }
}
