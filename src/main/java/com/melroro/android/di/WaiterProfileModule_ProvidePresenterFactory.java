/*
 * Adapts WaiterProfileModule.providePresenter to a Factory. get() resolves a view and a data
 * object through its providers, lets the module build the presenter from them, and throws instead
 * of returning null.
 */
package com.melroro.android.di;

import com.melroro.android.myprofilewaiter.WaiterProfileContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WaiterProfileModule_ProvidePresenterFactory
    implements Factory<WaiterProfileContract.Presenter> {
  private final WaiterProfileModule module;
  private final Provider<WaiterProfileContract.View> viewProvider;
  private final Provider<WaiterProfileContract.Data> dataProvider;

  public WaiterProfileModule_ProvidePresenterFactory(WaiterProfileModule module,
      Provider<WaiterProfileContract.View> viewProvider,
      Provider<WaiterProfileContract.Data> dataProvider) {  
    // These checks are enforced only with assertions enabled; without them, a null provider
    // surfaces as an exception from get().
    assert module != null;
    this.module = module;  
    assert viewProvider != null;
    this.viewProvider = viewProvider;  
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public WaiterProfileContract.Presenter get() {  
    // A new presenter per call. The view is requested first, then the data, and each presenter
    // receives the data object returned by that particular call.
    WaiterProfileContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaiterProfileContract.Presenter> create(WaiterProfileModule module, Provider<WaiterProfileContract.View> viewProvider, Provider<WaiterProfileContract.Data> dataProvider) {  
    return new WaiterProfileModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
