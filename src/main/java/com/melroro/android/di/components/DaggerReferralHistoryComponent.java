/*
 * Wires ReferralHistoryFragment in the earnings package to its presenter. ReferralHistoryModule
 * provides the view, and it builds the Data provider from ApplicationModule's app context, OkHttp
 * client and base URL. The presenter provider combines view and data, and the fragment's members
 * injector receives it. The ReferralContract used here is the earnings one, not the one in the
 * referral package, so its View, Data and Presenter are separate types. Construction goes
 * builder(), both module setters, then build(), after which initialize() fixes every provider
 * once.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ApplicationModule_ProvideAppContextFactory;
import com.melroro.android.di.ApplicationModule_ProvideBaseUrlFactory;
import com.melroro.android.di.ApplicationModule_ProvideOkHttpClientFactory;
import com.melroro.android.di.ReferralHistoryModule;
import com.melroro.android.di.ReferralHistoryModule_ProvideDataFactory;
import com.melroro.android.di.ReferralHistoryModule_ProvidePresenterFactory;
import com.melroro.android.di.ReferralHistoryModule_ProvideViewFactory;
import com.melroro.android.earnings.ReferralContract;
import com.melroro.android.earnings.ReferralHistoryFragment;
import com.melroro.android.earnings.ReferralHistoryFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Wires ReferralHistoryModule and ApplicationModule into ReferralHistoryFragment's injector.
 */
public final class DaggerReferralHistoryComponent implements ReferralHistoryComponent {
  private Provider<ReferralContract.View> provideViewProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<ReferralContract.Data> provideDataProvider;

  private Provider<ReferralContract.Presenter> providePresenterProvider;

  private MembersInjector<ReferralHistoryFragment> referralHistoryFragmentMembersInjector;

  /**
   * The assert guards only when assertions are enabled. The real null checks for the modules
   * happen in Builder.build() before this constructor is reached.
   */
  private DaggerReferralHistoryComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The view needs nothing from ApplicationModule, so it is built from ReferralHistoryModule
    // alone. It is built first because the presenter factory later takes it.
    this.provideViewProvider =
        ReferralHistoryModule_ProvideViewFactory.create(builder.referralHistoryModule);

    this.provideAppContextProvider =
        ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule);

    this.provideOkHttpClientProvider =
        ApplicationModule_ProvideOkHttpClientFactory.create(builder.applicationModule);

    this.provideBaseUrlProvider =
        ApplicationModule_ProvideBaseUrlFactory.create(builder.applicationModule);

    this.provideDataProvider =
        ReferralHistoryModule_ProvideDataFactory.create(
            builder.referralHistoryModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider =
        ReferralHistoryModule_ProvidePresenterFactory.create(
            builder.referralHistoryModule,
            provideViewProvider,
            provideDataProvider);

    // The members injector is created last because it takes the finished presenter provider. Its
    // first argument is Dagger's no-op injector, which injects nothing.
    this.referralHistoryFragmentMembersInjector =
        ReferralHistoryFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providePresenterProvider);
  }

  @Override
  public void inject(ReferralHistoryFragment referralHistoryFragment) {
    referralHistoryFragmentMembersInjector.injectMembers(referralHistoryFragment);
  }

  public static final class Builder {
    private ReferralHistoryModule referralHistoryModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Both modules are mandatory and neither has a default instance. A builder used without
     * referralHistoryModule(...) fails here with IllegalStateException.
     */
    public ReferralHistoryComponent build() {
      if (referralHistoryModule == null) {
        throw new IllegalStateException("referralHistoryModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerReferralHistoryComponent(this);
    }

    /**
     * Null is rejected eagerly. Without this check, a null would surface only as the
     * IllegalStateException from build() saying the module must be set.
     */
    public Builder referralHistoryModule(ReferralHistoryModule referralHistoryModule) {
      if (referralHistoryModule == null) {
        throw new NullPointerException("referralHistoryModule");
      }
      this.referralHistoryModule = referralHistoryModule;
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
