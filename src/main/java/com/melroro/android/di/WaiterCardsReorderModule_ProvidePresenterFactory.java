package com.melroro.android.di;

import com.melroro.android.ordercards.WaiterCardsReorderContract;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the waiter-cards reorder presenter by taking a view and a data object from their
 * providers and passing both to the module's providePresenter. Each get() queries both providers
 * again and returns a newly built presenter, and a null result is refused with a
 * NullPointerException.
 */
public final class WaiterCardsReorderModule_ProvidePresenterFactory
        implements Factory<WaiterCardsReorderContract.Presenter> {
  private final WaiterCardsReorderModule module;

  private final Provider<WaiterCardsReorderContract.View> vProvider;

  private final Provider<WaiterCardsReorderContract.Data> dProvider;

  public WaiterCardsReorderModule_ProvidePresenterFactory(
          WaiterCardsReorderModule module,
      Provider<WaiterCardsReorderContract.View> vProvider,
      Provider<WaiterCardsReorderContract.Data> dProvider) {
    // Effective only with assertions enabled; with them off, a null provider is kept and fails
    // when get() calls it.
    assert module != null;
    this.module = module;
    assert vProvider != null;
    this.vProvider = vProvider;
    assert dProvider != null;
    this.dProvider = dProvider;
  }

  @Override
  public WaiterCardsReorderContract.Presenter get() {
    // The view is fetched before the data object, following left-to-right argument evaluation.
    WaiterCardsReorderContract.Presenter provided =
        module.providePresenter(vProvider.get(), dProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaiterCardsReorderContract.Presenter> create(
          WaiterCardsReorderModule module,
      Provider<WaiterCardsReorderContract.View> vProvider,
      Provider<WaiterCardsReorderContract.Data> dProvider) {
    return new WaiterCardsReorderModule_ProvidePresenterFactory(module, vProvider, dProvider);
  }
}
