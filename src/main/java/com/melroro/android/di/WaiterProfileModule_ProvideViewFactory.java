/*
 * Adapts WaiterProfileModule.provideView() to Dagger's Factory interface for the waiter profile
 * view. The static create() is equivalent to calling the constructor.
 */
package com.melroro.android.di;

import com.melroro.android.myprofilewaiter.WaiterProfileContract;

import dagger.internal.Factory;

/**
 * Returns the view held by WaiterProfileModule, the same instance on every get().
 */
public final class WaiterProfileModule_ProvideViewFactory
    implements Factory<WaiterProfileContract.View> {
  private final WaiterProfileModule module;

  public WaiterProfileModule_ProvideViewFactory(WaiterProfileModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WaiterProfileContract.View get() {
    // The module is called again on every get(). A null result becomes a NullPointerException
    // here, so callers of get() never receive null.
    WaiterProfileContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaiterProfileContract.View> create(WaiterProfileModule module) {
    return new WaiterProfileModule_ProvideViewFactory(module);
  }
}
