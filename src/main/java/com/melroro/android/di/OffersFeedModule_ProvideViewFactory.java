/*
 * Supplies OffersFeedContract.View by asking OffersFeedModule.provideView() on each get(). Nothing
 * is cached, so repeat calls reach the module again.
 */
package com.melroro.android.di;

import com.melroro.android.main.OffersFeedContract;

import dagger.internal.Factory;

/**
 * Returns the view held by OffersFeedModule, the same instance on every get().
 */
public final class OffersFeedModule_ProvideViewFactory implements Factory<OffersFeedContract.View> {
  private final OffersFeedModule module;

  public OffersFeedModule_ProvideViewFactory(OffersFeedModule module) {
    // This only checks for null when assertions are on; with them off, the first get() throws
    // NullPointerException on the null module.
    assert module != null;
    this.module = module;
  }

  @Override
  public OffersFeedContract.View get() {
    OffersFeedContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OffersFeedContract.View> create(OffersFeedModule module) {
    return new OffersFeedModule_ProvideViewFactory(module);
  }
}
