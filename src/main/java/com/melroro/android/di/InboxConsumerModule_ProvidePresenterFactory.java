/*
 * Supplies an InboxConsumerContract.Presenter by fetching a View and a Data from their providers
 * and handing both to InboxConsumerModule.providePresenter. A null result is rejected. Nothing is
 * cached, so each get() asks both providers and the module again.
 */
package com.melroro.android.di;

import com.melroro.android.inbox.InboxConsumerContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxConsumerModule_ProvidePresenterFactory
    implements Factory<InboxConsumerContract.Presenter> {
  private final InboxConsumerModule module;

  private final Provider<InboxConsumerContract.View> viewProvider;

  private final Provider<InboxConsumerContract.Data> dataProvider;

  public InboxConsumerModule_ProvidePresenterFactory(
      InboxConsumerModule module,
      Provider<InboxConsumerContract.View> viewProvider,
      Provider<InboxConsumerContract.Data> dataProvider) {
    // These checks fire only with assertions enabled, so otherwise a null module or provider fails
    // on the first get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public InboxConsumerContract.Presenter get() {
    // The view provider is read before the data provider, and the presenter receives exactly the
    // two objects fetched on this call.
    InboxConsumerContract.Presenter provided =
        module.providePresenter(viewProvider.get(), dataProvider.get());
    // Guarantees that get() never returns null; the exception message names the rule the module
    // broke.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InboxConsumerContract.Presenter> create(
      InboxConsumerModule module,
      Provider<InboxConsumerContract.View> viewProvider,
      Provider<InboxConsumerContract.Data> dataProvider) {
    return new InboxConsumerModule_ProvidePresenterFactory(
        module, viewProvider, dataProvider);
  }
}
