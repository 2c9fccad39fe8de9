/*
 * Produces DeepLinkContract.Presenter values by asking a view provider and a data provider, then
 * handing both to DeepLinkModule.providePresenter. That method builds a new DeepLinkPresenterImpl
 * each time. One get call therefore makes exactly one call on each provider.
 */
package com.melroro.android.di;

import com.melroro.android.deeplinking.DeepLinkContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeepLinkModule_ProvidePresenterFactory
    implements Factory<DeepLinkContract.Presenter> {
  private final DeepLinkModule module;

  private final Provider<DeepLinkContract.View> viewProvider;

  private final Provider<DeepLinkContract.Data> dataProvider;

  public DeepLinkModule_ProvidePresenterFactory(
      DeepLinkModule module,
      Provider<DeepLinkContract.View> viewProvider,
      Provider<DeepLinkContract.Data> dataProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public DeepLinkContract.Presenter get() {
    DeepLinkContract.Presenter provided =
        module.providePresenter(viewProvider.get(), dataProvider.get());
    // A null presenter surfaces as a NullPointerException here rather than reaching the classes
    // that receive it.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DeepLinkContract.Presenter> create(
      DeepLinkModule module,
      Provider<DeepLinkContract.View> viewProvider,
      Provider<DeepLinkContract.Data> dataProvider) {
    return new DeepLinkModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
