/*
 * Supplies ReservationContract.Presenter instances by taking one view and one data object from its
 * providers and passing them to ReservationModule.providePresenter. That method constructs a new
 * ReservationPresenterImpl, so each get() returns a distinct presenter. The data provider is also
 * asked again on each call. A null result is turned into a NullPointerException.
 */
package com.melroro.android.di;

import com.melroro.android.reservationbanner.ReservationContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReservationModule_ProvidePresenterFactory implements Factory<ReservationContract.Presenter> {
  private final ReservationModule module;
  private final Provider<ReservationContract.View> viewProvider;
  private final Provider<ReservationContract.Data> dataProvider;

  public ReservationModule_ProvidePresenterFactory(ReservationModule module,
      Provider<ReservationContract.View> viewProvider,
      Provider<ReservationContract.Data> dataProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public ReservationContract.Presenter get() {  
    // The view is fetched before the data object because Java evaluates arguments left to right,
    // which matters if either provider has side effects.
    ReservationContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReservationContract.Presenter> create(ReservationModule module, Provider<ReservationContract.View> viewProvider, Provider<ReservationContract.Data> dataProvider) {  
    return new ReservationModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
