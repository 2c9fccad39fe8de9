/*
 * Factory that returns the view held by a WaiterReviewModule, throwing NullPointerException when
 * the module was constructed with a null view.
 */
package com.melroro.android.di;

import com.melroro.android.reviews.waiter.WaiterReviewContract;

import dagger.internal.Factory;

public final class WaiterReviewModule_ProvideWaiterReviewViewFactory implements Factory<WaiterReviewContract.View> {

 private  final WaiterReviewModule module;

  public WaiterReviewModule_ProvideWaiterReviewViewFactory(WaiterReviewModule module) {
      assert module != null;
      this.module = module;
  }
  @Override
  public WaiterReviewContract.View get() {
      // Every call returns the object the module stored, so repeated calls share one view
      // instance.
      WaiterReviewContract.View provided = module.provideWaiterReviewView();
      if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      }
      return provided;
  }

  public static Factory<WaiterReviewContract.View> create(WaiterReviewModule module) {
      return new WaiterReviewModule_ProvideWaiterReviewViewFactory(module);
  }
}
