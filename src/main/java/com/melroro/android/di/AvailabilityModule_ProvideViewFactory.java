/*
 * Gives Dagger the schedule screen's View. get() asks the module on each call and throws
 * NullPointerException if the module has none to return. The constructor's assert runs only when
 * assertions are enabled.
 */
package com.melroro.android.di;

import com.melroro.android.availability.AvailabilityContract;

import dagger.internal.Factory;

/**
 * Returns the view held by AvailabilityModule, the same instance on every get().
 */
public final class AvailabilityModule_ProvideViewFactory
    implements Factory<AvailabilityContract.View> {
  private final AvailabilityModule module;

  public AvailabilityModule_ProvideViewFactory(AvailabilityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AvailabilityContract.View get() {
    AvailabilityContract.View provided = module.provideView();
    // A null view fails here instead of reaching the presenter built from it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AvailabilityContract.View> create(AvailabilityModule module) {
    return new AvailabilityModule_ProvideViewFactory(module);
  }
}
