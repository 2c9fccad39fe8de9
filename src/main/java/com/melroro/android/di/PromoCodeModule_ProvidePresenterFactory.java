/*
 * Supplies the promo-code presenter on demand. Each get() pulls one view and one data object from
 * the two stored providers, passes them to PromoCodeModule.providePresenter, and rejects a null
 * result. The module and both providers are fixed at construction, either through the constructor
 * or through the static create method, which does the same thing.
 */
package com.melroro.android.di;

import com.melroro.android.redeem.PromoCodeContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromoCodeModule_ProvidePresenterFactory implements Factory<PromoCodeContract.Presenter> {
  private final PromoCodeModule module;

  private final Provider<PromoCodeContract.View> viewProvider;

  private final Provider<PromoCodeContract.Data> dataProvider;

  public PromoCodeModule_ProvidePresenterFactory(PromoCodeModule module,
      Provider<PromoCodeContract.View> viewProvider,
      Provider<PromoCodeContract.Data> dataProvider) {  
    // These asserts run only when the JVM has assertions enabled. Without that, a null is stored
    // here and only fails later, as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override 
  public PromoCodeContract.Presenter get() {  
    PromoCodeContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PromoCodeContract.Presenter> create(PromoCodeModule module,
      Provider<PromoCodeContract.View> viewProvider,
      Provider<PromoCodeContract.Data> dataProvider) {  
    return new PromoCodeModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
