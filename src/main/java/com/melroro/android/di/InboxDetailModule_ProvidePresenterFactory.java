/*
 * Creates an InboxDetailContract.Presenter on each get() by taking a View and a Data from their
 * providers. It passes both to InboxDetailModule.providePresenter, which wraps them in a new
 * InboxDetailPresenterImpl. The module and both providers come from the constructor or create and
 * are never replaced.
 */
package com.melroro.android.di;

import com.melroro.android.inboxdetail.InboxDetailContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxDetailModule_ProvidePresenterFactory
    implements Factory<InboxDetailContract.Presenter> {
  private final InboxDetailModule module;

  private final Provider<InboxDetailContract.View> viewProvider;

  private final Provider<InboxDetailContract.Data> dataProvider;

  public InboxDetailModule_ProvidePresenterFactory(
      InboxDetailModule module,
      Provider<InboxDetailContract.View> viewProvider,
      Provider<InboxDetailContract.Data> dataProvider) {
    // Checked only when assertions are enabled; otherwise a null fails on the first get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public InboxDetailContract.Presenter get() {
    // Each call fetches a fresh view and data, view first, and the new presenter gets exactly
    // these two objects.
    InboxDetailContract.Presenter provided =
        module.providePresenter(viewProvider.get(), dataProvider.get());
    // Cannot trigger with the shown module, which always returns a new presenter, but it keeps the
    // non-null result of get().
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InboxDetailContract.Presenter> create(
      InboxDetailModule module,
      Provider<InboxDetailContract.View> viewProvider,
      Provider<InboxDetailContract.Data> dataProvider) {
    return new InboxDetailModule_ProvidePresenterFactory(
        module, viewProvider, dataProvider);
  }
}
