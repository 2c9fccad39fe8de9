/*
 * Creates waiter suggestions presenters on demand. get resolves four providers, for the view, the
 * suggestions data, the following data and the GoogleApiClient, and passes the results to
 * SuggestionsModule.providePresenter, which constructs a new presenter each time. The constructor
 * and create only store the module and providers, so dependency construction is deferred until a
 * presenter is requested.
 */
package com.melroro.android.di;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.suggestions.WaiterSuggestionsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuggestionsModule_ProvidePresenterFactory implements Factory<WaiterSuggestionsContract.Presenter> {
  private final SuggestionsModule module;

  private final Provider<WaiterSuggestionsContract.View> viewProvider;

  private final Provider<WaiterSuggestionsContract.Data> dataProvider;

  /**
   * Source of the FollowingContract.Data argument.
   */
  private final Provider<FollowingContract.Data> follDataProvider;

  /**
   * Source of the GoogleApiClient argument.
   */
  private final Provider<GoogleApiClient> clProvider;

  public SuggestionsModule_ProvidePresenterFactory(
      SuggestionsModule module,
      Provider<WaiterSuggestionsContract.View> viewProvider,
      Provider<WaiterSuggestionsContract.Data> dataProvider,
      Provider<FollowingContract.Data> follDataProvider,
      Provider<GoogleApiClient> clProvider) {
    // These assertions hold only when assertions are enabled. Otherwise a null provider is stored
    // and causes a NullPointerException on the first get.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert follDataProvider != null;
    this.follDataProvider = follDataProvider;
    assert clProvider != null;
    this.clProvider = clProvider;
  }

  @Override
  public WaiterSuggestionsContract.Presenter get() {  
    // The providers are queried in argument order on every get: view, suggestions data, following
    // data, then API client. If any provider throws, the later ones are not called and no
    // presenter is built.
    WaiterSuggestionsContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get(), follDataProvider.get(), clProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaiterSuggestionsContract.Presenter> create(
      SuggestionsModule module, 
      Provider<WaiterSuggestionsContract.View> viewProvider,
      Provider<WaiterSuggestionsContract.Data> dataProvider,
      Provider<FollowingContract.Data> follDataProvider,
      Provider<GoogleApiClient> clProvider) {  
    return new SuggestionsModule_ProvidePresenterFactory(module, viewProvider, dataProvider, follDataProvider, clProvider);
  }

  

}
