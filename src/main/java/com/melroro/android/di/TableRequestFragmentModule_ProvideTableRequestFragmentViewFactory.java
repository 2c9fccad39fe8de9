/*
 * Exposes the view stored in the module through a Dagger factory; get() returns that same
 * reference on every call and throws if it is null.
 */
package com.melroro.android.di;

import com.melroro.android.table.TableRequestContract;

import dagger.internal.Factory;

public final class TableRequestFragmentModule_ProvideTableRequestFragmentViewFactory
        implements Factory<TableRequestContract.View> {
  private final TableRequestFragmentModule module;

  public TableRequestFragmentModule_ProvideTableRequestFragmentViewFactory(
      TableRequestFragmentModule module) {
    // Checked only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public TableRequestContract.View get() {
    TableRequestContract.View provided = module.provideTableRequestFragmentView();
    // A module built with a null view is caught here at first lookup rather than at construction.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TableRequestContract.View> create(TableRequestFragmentModule module) {
    return new TableRequestFragmentModule_ProvideTableRequestFragmentViewFactory(module);
  }
}
