/*
 * Gives Dagger the deep-link screen's View. get() asks the module on each call and rejects null
 * with a NullPointerException. create is a static shortcut for the constructor.
 */
package com.melroro.android.di;

import com.melroro.android.deeplinking.DeepLinkContract;

import dagger.internal.Factory;

/**
 * Returns the view held by DeepLinkModule, the same instance on every get().
 */
public final class DeepLinkModule_ProvideViewFactory implements Factory<DeepLinkContract.View> {
  private final DeepLinkModule module;

  public DeepLinkModule_ProvideViewFactory(DeepLinkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DeepLinkContract.View get() {
    DeepLinkContract.View provided = module.provideView();
    // The check stops a null view from reaching the object injected with it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DeepLinkContract.View> create(DeepLinkModule module) {
    return new DeepLinkModule_ProvideViewFactory(module);
  }
}
