/*
 * Dagger Factory that builds a ConsumerProfileContract.Presenter by resolving the View and Data
 * providers and passing both to ConsumerProfileModule.providePresenter. Every get() resolves the
 * providers afresh, so each presenter gets whatever they return at that call.
 */
package com.melroro.android.di;

import com.melroro.android.myprofileconsumer.ConsumerProfileContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsumerProfileModule_ProvidePresenterFactory implements Factory<ConsumerProfileContract.Presenter> {
  private final ConsumerProfileModule module;

  private final Provider<ConsumerProfileContract.View> viewProvider;

  private final Provider<ConsumerProfileContract.Data> dataProvider;

  public ConsumerProfileModule_ProvidePresenterFactory(
      ConsumerProfileModule module,
      Provider<ConsumerProfileContract.View> viewProvider,
      Provider<ConsumerProfileContract.Data> dataProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public ConsumerProfileContract.Presenter get() {
    // View first, then Data, matching the parameter order of providePresenter.
    ConsumerProfileContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    // A null presenter is rejected here because the module method is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ConsumerProfileContract.Presenter> create(
      ConsumerProfileModule module,
      Provider<ConsumerProfileContract.View> viewProvider,
      Provider<ConsumerProfileContract.Data> dataProvider) {  
    return new ConsumerProfileModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
