/*
 * Dagger factory that obtains WaiterCardsReorderContract.View from
 * WaiterCardsReorderModule.provideView() on each get(). No caching happens here, so instance reuse
 * depends only on the module.
 */
package com.melroro.android.di;

import com.melroro.android.ordercards.WaiterCardsReorderContract;

import dagger.internal.Factory;

/**
 * Returns the view held by WaiterCardsReorderModule, the same instance on every get().
 */
public final class WaiterCardsReorderModule_ProvideViewFactory
    implements Factory<WaiterCardsReorderContract.View> {
  private final WaiterCardsReorderModule module;

  public WaiterCardsReorderModule_ProvideViewFactory(WaiterCardsReorderModule module) {
    // Effective only when JVM assertions are enabled; with them off, a null module is stored and
    // the first get() throws NullPointerException.
    assert module != null;
    this.module = module;
  }

  @Override
  public WaiterCardsReorderContract.View get() {
    WaiterCardsReorderContract.View provided = module.provideView();
    // A null result is refused here rather than being passed to whatever injects the view.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaiterCardsReorderContract.View> create(WaiterCardsReorderModule module) {
    return new WaiterCardsReorderModule_ProvideViewFactory(module);
  }
}
