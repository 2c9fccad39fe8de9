/*
 * Dagger members injector for TableRequestFragment. It first runs the BaseFragment injector, then
 * fills the fragment's presenter and its integer dataSource from their providers.
 */
package com.melroro.android.table;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TableRequestFragment_MembersInjector implements MembersInjector<TableRequestFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<TableRequestContract.TableRequestFragmentBasePresenter> presenterProvider;
  private final Provider<Integer> dataSourceProvider;

  public TableRequestFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<TableRequestContract.TableRequestFragmentBasePresenter> presenterProvider,
      Provider<Integer> dataSourceProvider) {
    // These asserts run only when assertions are enabled. Without them, a null argument is stored
    // and fails later, when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public void injectMembers(TableRequestFragment instance) {
    // A null fragment is rejected before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's own. Each provider's get() runs once per
    // injection, so whether two fragments share a presenter depends on how that provider is bound.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.dataSource = dataSourceProvider.get();
  }

  public static MembersInjector<TableRequestFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<TableRequestContract.TableRequestFragmentBasePresenter> presenterProvider,
      Provider<Integer> dataSourceProvider) {
    return new TableRequestFragment_MembersInjector(
        supertypeInjector, presenterProvider, dataSourceProvider);
  }
}
