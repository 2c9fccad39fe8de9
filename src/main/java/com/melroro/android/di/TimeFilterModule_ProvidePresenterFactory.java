/*
 * Builds TimeFilterDialogContract.Presenter for Dagger from the module and a provider of
 * TimeFilterDialogContract.View. Each get() pulls a view first, then passes it to
 * providePresenter, so the presenter is built with whatever view the provider returns at that
 * moment.
 */
package com.melroro.android.di;

import com.melroro.android.main.TimeFilterDialogContract;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies TimeFilterDialogContract.Presenter through TimeFilterModule.providePresenter.
 */
public final class TimeFilterModule_ProvidePresenterFactory
    implements Factory<TimeFilterDialogContract.Presenter> {
  private final TimeFilterModule module;
  /**
   * Asked again on every get(); whether presenters share one view depends on this provider, which
   * is not scoped here.
   */
  private final Provider<TimeFilterDialogContract.View> vProvider;

  public TimeFilterModule_ProvidePresenterFactory(TimeFilterModule module, Provider<TimeFilterDialogContract.View> vProvider) {
    assert module != null;
    this.module = module;
    // Both null checks run only when JVM assertions are enabled; otherwise null arguments are
    // stored and fail on the first get().
    assert vProvider != null;
    this.vProvider = vProvider;
  }

  @Override
  public TimeFilterDialogContract.Presenter get() {
    // The view is resolved before providePresenter is called, so a failure in the view provider
    // means no presenter is built.
    TimeFilterDialogContract.Presenter provided = module.providePresenter(vProvider.get());
    // A null presenter is rejected with NullPointerException, because the binding is not marked
    // @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TimeFilterDialogContract.Presenter> create(TimeFilterModule module, Provider<TimeFilterDialogContract.View> vProvider) {
    return new TimeFilterModule_ProvidePresenterFactory(module, vProvider);
  }
}
