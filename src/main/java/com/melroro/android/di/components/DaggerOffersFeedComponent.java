/*
 * Wires an OffersFeedFragment to two presenters, built from three modules. The builder collects
 * OffersFeedModule, ReactionsModule and ApplicationModule, and build() checks all three are
 * present before constructing the component. initialize() then chains providers so that each
 * presenter factory receives the view, data and client providers it depends on. The context, HTTP
 * client, base URL and GoogleApiClient come from ApplicationModule through small anonymous
 * factories that refuse null. The context, client and URL providers are shared by both the
 * offers-feed and reactions data factories, and inject() fills the fragment from the two presenter
 * providers.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.OffersFeedModule;
import com.melroro.android.di.OffersFeedModule_ProvideDataFactory;
import com.melroro.android.di.OffersFeedModule_ProvidePresenterFactory;
import com.melroro.android.di.OffersFeedModule_ProvideViewFactory;
import com.melroro.android.di.ReactionsModule;
import com.melroro.android.di.ReactionsModule_ProvideDataFactory;
import com.melroro.android.di.ReactionsModule_ProvidePresenterFactory;
import com.melroro.android.di.ReactionsModule_ProvideViewFactory;
import com.melroro.android.main.OffersFeedContract;
import com.melroro.android.main.OffersFeedFragment;
import com.melroro.android.main.OffersFeedFragment_MembersInjector;
import com.melroro.android.reactions.ReactionsContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("ALL")
public final class DaggerOffersFeedComponent implements OffersFeedComponent {
  private Provider<OffersFeedContract.View> provideViewProvider;

  /**
   * Shared by the offers-feed and reactions data factories, so both read the context from the same
   * ApplicationModule instance.
   */
  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<OffersFeedContract.Data> provideDataProvider;

  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  private Provider<OffersFeedContract.Presenter> providePresenterProvider;

  /**
   * The suffix 1 marks the reactions view, data and presenter providers, which share types-by-role
   * with the offers-feed ones above.
   */
  private Provider<ReactionsContract.View> provideViewProvider1;

  private Provider<ReactionsContract.Data> provideDataProvider1;

  private Provider<ReactionsContract.Presenter> providePresenterProvider1;

  /**
   * Built last in initialize() because it needs both presenter providers.
   */
  private MembersInjector<OffersFeedFragment> offersFeedFragmentMembersInjector;

  private DaggerOffersFeedComponent(Builder builder) {
    // Only evaluated when assertions are enabled; build() is the only caller and always passes
    // itself.
    assert builder != null;
    initialize(builder);
  }

  /**
   * The constructor is private, so components come only from this builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create() call receives the current value of the provider fields, so a
   * provider has to be assigned before any factory that depends on it, otherwise that factory
   * would hold null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideViewProvider = OffersFeedModule_ProvideViewFactory.create(builder.offersFeedModule);

    // Unscoped: every get() calls provideAppContext() again instead of caching the first result.
    this.provideAppContextProvider =
        new Factory<Context>() {
          // Copies the module reference from the builder once, so later setter calls on the
          // builder do not change this component.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Context get() {
            Context provided = applicationModule.provideAppContext();
            // A null from the module fails here, when the value is requested, instead of reaching
            // the data factory.
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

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

    // Needs the context, client and URL providers assigned just above; the same three are reused
    // for the reactions data provider below.
    this.provideDataProvider =
        OffersFeedModule_ProvideDataFactory.create(
            builder.offersFeedModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.provideGoogleApiClientProvider =
        new Factory<GoogleApiClient>() {
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public GoogleApiClient get() {
            GoogleApiClient provided = applicationModule.provideGoogleApiClient();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The presenter takes the view, the data provider and the GoogleApiClient provider, all
    // assigned earlier in this method.
    this.providePresenterProvider =
        OffersFeedModule_ProvidePresenterFactory.create(
            builder.offersFeedModule,
            provideViewProvider,
            provideDataProvider,
            provideGoogleApiClientProvider);

    this.provideViewProvider1 = ReactionsModule_ProvideViewFactory.create(builder.reactionsModule);

    // Same three ApplicationModule providers as the offers-feed data, but combined through
    // ReactionsModule.
    this.provideDataProvider1 =
        ReactionsModule_ProvideDataFactory.create(
            builder.reactionsModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider1 =
        ReactionsModule_ProvidePresenterFactory.create(
            builder.reactionsModule, provideViewProvider1, provideDataProvider1);

    // The first argument is a no-op injector for supertype members; the presenter providers follow
    // positionally, offers feed first, then reactions.
    this.offersFeedFragmentMembersInjector =
        OffersFeedFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providePresenterProvider,
            providePresenterProvider1);
  }

  /**
   * May be called for any number of fragments; each call reads both presenters afresh from their
   * providers.
   */
  @Override
  public void inject(OffersFeedFragment feedFragment) {
    offersFeedFragmentMembersInjector.injectMembers(feedFragment);
  }

  /**
   * Setters may be called in any order, and a repeated call replaces the earlier module.
   */
  public static final class Builder {
    private OffersFeedModule offersFeedModule;

    private ReactionsModule reactionsModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks in the order offers feed, reactions, application and throws for the first unset one;
     * each successful call returns a new component sharing the same module instances.
     */
    public OffersFeedComponent build() {
      if (offersFeedModule == null) {
        throw new IllegalStateException("offersFeedModule must be set");
      }
      if (reactionsModule == null) {
        throw new IllegalStateException("reactionsModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerOffersFeedComponent(this);
    }

    public Builder offersFeedModule(OffersFeedModule offersFeedModule) {
      // Rejecting null here means build() only ever has to handle a module that was never set.
      if (offersFeedModule == null) {
        throw new NullPointerException("offersFeedModule");
      }
      this.offersFeedModule = offersFeedModule;
      return this;
    }

    public Builder reactionsModule(ReactionsModule reactionsModule) {
      if (reactionsModule == null) {
        throw new NullPointerException("reactionsModule");
      }
      this.reactionsModule = reactionsModule;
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
