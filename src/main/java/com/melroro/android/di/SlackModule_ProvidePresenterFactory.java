/*
 * Builds Slack presenters lazily by fetching a view and a data object in get and passing them to
 * SlackModule.providePresenter, which returns a new SlackPresenterImpl per call. create wraps the
 * constructor.
 */
package com.melroro.android.di;

import com.melroro.android.features.SlackContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SlackModule_ProvidePresenterFactory implements Factory<SlackContract.Presenter> {
  private final SlackModule module;

  private final Provider<SlackContract.View> viewProvider;

  private final Provider<SlackContract.Data> dataProvider;

  public SlackModule_ProvidePresenterFactory(
      SlackModule module,
      Provider<SlackContract.View> viewProvider,
      Provider<SlackContract.Data> dataProvider) {
    // Effective only when assertions are enabled. A null provider otherwise fails later, in get.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public SlackContract.Presenter get() {  
    // The view provider is queried before the data provider, and both are queried again on each
    // get.
    SlackContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SlackContract.Presenter> create(
      SlackModule module, 
      Provider<SlackContract.View> viewProvider,
      Provider<SlackContract.Data> dataProvider) {  
    return new SlackModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }

  

}
