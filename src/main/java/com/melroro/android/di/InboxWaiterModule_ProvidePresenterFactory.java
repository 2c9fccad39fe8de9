/*
 * Turns a waiter View and Data, drawn from two providers, into an InboxWaiterContract.Presenter by
 * calling InboxWaiterModule.providePresenter, which builds a new InboxWaiterPresenterImpl. The
 * factory stores only the module and the providers, so each get() builds another presenter from
 * freshly fetched inputs.
 */
package com.melroro.android.di;

import com.melroro.android.inbox.InboxWaiterContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxWaiterModule_ProvidePresenterFactory
    implements Factory<InboxWaiterContract.Presenter> {
  private final InboxWaiterModule module;

  private final Provider<InboxWaiterContract.View> viewProvider;

  private final Provider<InboxWaiterContract.Data> dataProvider;

  public InboxWaiterModule_ProvidePresenterFactory(
      InboxWaiterModule module,
      Provider<InboxWaiterContract.View> viewProvider,
      Provider<InboxWaiterContract.Data> dataProvider) {
    // These checks take effect only when assertions are enabled; otherwise a null fails on first
    // use in get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public InboxWaiterContract.Presenter get() {
    // The view is fetched before the data, and both go straight into the new presenter's
    // constructor.
    InboxWaiterContract.Presenter provided =
        module.providePresenter(viewProvider.get(), dataProvider.get());
    // Keeps the non-null result of get() even if the module returned null.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InboxWaiterContract.Presenter> create(
      InboxWaiterModule module,
      Provider<InboxWaiterContract.View> viewProvider,
      Provider<InboxWaiterContract.Data> dataProvider) {
    return new InboxWaiterModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
