/*
 * Builds the provider graph for the restaurants list fragment and the restaurants map fragment,
 * which both draw their presenter from one provider. The nested builder requires a
 * RestaurantsModule and an ApplicationModule; build hands itself to the private constructor, and
 * initialize then creates each provider once in dependency order. ApplicationModule supplies the
 * data source, app context, HTTP client and base URL, which feed the RestaurantsModule data
 * provider, and also the API client. Data, view and API client then feed the presenter provider,
 * and both fragment injectors are created last from it. After construction the inject methods and
 * getters only read these fields.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.RestaurantsModule;
import com.melroro.android.di.RestaurantsModule_ProvideDataFactory;
import com.melroro.android.di.RestaurantsModule_ProvideMainFragmentPresenterFactory;
import com.melroro.android.di.RestaurantsModule_ProvideMainFragmentViewFactory;
import com.melroro.android.main.RestaurantsContract;
import com.melroro.android.main.RestaurantsFragment;
import com.melroro.android.main.RestaurantsFragment_MembersInjector;
import com.melroro.android.main.RestaurantsMapFragment;
import com.melroro.android.main.RestaurantsMapFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerRestaurantsComponent implements RestaurantsComponent {
  private Provider<RestaurantsContract.View> provideMainFragmentViewProvider;

  /**
   * Injects RestaurantsFragment; it shares provideMainFragmentPresenterProvider with
   * restaurantsMapFragmentMembersInjector.
   */
  private MembersInjector<RestaurantsFragment> restaurantsFragmentMembersInjector;

  private Provider<RestaurantsContract.Presenter> provideMainFragmentPresenterProvider;

  private Provider<RestaurantsContract.Data> provideDataProvider;

  /**
   * Consumed only by the data factory; no getter in this class exposes the data source value.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  private MembersInjector<RestaurantsMapFragment> restaurantsMapFragmentMembersInjector;

  private DaggerRestaurantsComponent(Builder builder) {
    // Active only with assertions enabled; the single caller, build, always passes a non-null
    // builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once from the constructor. The factories receive provider values, not field references,
   * so each assignment must stay above every statement that passes its field.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideMainFragmentViewProvider =
        RestaurantsModule_ProvideMainFragmentViewFactory.create(builder.restaurantsModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // Captures the builder's ApplicationModule when the factory is constructed; later
          // builder changes do not reach this provider.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          @SuppressWarnings("middleman")
          public Integer get() {
            // Asks the module on every get; a null here is rejected with a NullPointerException
            // rather than flowing into the data factory.
            Integer provided = applicationModule.provideDataSource();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.provideAppContextProvider =
        new Factory<Context>() {
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          @SuppressWarnings("middleman")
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
          @SuppressWarnings("middleman")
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
          @SuppressWarnings("middleman")
          public String get() {
            String provided = applicationModule.provideBaseUrl();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // All four inputs (data source, context, HTTP client, base URL) are assigned above, so the
    // factory receives non-null providers.
    this.provideDataProvider =
        RestaurantsModule_ProvideDataFactory.create(
            builder.restaurantsModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Created before the presenter provider, its only consumer in this class.
    this.provideGoogleApiClientProvider =
        new Factory<GoogleApiClient>() {
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          @SuppressWarnings("middleman")
          public GoogleApiClient get() {
            GoogleApiClient provided = applicationModule.provideGoogleApiClient();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The presenter factory gets the view, data and API client providers; moving this statement
    // above any of them would pass null.
    this.provideMainFragmentPresenterProvider =
        RestaurantsModule_ProvideMainFragmentPresenterFactory.create(
            builder.restaurantsModule,
            provideMainFragmentViewProvider,
            provideDataProvider,
            provideGoogleApiClientProvider);

    // Uses Dagger's no-op injector as the first argument and the shared presenter provider as the
    // source of the fragment's presenter.
    this.restaurantsFragmentMembersInjector =
        RestaurantsFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideMainFragmentPresenterProvider);

    // Receives the same presenter provider as the list fragment injector, so both fragments are
    // served by one provider.
    this.restaurantsMapFragmentMembersInjector =
        RestaurantsMapFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideMainFragmentPresenterProvider);
  }

  /**
   * Delegates to the list fragment injector, which takes its presenter from
   * provideMainFragmentPresenterProvider.
   */
  @Override
  public void inject(RestaurantsFragment fragment) {
    restaurantsFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Overload for the map fragment; Java picks it by the argument's static type.
   */
  @Override
  public void inject(RestaurantsMapFragment fragment) {
    restaurantsMapFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public RestaurantsContract.View getMainFragmentView() {
    return provideMainFragmentViewProvider.get();
  }

  /**
   * No caching is applied in this class, so whether repeated calls return one presenter depends on
   * the module's factory.
   */
  @Override
  public RestaurantsContract.Presenter getMainFragmentPresenter() {
    return provideMainFragmentPresenterProvider.get();
  }

  @Override
  public RestaurantsContract.Data getData() {
    return provideDataProvider.get();
  }

  /**
   * Holds the two required modules; its private constructor makes builder() the only way to get
   * one.
   */
  public static final class Builder {
    private RestaurantsModule restaurantsModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks restaurantsModule first, so a builder missing both modules reports "restaurantsModule
     * must be set".
     */
    public RestaurantsComponent build() {
      if (restaurantsModule == null) {
        throw new IllegalStateException("restaurantsModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerRestaurantsComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException naming the argument; a repeated call keeps
     * the last module, and returning this allows chaining.
     */
    public Builder restaurantsModule(RestaurantsModule restaurantsModule) {
      if (restaurantsModule == null) {
        throw new NullPointerException("restaurantsModule");
      }
      this.restaurantsModule = restaurantsModule;
      return this;
    }

    /**
     * Same null rule as the other setter; this module's providers are copied into the factories
     * when initialize runs.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
