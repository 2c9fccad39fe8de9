/*
 * Produces a TippingFeature by fetching a view and a data object from their providers and passing
 * both to the module's provideTippingFeature. Each get() asks both providers again and constructs
 * a new TippingFeature, and a null result becomes a NullPointerException.
 */
package com.melroro.android.di;

import com.melroro.android.tipping.TippingFeature;
import com.melroro.android.tipping.TippingFeatureContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TippingFeatureModule_ProvideTippingFeatureFactory implements Factory<TippingFeature> {
  private final TippingFeatureModule module;

  private final Provider<TippingFeatureContract.View> vProvider;

  private final Provider<TippingFeatureContract.Data> dProvider;

  public TippingFeatureModule_ProvideTippingFeatureFactory(
          TippingFeatureModule module, Provider<TippingFeatureContract.View> vProvider, Provider<TippingFeatureContract.Data> dProvider) {
    // Checked only with JVM assertions enabled; otherwise a null provider fails later when get()
    // calls it.
    assert module != null;
    this.module = module;
    assert vProvider != null;
    this.vProvider = vProvider;
    assert dProvider != null;
    this.dProvider = dProvider;
  }

  @Override
  public TippingFeature get() {
    // The view provider is queried before the data provider, following left-to-right argument
    // evaluation.
    TippingFeature provided = module.provideTippingFeature(vProvider.get(), dProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TippingFeature> create(
          TippingFeatureModule module, Provider<TippingFeatureContract.View> vProvider, Provider<TippingFeatureContract.Data> dProvider) {
    return new TippingFeatureModule_ProvideTippingFeatureFactory(module, vProvider, dProvider);
  }
}
