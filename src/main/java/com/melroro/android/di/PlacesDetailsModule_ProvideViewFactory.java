/*
 * Dagger factory for PlacesDetailsContract.View that delegates each get() to
 * PlacesDetailsModule.provideView(). It can serve as the view provider that the PlacesDetailsImpl
 * factory needs.
 */
package com.melroro.android.di;

import com.melroro.android.features.PlacesDetailsContract;

import dagger.internal.Factory;

/**
 * Returns the view held by PlacesDetailsModule, the same instance on every get().
 */
public final class PlacesDetailsModule_ProvideViewFactory
    implements Factory<PlacesDetailsContract.View> {
  private final PlacesDetailsModule module;

  public PlacesDetailsModule_ProvideViewFactory(PlacesDetailsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PlacesDetailsContract.View get() {
    PlacesDetailsContract.View provided = module.provideView();
    // A null view throws NullPointerException here rather than travelling on into dependants such
    // as providePlacesDetails.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PlacesDetailsContract.View> create(PlacesDetailsModule module) {
    return new PlacesDetailsModule_ProvideViewFactory(module);
  }
}
