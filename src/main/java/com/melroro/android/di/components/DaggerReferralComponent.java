/*
 * Builds the provider graph for ReferralDialogFragment. ReferralModule supplies the view and two
 * data providers, referral data and following data. Each data provider is made from
 * ApplicationModule's app context, OkHttp client and base URL, and ApplicationModule also supplies
 * a GoogleApiClient. ReferralModule's presenter factory then takes the view, both data providers
 * and the client. The fragment's members injector receives that presenter provider. The Builder
 * requires both modules, and inject() is the only entry point into the graph.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ApplicationModule_ProvideAppContextFactory;
import com.melroro.android.di.ApplicationModule_ProvideBaseUrlFactory;
import com.melroro.android.di.ApplicationModule_ProvideGoogleApiClientFactory;
import com.melroro.android.di.ApplicationModule_ProvideOkHttpClientFactory;
import com.melroro.android.di.ReferralModule;
import com.melroro.android.di.ReferralModule_ProvideDataFactory;
import com.melroro.android.di.ReferralModule_ProvideFollowDataFactory;
import com.melroro.android.di.ReferralModule_ProvidePresenterFactory;
import com.melroro.android.di.ReferralModule_ProvideViewFactory;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.referral.ReferralContract;
import com.melroro.android.referral.ReferralDialogFragment;
import com.melroro.android.referral.ReferralDialogFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Wires ReferralModule and ApplicationModule into ReferralDialogFragment's injector.
 */
public final class DaggerReferralComponent implements ReferralComponent {
  private Provider<ReferralContract.View> provideViewProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<ReferralContract.Data> provideDataProvider;

  /**
   * Following data is typed by FollowingContract from the main package, a different contract from
   * ReferralContract.Data, though both are built from the same three inputs.
   */
  private Provider<FollowingContract.Data> provideFollowDataProvider;

  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  private Provider<ReferralContract.Presenter> providePresenterProvider;

  private MembersInjector<ReferralDialogFragment> referralDialogFragmentMembersInjector;

  private DaggerReferralComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each field is assigned before any create() call that takes it. The presenter needs five
   * earlier providers, so it must stay last before the injector.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        ReferralModule_ProvideViewFactory.create(builder.referralModule);

    this.provideAppContextProvider =
        ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule);

    this.provideOkHttpClientProvider =
        ApplicationModule_ProvideOkHttpClientFactory.create(builder.applicationModule);

    this.provideBaseUrlProvider =
        ApplicationModule_ProvideBaseUrlFactory.create(builder.applicationModule);

    this.provideDataProvider =
        ReferralModule_ProvideDataFactory.create(
            builder.referralModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // This receives the same context, client and base URL providers as provideDataProvider. The
    // two data objects therefore draw on identical inputs while remaining separate providers.
    this.provideFollowDataProvider =
        ReferralModule_ProvideFollowDataFactory.create(
            builder.referralModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.provideGoogleApiClientProvider =
        ApplicationModule_ProvideGoogleApiClientFactory.create(builder.applicationModule);

    // The argument order follows the factory's parameter list: view, referral data, following
    // data, then the GoogleApiClient.
    this.providePresenterProvider =
        ReferralModule_ProvidePresenterFactory.create(
            builder.referralModule,
            provideViewProvider,
            provideDataProvider,
            provideFollowDataProvider,
            provideGoogleApiClientProvider);

    this.referralDialogFragmentMembersInjector =
        ReferralDialogFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providePresenterProvider);
  }

  @Override
  public void inject(ReferralDialogFragment referralDialogFragment) {
    referralDialogFragmentMembersInjector.injectMembers(referralDialogFragment);
  }

  public static final class Builder {
    private ReferralModule referralModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    public ReferralComponent build() {
      // build() checks ReferralModule first and ApplicationModule second. If either is missing, it
      // throws IllegalStateException before the private constructor runs.
      if (referralModule == null) {
        throw new IllegalStateException("referralModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerReferralComponent(this);
    }

    /**
     * A null argument throws NullPointerException immediately. A later call with another module
     * replaces the stored one, and only the module present at build() is used.
     */
    public Builder referralModule(ReferralModule referralModule) {
      if (referralModule == null) {
        throw new NullPointerException("referralModule");
      }
      this.referralModule = referralModule;
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
