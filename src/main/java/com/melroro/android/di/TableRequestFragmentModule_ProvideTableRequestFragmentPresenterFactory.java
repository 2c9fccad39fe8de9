/*
 * Produces the table-request presenter by fetching a view and a data object from their providers
 * and passing both to the module's presenter method. Each get() asks both providers again and
 * yields a new presenter; a null result becomes a NullPointerException.
 */
package com.melroro.android.di;

import com.melroro.android.table.TableRequestContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TableRequestFragmentModule_ProvideTableRequestFragmentPresenterFactory
        implements Factory<TableRequestContract.TableRequestFragmentBasePresenter> {
  private final TableRequestFragmentModule module;

  private final Provider<TableRequestContract.View> viewProvider;

  private final Provider<TableRequestContract.Data> dataProvider;

  public TableRequestFragmentModule_ProvideTableRequestFragmentPresenterFactory(
      TableRequestFragmentModule module,
      Provider<TableRequestContract.View> viewProvider,
      Provider<TableRequestContract.Data> dataProvider) {
    // Assertions fire only when enabled, so with them off a null provider is kept and fails only
    // when get() dereferences it.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public TableRequestContract.TableRequestFragmentBasePresenter get() {
    // The view is fetched before the data object because arguments are evaluated left to right.
    TableRequestContract.TableRequestFragmentBasePresenter provided =
        module.provideTableRequestFragmentPresenter(viewProvider.get(), dataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TableRequestContract.TableRequestFragmentBasePresenter> create(
      TableRequestFragmentModule module,
      Provider<TableRequestContract.View> viewProvider,
      Provider<TableRequestContract.Data> dataProvider) {
    return new TableRequestFragmentModule_ProvideTableRequestFragmentPresenterFactory(
        module, viewProvider, dataProvider);
  }
}
