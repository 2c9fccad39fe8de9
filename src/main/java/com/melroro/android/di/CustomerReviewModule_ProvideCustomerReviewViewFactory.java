/*
 * Exposes the view stored in a CustomerReviewModule as a Dagger factory. Get returns that same
 * instance on every call, so all consumers share the object given to the module's constructor.
 */
package com.melroro.android.di;

import com.melroro.android.reviews.customer.CustomerReviewContract;

import dagger.internal.Factory;

public final class CustomerReviewModule_ProvideCustomerReviewViewFactory implements Factory<CustomerReviewContract.View> {
  private final CustomerReviewModule module;

  public CustomerReviewModule_ProvideCustomerReviewViewFactory(CustomerReviewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CustomerReviewContract.View get() {
    CustomerReviewContract.View provided = module.provideCustomerReviewView();
    // A module built with a null view fails here on the first get.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CustomerReviewContract.View> create(CustomerReviewModule module) {
    return new CustomerReviewModule_ProvideCustomerReviewViewFactory(module);
  }
}
