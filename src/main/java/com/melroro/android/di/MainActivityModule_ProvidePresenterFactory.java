/*
 * Supplies MainActivityContract.Presenter by resolving a GoogleApiClient, the View and the Data
 * from three providers and passing them to MainActivityModule.providePresenter. That method
 * returns a new MainActivityPresenterImpl. Each get() performs all three lookups again, so
 * separate injections get separate presenters.
 */
package com.melroro.android.di;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.main.MainActivityContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityModule_ProvidePresenterFactory implements Factory<MainActivityContract.Presenter> {
  private final MainActivityModule module;

  /**
   * Read first on every get(), so a failing GoogleApiClient provider stops the View and Data from
   * being resolved at all.
   */
  private final Provider<GoogleApiClient> apiClientProvider;

  private final Provider<MainActivityContract.View> viewProvider;

  private final Provider<MainActivityContract.Data> dataProvider;

  public MainActivityModule_ProvidePresenterFactory(
      MainActivityModule module,
      Provider<GoogleApiClient> apiClientProvider,
      Provider<MainActivityContract.View> viewProvider,
      Provider<MainActivityContract.Data> dataProvider) {
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public MainActivityContract.Presenter get() {  
    // Arguments follow the module method's order (apiClient, view, data); the module itself
    // reorders them for the presenter constructor.
    MainActivityContract.Presenter provided = 
        module.providePresenter(
            /* apiClient = */ apiClientProvider.get(),
            /* view = */ viewProvider.get(),
            /* data = */ dataProvider.get()
    );
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  
  }

  public static Factory<MainActivityContract.Presenter> create(
      MainActivityModule module,
      Provider<GoogleApiClient> apiClientProvider,
      Provider<MainActivityContract.View> viewProvider,
      Provider<MainActivityContract.Data> dataProvider) {
    return new MainActivityModule_ProvidePresenterFactory(
        module, apiClientProvider, viewProvider, dataProvider);
  }
}
