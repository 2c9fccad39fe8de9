/*
 * Dagger factory for OffersCreationContract.View that calls OffersCreateModule.provideView() on
 * every get(). It has no state apart from the module reference.
 */
package com.melroro.android.di;

import com.melroro.android.offers.OffersCreationContract;

import dagger.internal.Factory;

/**
 * Returns the view held by OffersCreateModule, the same instance on every get().
 */
public final class OffersCreateModule_ProvideViewFactory
    implements Factory<OffersCreationContract.View> {
  private final OffersCreateModule module;

  public OffersCreateModule_ProvideViewFactory(OffersCreateModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OffersCreationContract.View get() {
    OffersCreationContract.View provided = module.provideView();
    // A null from the module is turned into an immediate NullPointerException instead of being
    // handed to the injection site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OffersCreationContract.View> create(OffersCreateModule module) {
    return new OffersCreateModule_ProvideViewFactory(module);
  }
}
