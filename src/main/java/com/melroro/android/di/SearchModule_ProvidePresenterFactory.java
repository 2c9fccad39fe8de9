/*
 * Builds a search presenter on demand by handing a view and a data object from two providers to
 * SearchModule.providePresenter. The constructor and create only store the collaborators, so
 * nothing is resolved until get is called.
 */
package com.melroro.android.di;

import com.melroro.android.search.SearchContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchModule_ProvidePresenterFactory implements Factory<SearchContract.Presenter> {
  private final SearchModule module;

  private final Provider<SearchContract.View> viewProvider;

  private final Provider<SearchContract.Data> dataProvider;

  public SearchModule_ProvidePresenterFactory(
      SearchModule module,
      Provider<SearchContract.View> viewProvider,
      Provider<SearchContract.Data> dataProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails at the first get.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public SearchContract.Presenter get() {  
    // Arguments are evaluated left to right, so on every get the view provider is queried before
    // the data provider.
    SearchContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SearchContract.Presenter> create(
      SearchModule module, 
      Provider<SearchContract.View> viewProvider,
      Provider<SearchContract.Data> dataProvider) {  
    return new SearchModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }

  

}
