/*
 * Builds a PlacesDetailsImpl for Dagger from two inputs: the module and a provider of
 * PlacesDetailsContract.View. On each get() it first pulls a view from that provider, then passes
 * it to providePlacesDetails, so one get() makes one call to each.
 */
package com.melroro.android.di;

import com.melroro.android.features.PlacesDetailsContract;
import com.melroro.android.features.PlacesDetailsImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies PlacesDetailsImpl through PlacesDetailsModule.providePlacesDetails.
 */
public final class PlacesDetailsModule_ProvidePlacesDetailsFactory
    implements Factory<PlacesDetailsImpl> {
  private final PlacesDetailsModule module;
  /**
   * Source of the view argument; it is asked again on every get(), so any scoping of the view
   * comes from this provider, not from this factory.
   */
  private final Provider<PlacesDetailsContract.View> placesDetailsViewProvider;

  public PlacesDetailsModule_ProvidePlacesDetailsFactory(PlacesDetailsModule module, Provider<PlacesDetailsContract.View> placesDetailsViewProvider) {
    assert module != null;
    this.module = module;
    // Both asserts depend on JVM assertions being enabled; with them off, null arguments are
    // stored and fail on the first get().
    assert placesDetailsViewProvider != null;
    this.placesDetailsViewProvider = placesDetailsViewProvider;
  }

  @Override
  public PlacesDetailsImpl get() {
    // The view provider runs before the module method, so an exception from the provider stops
    // get() before providePlacesDetails is reached.
    PlacesDetailsImpl provided = module.providePlacesDetails(placesDetailsViewProvider.get());
    // A null PlacesDetailsImpl is rejected with NullPointerException, because this binding is not
    // marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PlacesDetailsImpl> create(PlacesDetailsModule module, Provider<PlacesDetailsContract.View> placesDetailsViewProvider) {
    return new PlacesDetailsModule_ProvidePlacesDetailsFactory(module, placesDetailsViewProvider);
  }
}
