/*
 * Exposes the view stored in a WaiterMenuModule as a Factory, and returns that same view on every
 * get() call.
 */
package com.melroro.android.di;

import com.melroro.android.main.WaiterMenuContract;

import dagger.internal.Factory;

public final class WaiterMenuModule_ProvideMainFragmentViewFactory
    implements Factory<WaiterMenuContract.View> {
  private final WaiterMenuModule module;

  public WaiterMenuModule_ProvideMainFragmentViewFactory(WaiterMenuModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public WaiterMenuContract.View get() {  
    WaiterMenuContract.View provided = module.provideMainFragmentView();
    // If the module was constructed with a null view, every get() throws here instead of returning
    // null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaiterMenuContract.View> create(WaiterMenuModule module) {  
    return new WaiterMenuModule_ProvideMainFragmentViewFactory(module);
  }
}
