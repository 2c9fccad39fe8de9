/*
 * Assembles the dependencies for GeofenceTransitionIntentService. ApplicationModule supplies the
 * data-source integer, app context, OkHttp client and base URL. GeofenceModule turns these into a
 * GeofenceDataImpl provider, and the service's members injector receives that provider. A
 * component is made through builder(), configured, then build(). initialize() runs once in the
 * constructor, so inject() and getData() only call into providers fixed at that moment. Both
 * methods go through the same provider, and with no caching wrapper added here, each call reaches
 * the module's factory again.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ApplicationModule_ProvideAppContextFactory;
import com.melroro.android.di.ApplicationModule_ProvideBaseUrlFactory;
import com.melroro.android.di.ApplicationModule_ProvideDataSourceFactory;
import com.melroro.android.di.ApplicationModule_ProvideOkHttpClientFactory;
import com.melroro.android.di.GeofenceModule;
import com.melroro.android.di.GeofenceModule_ProvideDataFactory;
import com.melroro.android.geofence.GeofenceDataImpl;
import com.melroro.android.geofence.GeofenceTransitionIntentService;
import com.melroro.android.geofence.GeofenceTransitionIntentService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Wires GeofenceModule and ApplicationModule into GeofenceTransitionIntentService's injector.
 * GeofenceModule defaults to a new instance.
 */
public final class DaggerGeofenceComponent implements GeofenceComponent {
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<GeofenceDataImpl> provideDataProvider;

  private MembersInjector<GeofenceTransitionIntentService>
      geofenceTransitionIntentServiceMembersInjector;

  /**
   * The builder is read only during construction. Setting modules on the builder afterwards does
   * not change a component that is already built.
   */
  private DaggerGeofenceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Order matters here. provideDataProvider below is created from these four ApplicationModule
    // providers, so they must be assigned first or the factory would receive nulls.
    this.provideDataSourceProvider =
        ApplicationModule_ProvideDataSourceFactory.create(builder.applicationModule);

    this.provideAppContextProvider =
        ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule);

    this.provideOkHttpClientProvider =
        ApplicationModule_ProvideOkHttpClientFactory.create(builder.applicationModule);

    this.provideBaseUrlProvider =
        ApplicationModule_ProvideBaseUrlFactory.create(builder.applicationModule);

    this.provideDataProvider =
        GeofenceModule_ProvideDataFactory.create(
            builder.geofenceModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.geofenceTransitionIntentServiceMembersInjector =
        GeofenceTransitionIntentService_MembersInjector.create(
            MembersInjectors.noOp(),
            provideDataProvider);
  }

  @Override
  public void inject(GeofenceTransitionIntentService geofenceTransitionIntentService) {
    geofenceTransitionIntentServiceMembersInjector.injectMembers(geofenceTransitionIntentService);
  }

  @Override
  public GeofenceDataImpl getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private GeofenceModule geofenceModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    public GeofenceComponent build() {
      // GeofenceModule is optional and defaults to a new instance. ApplicationModule has no
      // default, and if it is absent the build fails with IllegalStateException.
      if (geofenceModule == null) {
        this.geofenceModule = new GeofenceModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerGeofenceComponent(this);
    }

    /**
     * A null argument fails at once with a NullPointerException naming it, instead of letting
     * build() silently fall back to the default module. A second call replaces the first module.
     */
    public Builder geofenceModule(GeofenceModule geofenceModule) {
      if (geofenceModule == null) {
        throw new NullPointerException("geofenceModule");
      }
      this.geofenceModule = geofenceModule;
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
