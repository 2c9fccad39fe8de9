/*
 * Builds an InstantInviteContract.Presenter on each get() by fetching a View and a Data from
 * providers. It calls InstantInviteModule.providePresenter, which wraps them in a new
 * InstantInvitePresenterImpl. The module and providers are fixed at construction or through
 * create, and nothing is cached between calls.
 */
package com.melroro.android.di;

import com.melroro.android.invite.InstantInviteContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstantInviteModule_ProvidePresenterFactory
    implements Factory<InstantInviteContract.Presenter> {
  private final InstantInviteModule module;

  private final Provider<InstantInviteContract.View> viewProvider;

  private final Provider<InstantInviteContract.Data> dataProvider;

  public InstantInviteModule_ProvidePresenterFactory(
      InstantInviteModule module,
      Provider<InstantInviteContract.View> viewProvider,
      Provider<InstantInviteContract.Data> dataProvider) {
    // Active only with assertions enabled; otherwise a null module or provider surfaces as an
    // exception in get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public InstantInviteContract.Presenter get() {
    // Each call obtains a new view and data from the providers, view first, and passes them on
    // unchanged.
    InstantInviteContract.Presenter provided =
        module.providePresenter(viewProvider.get(), dataProvider.get());
    // Keeps the non-null contract of get().
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InstantInviteContract.Presenter> create(
      InstantInviteModule module,
      Provider<InstantInviteContract.View> viewProvider,
      Provider<InstantInviteContract.Data> dataProvider) {
    return new InstantInviteModule_ProvidePresenterFactory(
        module, viewProvider, dataProvider);
  }
}
