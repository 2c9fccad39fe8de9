/*
 * Builds the reactions presenter on demand. It takes one view and one data source from its
 * providers and passes them to ReactionsModule.providePresenter, which returns a new
 * ReactionsPresenterImpl on each call.
 */
package com.melroro.android.di;

import com.melroro.android.reactions.ReactionsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReactionsModule_ProvidePresenterFactory implements Factory<ReactionsContract.Presenter> {
  private final ReactionsModule module;

  private final Provider<ReactionsContract.View> viewProvider;

  private final Provider<ReactionsContract.Data> dataProvider;

  public ReactionsModule_ProvidePresenterFactory(ReactionsModule module,
      Provider<ReactionsContract.View> viewProvider,
      Provider<ReactionsContract.Data> dataProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override 
  public ReactionsContract.Presenter get() {  
    // The view provider is called first, then the data provider. If either throws, no presenter is
    // built.
    ReactionsContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    // A null from the module is rejected at once with a NullPointerException instead of being
    // injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReactionsContract.Presenter> create(ReactionsModule module,
      Provider<ReactionsContract.View> viewProvider,
      Provider<ReactionsContract.Data> dataProvider) {  
    return new ReactionsModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
