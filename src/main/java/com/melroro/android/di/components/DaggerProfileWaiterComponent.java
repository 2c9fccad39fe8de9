/*
 * Wires a ProfileWaiterFragment with four dependencies: the waiter review presenter, a
 * PlacesDetailsImpl, the reactions presenter and a GoogleApiClient. The builder requires
 * WaiterPublicProfileModule, PlacesDetailsModule, ReactionsModule and ApplicationModule.
 * initialize() wraps each ApplicationModule call in a factory that refuses null, and shares the
 * context, HTTP client and base URL among the profile data, follow data and reactions data
 * factories. The data source goes only to the two profile-side data factories. The getters return
 * the review view, review presenter, profile data and follow data through the same providers
 * inject() uses.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.PlacesDetailsModule;
import com.melroro.android.di.PlacesDetailsModule_ProvidePlacesDetailsFactory;
import com.melroro.android.di.PlacesDetailsModule_ProvideViewFactory;
import com.melroro.android.di.ReactionsModule;
import com.melroro.android.di.ReactionsModule_ProvideDataFactory;
import com.melroro.android.di.ReactionsModule_ProvidePresenterFactory;
import com.melroro.android.di.ReactionsModule_ProvideViewFactory;
import com.melroro.android.di.WaiterPublicProfileModule;
import com.melroro.android.di.WaiterPublicProfileModule_ProvideDataFactory;
import com.melroro.android.di.WaiterPublicProfileModule_ProvideFollowDataFactory;
import com.melroro.android.di.WaiterPublicProfileModule_ProvideWaiterReviewPresenterFactory;
import com.melroro.android.di.WaiterPublicProfileModule_ProvideWaiterReviewViewFactory;
import com.melroro.android.features.PlacesDetailsContract;
import com.melroro.android.features.PlacesDetailsImpl;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.profilewaiter.ProfileWaiterContract;
import com.melroro.android.profilewaiter.ProfileWaiterFragment;
import com.melroro.android.profilewaiter.ProfileWaiterFragment_MembersInjector;
import com.melroro.android.reactions.ReactionsContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("ALL")
public final class DaggerProfileWaiterComponent implements ProfileWaiterComponent {
  /**
   * The review view is handed to the review presenter and is also what getView() returns.
   */
  private Provider<ProfileWaiterContract.View> provideWaiterReviewViewProvider;

  /**
   * Feeds the profile data and follow data factories but not the reactions data factory.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<ProfileWaiterContract.Data> provideDataProvider;

  /**
   * Follow data for the profile, consumed by the review presenter alongside the profile data.
   */
  private Provider<FollowingContract.Data> provideFollowDataProvider;

  private Provider<ProfileWaiterContract.Presenter> provideWaiterReviewPresenterProvider;

  private Provider<PlacesDetailsContract.View> provideViewProvider;

  /**
   * Held as the concrete PlacesDetailsImpl type and built from the places view provider.
   */
  private Provider<PlacesDetailsImpl> providePlacesDetailsProvider;

  /**
   * The suffix 1 separates the reactions view and data providers from the places view and profile
   * data providers of similar name.
   */
  private Provider<ReactionsContract.View> provideViewProvider1;

  private Provider<ReactionsContract.Data> provideDataProvider1;

  private Provider<ReactionsContract.Presenter> providePresenterProvider;

  /**
   * Only the fragment injector consumes this provider, so it can be assigned after the reactions
   * chain.
   */
  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  private MembersInjector<ProfileWaiterFragment> profileWaiterFragmentMembersInjector;

  private DaggerProfileWaiterComponent(Builder builder) {
    // Only evaluated when assertions are enabled; build() is the only caller and passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows dependencies: create() captures the current field values, so the
   * ApplicationModule factories come before the three data factories, both profile data providers
   * come before the review presenter, and every provider comes before the injector at the end.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideWaiterReviewViewProvider =
        WaiterPublicProfileModule_ProvideWaiterReviewViewFactory.create(
            builder.waiterPublicProfileModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // Copies the module reference once, so later builder setter calls do not reach this
          // component.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
            Integer provided = applicationModule.provideDataSource();
            // A null from provideDataSource() fails here when requested, before either profile
            // data factory can use it.
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // Unscoped: each get() calls provideAppContext() again instead of caching it.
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

    // Takes data source, context, client and base URL, in that order; all four are assigned just
    // above.
    this.provideDataProvider =
        WaiterPublicProfileModule_ProvideDataFactory.create(
            builder.waiterPublicProfileModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Built from the same four providers, in the same order, as the profile data, but through the
    // follow-data method of the same module.
    this.provideFollowDataProvider =
        WaiterPublicProfileModule_ProvideFollowDataFactory.create(
            builder.waiterPublicProfileModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Needs the review view, the profile data and the follow data, so both data providers must
    // already be assigned.
    this.provideWaiterReviewPresenterProvider =
        WaiterPublicProfileModule_ProvideWaiterReviewPresenterFactory.create(
            builder.waiterPublicProfileModule,
            provideWaiterReviewViewProvider,
            provideDataProvider,
            provideFollowDataProvider);

    this.provideViewProvider =
        PlacesDetailsModule_ProvideViewFactory.create(builder.placesDetailsModule);

    // Depends only on the places view provider from the same module, assigned just above.
    this.providePlacesDetailsProvider =
        PlacesDetailsModule_ProvidePlacesDetailsFactory.create(
            builder.placesDetailsModule, provideViewProvider);

    this.provideViewProvider1 = ReactionsModule_ProvideViewFactory.create(builder.reactionsModule);

    // Reuses the context, client and URL providers but, unlike the profile-side data, takes no
    // data source.
    this.provideDataProvider1 =
        ReactionsModule_ProvideDataFactory.create(
            builder.reactionsModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // The reactions presenter is built from the reactions view and data providers only.
    this.providePresenterProvider =
        ReactionsModule_ProvidePresenterFactory.create(
            builder.reactionsModule, provideViewProvider1, provideDataProvider1);

    // Unscoped like the others; every get() calls provideGoogleApiClient() again.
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

    // After the no-op supertype injector, the providers follow positionally: review presenter,
    // places details, reactions presenter, GoogleApiClient.
    this.profileWaiterFragmentMembersInjector =
        ProfileWaiterFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideWaiterReviewPresenterProvider,
            providePlacesDetailsProvider,
            providePresenterProvider,
            provideGoogleApiClientProvider);
  }

  @Override
  public void inject(ProfileWaiterFragment fragment) {
    // Each call reads all four dependencies afresh from their providers, so it can be repeated for
    // new fragment instances.
    profileWaiterFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Uses the same provider as the review presenter's view, so callers get the view through the
   * same module factory.
   */
  @Override
  public ProfileWaiterContract.View getView() {
    return provideWaiterReviewViewProvider.get();
  }

  @Override
  public ProfileWaiterContract.Presenter getPresenter() {
    return provideWaiterReviewPresenterProvider.get();
  }

  @Override
  public ProfileWaiterContract.Data getData() {
    return provideDataProvider.get();
  }

  /**
   * Exposes the follow data separately from the profile data, though both are built from identical
   * provider inputs.
   */
  @Override
  public FollowingContract.Data getFollowingData() {
    return provideFollowDataProvider.get();
  }

  public static final class Builder {
    private WaiterPublicProfileModule waiterPublicProfileModule;

    private PlacesDetailsModule placesDetailsModule;

    private ReactionsModule reactionsModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks the modules in the order waiter profile, places details, reactions, application and
     * throws for the first unset one; each successful call returns a new component sharing the
     * same module instances.
     */
    public ProfileWaiterComponent build() {
      if (waiterPublicProfileModule == null) {
        throw new IllegalStateException("waiterPublicProfileModule must be set");
      }
      if (placesDetailsModule == null) {
        throw new IllegalStateException("placesDetailsModule must be set");
      }
      if (reactionsModule == null) {
        throw new IllegalStateException("reactionsModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerProfileWaiterComponent(this);
    }

    public Builder waiterPublicProfileModule(
        WaiterPublicProfileModule waiterPublicProfileModule) {
      // Rejecting null here leaves build() only the never-set case to report.
      if (waiterPublicProfileModule == null) {
        throw new NullPointerException("waiterPublicProfileModule");
      }
      this.waiterPublicProfileModule = waiterPublicProfileModule;
      return this;
    }

    public Builder placesDetailsModule(PlacesDetailsModule placesDetailsModule) {
      if (placesDetailsModule == null) {
        throw new NullPointerException("placesDetailsModule");
      }
      this.placesDetailsModule = placesDetailsModule;
      return this;
    }

    /**
     * A repeated call replaces the earlier module; only the last one set reaches build().
     */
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
