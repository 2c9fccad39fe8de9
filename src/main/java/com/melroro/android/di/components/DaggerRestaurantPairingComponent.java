/*
 * Wires the restaurant pairing dialog to its presenter by building a graph of providers from a
 * RestaurantPickerModule and an ApplicationModule, both supplied through the nested builder. build
 * checks that both modules are set and then calls the private constructor, which runs initialize
 * once. initialize creates the providers in dependency order: the view, then the four application
 * values, then data, then the API client, then the presenter, and last the dialog injector. inject
 * and the three getters only read providers set there, so none of them can run before build has
 * finished.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.RestaurantPickerModule;
import com.melroro.android.di.RestaurantPickerModule_ProvideDataFactory;
import com.melroro.android.di.RestaurantPickerModule_ProvidePresenterFactory;
import com.melroro.android.di.RestaurantPickerModule_ProvideViewFactory;
import com.melroro.android.restaurantpairing.RestaurantPairingContract;
import com.melroro.android.restaurantpairing.RestaurantPairingDialog;
import com.melroro.android.restaurantpairing.RestaurantPairingDialog_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerRestaurantPairingComponent implements RestaurantPairingComponent {
  private Provider<RestaurantPairingContract.View> provideViewProvider;

  private MembersInjector<RestaurantPairingDialog> restaurantPairingDialogMembersInjector;

  private Provider<RestaurantPairingContract.Presenter> providePresenterProvider;

  /**
   * Supplies the Integer from ApplicationModule.provideDataSource; only the data factory consumes
   * it, and no getter exposes it.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<RestaurantPairingContract.Data> provideDataProvider;

  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  private DaggerRestaurantPairingComponent(Builder builder) {
    // Checked only when the JVM runs with assertions enabled; build always passes the builder
    // itself, so this never sees null from there.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each field is assigned exactly once, in an order where every provider is already non-null
   * before a later factory receives it. The factories take the field's current value as an
   * argument, so moving a dependency below its consumer would pass null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        RestaurantPickerModule_ProvideViewFactory.create(builder.restaurantPickerModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // The module reference is copied from the builder when this factory is created, so
          // calling the builder's setter again after build does not change what this provider
          // uses.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          @SuppressWarnings("middleman")
          public Integer get() {
            // The module is called on every get, with no caching in this class; a null result
            // becomes a NullPointerException here instead of reaching the data factory.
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

    // Combines four providers (data source, app context, HTTP client, base URL), which is why all
    // four are assigned before this statement.
    this.provideDataProvider =
        RestaurantPickerModule_ProvideDataFactory.create(
            builder.restaurantPickerModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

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

    // The presenter needs the view, data and API client providers; all three are assigned above,
    // so none reaches the factory as null.
    this.providePresenterProvider =
        RestaurantPickerModule_ProvidePresenterFactory.create(
            builder.restaurantPickerModule,
            provideViewProvider,
            provideDataProvider,
            provideGoogleApiClientProvider);

    // Built last because it needs the presenter provider; Dagger's no-op injector fills the first
    // argument.
    this.restaurantPairingDialogMembersInjector =
        RestaurantPairingDialog_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  /**
   * Delegates to the injector built from providePresenterProvider, so the dialog gets its
   * presenter from that provider.
   */
  @Override
  public void inject(RestaurantPairingDialog pickerDialog) {
    restaurantPairingDialogMembersInjector.injectMembers(pickerDialog);
  }

  /**
   * No caching wrapper is applied in this class, so whether repeated calls return the same
   * presenter depends on the module factory behind the provider.
   */
  @Override
  public RestaurantPairingContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public RestaurantPairingContract.View getView() {
    return provideViewProvider.get();
  }

  @Override
  public RestaurantPairingContract.Data getData() {
    return provideDataProvider.get();
  }

  /**
   * Holds the two required modules; it can only be obtained through builder() because its
   * constructor is private.
   */
  public static final class Builder {
    private RestaurantPickerModule restaurantPickerModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks the modules in field order, so a builder missing both fails with
     * "restaurantPickerModule must be set".
     */
    public RestaurantPairingComponent build() {
      if (restaurantPickerModule == null) {
        throw new IllegalStateException("restaurantPickerModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerRestaurantPairingComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException naming the argument, so a missing module is
     * reported here rather than at build; a second call replaces the first module, and returning
     * this allows chaining.
     */
    public Builder restaurantPickerModule(RestaurantPickerModule restaurantPickerModule) {
      if (restaurantPickerModule == null) {
        throw new NullPointerException("restaurantPickerModule");
      }
      this.restaurantPickerModule = restaurantPickerModule;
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
