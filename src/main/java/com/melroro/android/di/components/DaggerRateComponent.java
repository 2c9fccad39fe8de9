/*
 * Wires RateFragment's presenter. RateModule yields the view, and it builds the Data provider from
 * ApplicationModule's app context, OkHttp client and base URL. ApplicationModule also yields a
 * GoogleApiClient provider. RateModule's presenter factory combines view, data and that client.
 * The fragment's members injector holds the presenter provider, so each inject() call obtains the
 * presenter through it. Both modules must be given to the Builder, otherwise build() fails, and
 * all providers are fixed once in the constructor.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ApplicationModule_ProvideAppContextFactory;
import com.melroro.android.di.ApplicationModule_ProvideBaseUrlFactory;
import com.melroro.android.di.ApplicationModule_ProvideGoogleApiClientFactory;
import com.melroro.android.di.ApplicationModule_ProvideOkHttpClientFactory;
import com.melroro.android.di.RateModule;
import com.melroro.android.di.RateModule_ProvideDataFactory;
import com.melroro.android.di.RateModule_ProvidePresenterFactory;
import com.melroro.android.di.RateModule_ProvideViewFactory;
import com.melroro.android.rate.RateContract;
import com.melroro.android.rate.RateFragment;
import com.melroro.android.rate.RateFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Wires RateModule and ApplicationModule into RateFragment's injector.
 */
public final class DaggerRateComponent implements RateComponent {
  private Provider<RateContract.View> provideViewProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<RateContract.Data> provideDataProvider;

  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  private Provider<RateContract.Presenter> providePresenterProvider;

  private MembersInjector<RateFragment> rateFragmentMembersInjector;

  private DaggerRateComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * initialize() is called only from the constructor, so the provider fields are set once and
   * never reassigned. inject() relies on them being non-null.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        RateModule_ProvideViewFactory.create(builder.rateModule);

    this.provideAppContextProvider =
        ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule);

    this.provideOkHttpClientProvider =
        ApplicationModule_ProvideOkHttpClientFactory.create(builder.applicationModule);

    this.provideBaseUrlProvider =
        ApplicationModule_ProvideBaseUrlFactory.create(builder.applicationModule);

    this.provideDataProvider =
        RateModule_ProvideDataFactory.create(
            builder.rateModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // The GoogleApiClient provider is consumed only by the presenter factory. It may sit anywhere
    // above that call, but not after it.
    this.provideGoogleApiClientProvider =
        ApplicationModule_ProvideGoogleApiClientFactory.create(builder.applicationModule);

    // The presenter factory takes the module plus the view, data and GoogleApiClient providers,
    // all of which must already be assigned at this point.
    this.providePresenterProvider =
        RateModule_ProvidePresenterFactory.create(
            builder.rateModule,
            provideViewProvider,
            provideDataProvider,
            provideGoogleApiClientProvider);

    this.rateFragmentMembersInjector =
        RateFragment_MembersInjector.create(MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(RateFragment rateFragment) {
    rateFragmentMembersInjector.injectMembers(rateFragment);
  }

  public static final class Builder {
    private RateModule rateModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    public RateComponent build() {
      // Both checks run before construction, so a component never exists with a null module.
      // RateModule is checked first, so it is the one named when both are missing.
      if (rateModule == null) {
        throw new IllegalStateException("rateModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerRateComponent(this);
    }

    /**
     * Null is rejected here rather than at build(), so the failure points at the faulty call. The
     * method returns the same builder for chaining.
     */
    public Builder rateModule(RateModule rateModule) {
      if (rateModule == null) {
        throw new NullPointerException("rateModule");
      }
      this.rateModule = rateModule;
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
