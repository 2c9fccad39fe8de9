/*
 * Adapts WaiterMenuModule.provideMainFragmentPresenter to a Factory. get() asks the view provider
 * and the data provider for their values, hands both to the module, and rejects a null presenter
 * with a NullPointerException.
 */
package com.melroro.android.di;

import com.melroro.android.main.WaiterMenuContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WaiterMenuModule_ProvideMainFragmentPresenterFactory
    implements Factory<WaiterMenuContract.Presenter> {
  private final WaiterMenuModule module;
  private final Provider<WaiterMenuContract.View> viewProvider;
  private final Provider<WaiterMenuContract.Data> dataProvider;

  public WaiterMenuModule_ProvideMainFragmentPresenterFactory(WaiterMenuModule module,
      Provider<WaiterMenuContract.View> viewProvider,
      Provider<WaiterMenuContract.Data> dataProvider) {  
    // The null checks apply only when assertions are enabled. With them off, a null provider fails
    // later, inside get().
    assert module != null;
    this.module = module;  
    assert viewProvider != null;
    this.viewProvider = viewProvider;  
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public WaiterMenuContract.Presenter get() {  
    // Each call builds a new presenter and consults the data provider again, so two presenters
    // share a data object only if that provider returns the same one.
    WaiterMenuContract.Presenter provided = module.provideMainFragmentPresenter(viewProvider.get(), dataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaiterMenuContract.Presenter> create(WaiterMenuModule module, Provider<WaiterMenuContract.View> viewProvider, Provider<WaiterMenuContract.Data> dataProvider) {  
    return new WaiterMenuModule_ProvideMainFragmentPresenterFactory(module, viewProvider, dataProvider);
  }
}
