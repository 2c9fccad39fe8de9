/*
 * Produces FollowingContract.Presenter values by taking one view and one data object from its
 * providers and passing them to FollowingModule.providePresenter. Because that method uses new,
 * each get returns a fresh FollowingPresenterImpl built around whatever the providers return at
 * that moment.
 */
package com.melroro.android.di;

import com.melroro.android.main.FollowingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowingModule_ProvidePresenterFactory implements Factory<FollowingContract.Presenter> {
  private final FollowingModule module;

  private final Provider<FollowingContract.View> viewProvider;

  private final Provider<FollowingContract.Data> dataProvider;

  public FollowingModule_ProvidePresenterFactory(
      FollowingModule module,
      Provider<FollowingContract.View> viewProvider,
      Provider<FollowingContract.Data> dataProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public FollowingContract.Presenter get() {
    // The view is fetched before the data. If the view provider throws, the data provider is never
    // called.
    FollowingContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FollowingContract.Presenter> create(
      FollowingModule module,
      Provider<FollowingContract.View> viewProvider,
      Provider<FollowingContract.Data> dataProvider) {
    return new FollowingModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
