/*
 * Supplies TippingFeatureContract.View by asking TippingFeatureModule.provideView() on every
 * get(). The factory holds only the module and keeps nothing between calls.
 */
package com.melroro.android.di;

import com.melroro.android.tipping.TippingFeatureContract;

import dagger.internal.Factory;

/**
 * Returns the view held by TippingFeatureModule, the same instance on every get().
 */
public final class TippingFeatureModule_ProvideViewFactory
    implements Factory<TippingFeatureContract.View> {
  private final TippingFeatureModule module;

  public TippingFeatureModule_ProvideViewFactory(TippingFeatureModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TippingFeatureContract.View get() {
    TippingFeatureContract.View provided = module.provideView();
    // The binding is not marked @Nullable, so a null view becomes an immediate
    // NullPointerException with the standard @Provides message.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TippingFeatureContract.View> create(TippingFeatureModule module) {
    return new TippingFeatureModule_ProvideViewFactory(module);
  }
}
