/*
 * Builds InviteWaiterContract.Presenter by resolving the View, then the Data, and passing both to
 * InviteWaiterModule.providePresenter, which creates a new InviteWaiterPresenterImpl. Each get()
 * repeats both lookups, so every presenter receives whatever View and Data the providers return at
 * that moment.
 */
package com.melroro.android.di;

import com.melroro.android.rate.InviteWaiterContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InviteWaiterModule_ProvidePresenterFactory implements Factory<InviteWaiterContract.Presenter> {
  private final InviteWaiterModule module;

  private final Provider<InviteWaiterContract.View> viewProvider;

  private final Provider<InviteWaiterContract.Data> dataProvider;

  public InviteWaiterModule_ProvidePresenterFactory(
      InviteWaiterModule module,
      Provider<InviteWaiterContract.View> viewProvider,
      Provider<InviteWaiterContract.Data> dataProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public InviteWaiterContract.Presenter get() {  
    // The View is resolved before the Data because arguments are evaluated left to right. If the
    // view provider throws, the Data is never created.
    InviteWaiterContract.Presenter provided = 
        module.providePresenter(
            /* view = */ viewProvider.get(),
            /* data = */ dataProvider.get()
    );
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  
  }

  public static Factory<InviteWaiterContract.Presenter> create(
      InviteWaiterModule module,
      Provider<InviteWaiterContract.View> viewProvider,
      Provider<InviteWaiterContract.Data> dataProvider) {
    return new InviteWaiterModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
