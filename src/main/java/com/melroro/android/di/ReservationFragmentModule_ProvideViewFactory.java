/*
 * Supplies ReservationFragmentContract.View by forwarding each get() to
 * ReservationFragmentModule.provideView(). The factory holds only the module and keeps nothing
 * between calls.
 */
package com.melroro.android.di;

import com.melroro.android.reservationbanner.ReservationFragmentContract;

import dagger.internal.Factory;

/**
 * Returns the view held by ReservationFragmentModule, the same instance on every get().
 */
public final class ReservationFragmentModule_ProvideViewFactory
    implements Factory<ReservationFragmentContract.View> {
  private final ReservationFragmentModule module;

  public ReservationFragmentModule_ProvideViewFactory(ReservationFragmentModule module) {
    // This null check runs only with assertions enabled; if they are off, a null module is
    // accepted and the first get() throws NullPointerException.
    assert module != null;
    this.module = module;
  }

  @Override
  public ReservationFragmentContract.View get() {
    ReservationFragmentContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReservationFragmentContract.View> create(ReservationFragmentModule module) {
    return new ReservationFragmentModule_ProvideViewFactory(module);
  }
}
