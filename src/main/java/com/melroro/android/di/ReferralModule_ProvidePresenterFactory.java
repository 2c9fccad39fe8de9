/*
 * Produces the referral presenter on demand from four providers. get() takes one view, one
 * referral data source, one following data source and one GoogleApiClient, in that order, and
 * passes them to ReferralModule.providePresenter, which builds a new ReferralPresenterImpl. All
 * four inputs are fixed at construction, through either the constructor or create.
 */
package com.melroro.android.di;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.referral.ReferralContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReferralModule_ProvidePresenterFactory implements Factory<ReferralContract.Presenter> {
  private final ReferralModule module;

  private final Provider<ReferralContract.View> viewProvider;

  private final Provider<ReferralContract.Data> dataProvider;

  /**
   * Supplies FollowingContract.Data, a second data source alongside dataProvider. Every presenter
   * needs both.
   */
  private final Provider<FollowingContract.Data> follDataProvider;

  private final Provider<GoogleApiClient> apiClientProvider;

  public ReferralModule_ProvidePresenterFactory(ReferralModule module,
      Provider<ReferralContract.View> viewProvider,
      Provider<ReferralContract.Data> dataProvider,
      Provider<FollowingContract.Data> follDataProvider,
      Provider<GoogleApiClient> apiClientProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert follDataProvider != null;
    this.follDataProvider = follDataProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override 
  public ReferralContract.Presenter get() {  
    // All four providers are called on every get(), so each presenter receives whatever they
    // return at that moment. A throw from any of them aborts the call before the module is
    // reached.
    ReferralContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get(), follDataProvider.get(), apiClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReferralContract.Presenter> create(ReferralModule module,
      Provider<ReferralContract.View> viewProvider,
      Provider<ReferralContract.Data> dataProvider,
      Provider<FollowingContract.Data> follDataProvider,
      Provider<GoogleApiClient> apiClientProvider) {  
    return new ReferralModule_ProvidePresenterFactory(module, viewProvider, dataProvider, follDataProvider, apiClientProvider);
  }
}
