/*
 * Factory that delivers PromoCodeContract.View to Dagger by forwarding each get() to
 * PromoCodeModule.provideView().
 */
package com.melroro.android.di;

import com.melroro.android.redeem.PromoCodeContract;

import dagger.internal.Factory;

/**
 * Returns the view held by PromoCodeModule, the same instance on every get().
 */
public final class PromoCodeModule_ProvideViewFactory implements Factory<PromoCodeContract.View> {
  private final PromoCodeModule module;

  public PromoCodeModule_ProvideViewFactory(PromoCodeModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PromoCodeContract.View get() {
    PromoCodeContract.View provided = module.provideView();
    // The module must not return null; if it does, get() throws NullPointerException with the
    // standard @Provides message.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PromoCodeContract.View> create(PromoCodeModule module) {
    return new PromoCodeModule_ProvideViewFactory(module);
  }
}
