/*
 * Creates settings presenters on demand. get pulls the view, the data layer and the
 * GoogleApiClient from their providers and passes them to SettingsModule.providePresenter, which
 * constructs a new SettingsPresenterImpl each time. The constructor and create only store the
 * module and the three providers.
 */
package com.melroro.android.di;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.settings.SettingsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsModule_ProvidePresenterFactory implements Factory<SettingsContract.Presenter> {
  private final SettingsModule module;

  private final Provider<SettingsContract.View> viewProvider;

  private final Provider<SettingsContract.Data> dataProvider;

  private final Provider<GoogleApiClient> apiClientProvider;

  public SettingsModule_ProvidePresenterFactory(
      SettingsModule module,
      Provider<SettingsContract.View> viewProvider,
      Provider<SettingsContract.Data> dataProvider,
      Provider<GoogleApiClient> apiClientProvider) {
    // The null checks hold only with assertions enabled. Without them, a null provider fails on
    // first use in get.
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
  public SettingsContract.Presenter get() {  
    // Providers are queried anew on every get, in argument order: view, then data, then API
    // client. If any provider throws, no presenter is built.
    SettingsContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get(), apiClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SettingsContract.Presenter> create(
      SettingsModule module, 
      Provider<SettingsContract.View> viewProvider,
      Provider<SettingsContract.Data> dataProvider,
      Provider<GoogleApiClient> apiClientProvider) {  
    return new SettingsModule_ProvidePresenterFactory(module, viewProvider, dataProvider, apiClientProvider);
  }

  

}
