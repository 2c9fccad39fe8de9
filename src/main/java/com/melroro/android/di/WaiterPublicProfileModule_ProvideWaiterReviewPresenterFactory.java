/*
 * Adapts WaiterPublicProfileModule.provideWaiterReviewPresenter to a Factory. get() pulls a view,
 * a profile data object and a following data object from three providers, passes them to the
 * module, and returns the presenter, throwing a NullPointerException instead of returning null.
 */
package com.melroro.android.di;

import com.melroro.android.main.FollowingContract;
import com.melroro.android.profilewaiter.ProfileWaiterContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WaiterPublicProfileModule_ProvideWaiterReviewPresenterFactory
    implements Factory<ProfileWaiterContract.Presenter> {
  private final WaiterPublicProfileModule module;
  private final Provider<ProfileWaiterContract.View> viewProvider;
  private final Provider<ProfileWaiterContract.Data> dataProvider;
  private final Provider<FollowingContract.Data> followingDataProvider;

  public WaiterPublicProfileModule_ProvideWaiterReviewPresenterFactory(WaiterPublicProfileModule module,
      Provider<ProfileWaiterContract.View> viewProvider,
      Provider<ProfileWaiterContract.Data> dataProvider,
      Provider<FollowingContract.Data> followingDataProvider) {  
    // Each assert checks one argument, and only when assertions are enabled. A null provider
    // otherwise goes undetected until get() calls it.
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
  public ProfileWaiterContract.Presenter get() {  
    // Providers are asked in the order view, profile data, following data. Each call yields a new
    // presenter, and the two data objects are whatever their providers return on that call.
    ProfileWaiterContract.Presenter provided = module.provideWaiterReviewPresenter(viewProvider.get(), dataProvider.get(), followingDataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ProfileWaiterContract.Presenter> create(WaiterPublicProfileModule module, Provider<ProfileWaiterContract.View> viewProvider, Provider<ProfileWaiterContract.Data> dataProvider, Provider<FollowingContract.Data> followingDataProvider) {  
    return new WaiterPublicProfileModule_ProvideWaiterReviewPresenterFactory(module, viewProvider, dataProvider, followingDataProvider);
  }
}
