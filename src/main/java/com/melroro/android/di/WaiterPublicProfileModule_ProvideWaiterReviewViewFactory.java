/*
 * Exposes the view held by a WaiterPublicProfileModule as a Factory. Every get() call returns the
 * same view the module received at construction.
 */
package com.melroro.android.di;

import com.melroro.android.profilewaiter.ProfileWaiterContract;

import dagger.internal.Factory;

public final class WaiterPublicProfileModule_ProvideWaiterReviewViewFactory
    implements Factory<ProfileWaiterContract.View> {
  private final WaiterPublicProfileModule module;

  public WaiterPublicProfileModule_ProvideWaiterReviewViewFactory(WaiterPublicProfileModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ProfileWaiterContract.View get() {  
    ProfileWaiterContract.View provided = module.provideWaiterReviewView();
    // A module built with a null view makes every call fail here with a NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ProfileWaiterContract.View> create(WaiterPublicProfileModule module) {  
    return new WaiterPublicProfileModule_ProvideWaiterReviewViewFactory(module);
  }
}
