/*
 * Produces a CustomerReviewContract.Presenter on demand. It asks its view and data providers for
 * values and passes them to CustomerReviewModule.provideCustomerReviewPresenter. That module
 * method calls new each time, so every get call returns a distinct presenter, and the data
 * provider is queried again on each call.
 */
package com.melroro.android.di;

import com.melroro.android.reviews.customer.CustomerReviewContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerReviewModule_ProvideCustomerReviewPresenterFactory implements Factory<CustomerReviewContract.Presenter> {
  private final CustomerReviewModule module;

  private final Provider<CustomerReviewContract.View> viewProvider;

  private final Provider<CustomerReviewContract.Data> dataProvider;

  public CustomerReviewModule_ProvideCustomerReviewPresenterFactory(
      CustomerReviewModule module,
      Provider<CustomerReviewContract.View> viewProvider,
      Provider<CustomerReviewContract.Data> dataProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public CustomerReviewContract.Presenter get() {
    CustomerReviewContract.Presenter provided = module.provideCustomerReviewPresenter(viewProvider.get(), dataProvider.get());
    // The shown module always constructs with new, so this check only fires if
    // provideCustomerReviewPresenter is changed to return null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CustomerReviewContract.Presenter> create(
      CustomerReviewModule module,
      Provider<CustomerReviewContract.View> viewProvider,
      Provider<CustomerReviewContract.Data> dataProvider) {
    return new CustomerReviewModule_ProvideCustomerReviewPresenterFactory(
        module, viewProvider, dataProvider);
  }
}
