/*
 * Builds the object graph for a tip history screen with Dagger: Builder collects a
 * TipHistoryModule and an ApplicationModule, build() refuses to continue unless both are set, and
 * initialize() chains providers. The application module supplies context, OkHttpClient and base
 * URL to the data provider, and the view and data providers feed the presenter provider. inject()
 * then fills a TipHistoryFragment from that presenter provider, so a component must exist before
 * any fragment is injected.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.TipHistoryModule;
import com.melroro.android.di.TipHistoryModule_ProvideDataFactory;
import com.melroro.android.di.TipHistoryModule_ProvidePresenterFactory;
import com.melroro.android.di.TipHistoryModule_ProvideViewFactory;
import com.melroro.android.earnings.TipContract;
import com.melroro.android.earnings.TipHistoryFragment;
import com.melroro.android.earnings.TipHistoryFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerTipHistoryComponent implements TipHistoryComponent {
  private Provider<TipContract.View> provideViewProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<TipContract.Data> provideDataProvider;

  private Provider<TipContract.Presenter> providePresenterProvider;

  private MembersInjector<TipHistoryFragment> tipHistoryFragmentMembersInjector;

  /**
   * Private so the only way in is Builder.build(), which has already rejected missing modules; the
   * assert runs only when the JVM enables assertions.
   */
  private DaggerTipHistoryComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is assigned before any later provider that takes it as an argument, because
   * create() receives the field's current value; moving the data provider above the application
   * providers would hand it nulls.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        TipHistoryModule_ProvideViewFactory.create(builder.tipHistoryModule);

    // The module reference is copied into a final field at build time, so later setter calls on
    // the same Builder do not reach this component. Each get() calls provideAppContext() again,
    // and a null result throws NullPointerException at request time rather than during build().
    this.provideAppContextProvider =
        new Factory<Context>() {
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Context get() {
            Context provided = applicationModule.provideAppContext();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // Same null guard for the HTTP client, one of three application-level inputs to the data
    // provider.
    this.provideOkHttpClientProvider =
        new Factory<OkHttpClient>() {
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public OkHttpClient get() {
            OkHttpClient provided = applicationModule.provideOkHttpClient();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // A null base URL is likewise caught only when get() runs.
    this.provideBaseUrlProvider =
        new Factory<String>() {
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public String get() {
            String provided = applicationModule.provideBaseUrl();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.provideDataProvider =
        TipHistoryModule_ProvideDataFactory.create(
            builder.tipHistoryModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Needs both the view and data providers, so it is wired last among the providers.
    this.providePresenterProvider =
        TipHistoryModule_ProvidePresenterFactory.create(
            builder.tipHistoryModule, provideViewProvider, provideDataProvider);

    // The supertype injector is a no-op, and the presenter provider is the only dependency handed
    // to the fragment's injector.
    this.tipHistoryFragmentMembersInjector =
        TipHistoryFragment_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(TipHistoryFragment tipHistoryFragment) {
    tipHistoryFragmentMembersInjector.injectMembers(tipHistoryFragment);
  }

  public static final class Builder {
    private TipHistoryModule tipHistoryModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks tipHistoryModule first, so builder().applicationModule(m).build() fails with
     * "tipHistoryModule must be set" even though the other module is present.
     */
    public TipHistoryComponent build() {
      if (tipHistoryModule == null) {
        throw new IllegalStateException("tipHistoryModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerTipHistoryComponent(this);
    }

    /**
     * Null is rejected immediately with NullPointerException naming the argument; a second call
     * replaces the earlier module, and this is returned for chaining.
     */
    public Builder tipHistoryModule(TipHistoryModule tipHistoryModule) {
      if (tipHistoryModule == null) {
        throw new NullPointerException("tipHistoryModule");
      }
      this.tipHistoryModule = tipHistoryModule;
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
