/*
 * Supplies ReservationContract's fragment Presenter to the injection graph by delegating to
 * ReservationFragmentModule.providePresenter. The constructor stores the module and two providers.
 * Each get() pulls a view and a data object from those providers, passes both to the module, and
 * rejects a null result. create() is a static shortcut for the constructor.
 */
package com.melroro.android.di;

import com.melroro.android.reservationbanner.ReservationContract;
import com.melroro.android.reservationbanner.ReservationFragmentContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReservationFragmentModule_ProvidePresenterFactory implements Factory<ReservationFragmentContract.Presenter> {
  private final ReservationFragmentModule module;
  private final Provider<ReservationFragmentContract.View> viewProvider;
  private final Provider<ReservationContract.Data> dataProvider;

  public ReservationFragmentModule_ProvidePresenterFactory(ReservationFragmentModule module,
      Provider<ReservationFragmentContract.View> viewProvider,
      Provider<ReservationContract.Data> dataProvider) {  
    // These assert checks run only when assertions are enabled; otherwise a null argument is
    // stored and fails later inside get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public ReservationFragmentContract.Presenter get() {  
    // Java evaluates arguments left to right, so the view provider is queried before the data
    // provider. Nothing is cached, so every get() reaches the module again.
    ReservationFragmentContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    // A null from the module becomes an immediate NullPointerException instead of being passed on
    // to the injection site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReservationFragmentContract.Presenter> create(ReservationFragmentModule module, Provider<ReservationFragmentContract.View> viewProvider, Provider<ReservationContract.Data> dataProvider) {  
    return new ReservationFragmentModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
