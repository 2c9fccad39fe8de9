/*
 * Builds the CustomerOnboardingContract.Presenter for a Dagger graph. It draws a View, a
 * CustomerOnboardingContract.Data and a FollowingContract.Data from three providers and passes
 * them, in that order, to CustomerOnboardingModule.providePresenter. FollowingContract.Data is
 * also the type that CustomerOnboardingModule_ProvideFollowingDataFactory produces. The static
 * create method is the usual way in, and get runs the module method again on every call.
 */
package com.melroro.android.di;

import com.melroro.android.main.FollowingContract;
import com.melroro.android.onboarding.customer.CustomerOnboardingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerOnboardingModule_ProvidePresenterFactory
    implements Factory<CustomerOnboardingContract.Presenter> {
  private final CustomerOnboardingModule module;

  private final Provider<CustomerOnboardingContract.View> viewProvider;

  private final Provider<CustomerOnboardingContract.Data> dataProvider;

  /**
   * Holds a second data dependency that belongs to a different contract than this presenter's own
   * Data.
   */
  private final Provider<FollowingContract.Data> followingDataProvider;

  public CustomerOnboardingModule_ProvidePresenterFactory(
      CustomerOnboardingModule module,
      Provider<CustomerOnboardingContract.View> viewProvider,
      Provider<CustomerOnboardingContract.Data> dataProvider,
      Provider<FollowingContract.Data> followingDataProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert followingDataProvider != null;
    this.followingDataProvider = followingDataProvider;
  }

  @Override
  public CustomerOnboardingContract.Presenter get() {
    // Java evaluates arguments left to right, so the view provider is asked first, then the two
    // data providers. If any provider throws, the call stops before the module is reached.
    CustomerOnboardingContract.Presenter provided =
        module.providePresenter(
            viewProvider.get(), dataProvider.get(), followingDataProvider.get());
    // A null result is turned into a NullPointerException here, so callers of get never receive
    // null for this binding.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CustomerOnboardingContract.Presenter> create(
      CustomerOnboardingModule module,
      Provider<CustomerOnboardingContract.View> viewProvider,
      Provider<CustomerOnboardingContract.Data> dataProvider,
      Provider<FollowingContract.Data> followingDataProvider) {
    return new CustomerOnboardingModule_ProvidePresenterFactory(
        module, viewProvider, dataProvider, followingDataProvider);
  }
}
