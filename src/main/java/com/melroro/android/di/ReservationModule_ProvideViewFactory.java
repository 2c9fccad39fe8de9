/*
 * Dagger factory for ReservationContract.View that calls ReservationModule.provideView() on each
 * get(). It is separate from the factory for ReservationFragmentContract.View in the same package.
 */
package com.melroro.android.di;

import com.melroro.android.reservationbanner.ReservationContract;

import dagger.internal.Factory;

/**
 * Returns the view held by ReservationModule, the same instance on every get().
 */
public final class ReservationModule_ProvideViewFactory
    implements Factory<ReservationContract.View> {
  private final ReservationModule module;

  public ReservationModule_ProvideViewFactory(ReservationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ReservationContract.View get() {
    ReservationContract.View provided = module.provideView();
    // The binding is not marked @Nullable, so a null result becomes an immediate
    // NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReservationContract.View> create(ReservationModule module) {
    return new ReservationModule_ProvideViewFactory(module);
  }
}
