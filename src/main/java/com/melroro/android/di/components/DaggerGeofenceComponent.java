package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.GeofenceModule;
import com.melroro.android.di.GeofenceModule_ProvideDataFactory;
import com.melroro.android.geofence.GeofenceDataImpl;
import com.melroro.android.geofence.GeofenceTransitionIntentService;
import com.melroro.android.geofence.GeofenceTransitionIntentService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Wires a GeofenceTransitionIntentService with its data, built from the application's data
 * source, context, HTTP client and base URL.
 */
public final class DaggerGeofenceComponent implements GeofenceComponent {
  private Provider<GeofenceDataImpl> provideDataProvider;

  private MembersInjector<GeofenceTransitionIntentService> geofenceTransitionIntentServiceMembersInjector;

  private DaggerGeofenceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    final ApplicationModule applicationModule = builder.applicationModule;

    Provider<Integer> provideDataSourceProvider = new Factory<Integer>() {
      @Override
      public Integer get() {
        return applicationModule.provideDataSource();
      }
    };

    Provider<Context> provideAppContextProvider = new Factory<Context>() {
      @Override
      public Context get() {
        return applicationModule.provideAppContext();
      }
    };

    Provider<OkHttpClient> provideOkHttpClientProvider = new Factory<OkHttpClient>() {
      @Override
      public OkHttpClient get() {
        return applicationModule.provideOkHttpClient();
      }
    };

    Provider<String> provideBaseUrlProvider = new Factory<String>() {
      @Override
      public String get() {
        return applicationModule.provideBaseUrl();
      }
    };

    this.provideDataProvider =
        GeofenceModule_ProvideDataFactory.create(
            builder.geofenceModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.geofenceTransitionIntentServiceMembersInjector =
        GeofenceTransitionIntentService_MembersInjector.create(
            MembersInjectors.noOp(), provideDataProvider);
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
      if (geofenceModule == null) {
        this.geofenceModule = new GeofenceModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerGeofenceComponent(this);
    }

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
