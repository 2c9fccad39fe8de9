/*
 * Builds the application-wide object graph from an ApplicationModule and a NotificationsModule.
 * The builder demands the application module and creates a default notifications module when none
 * is given. The constructor then runs initialize, which stores one factory provider per module
 * method. Each getter calls get on its provider, and no caching wrapper is applied here, so every
 * call goes back to the module. Notification data is the one derived provider: it is fed the
 * context, HTTP client and base URL providers.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ApplicationModule_ProvideAppContextFactory;
import com.melroro.android.di.ApplicationModule_ProvideBaseUrlFactory;
import com.melroro.android.di.ApplicationModule_ProvideCookieManagerFactory;
import com.melroro.android.di.ApplicationModule_ProvideDataSourceFactory;
import com.melroro.android.di.ApplicationModule_ProvideGoogleApiClientFactory;
import com.melroro.android.di.ApplicationModule_ProvideOkHttpClientFactory;
import com.melroro.android.di.NotificationsModule;
import com.melroro.android.di.NotificationsModule_ProvideDataFactory;
import com.melroro.android.notifications.NotificationContract;

import dagger.internal.MembersInjectors;

import java.net.CookieManager;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Application component built from ApplicationModule and NotificationsModule.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * This provider and the ones below are assigned once in initialize and never reassigned.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<CookieManager> provideCookieManagerProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<NotificationContract.Data> provideDataProvider;

  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that the
   * required module is set.
   */
  private DaggerApplicationComponent(Builder builder) {
      assert builder != null;
      initialize(builder);
  }

  public static Builder builder() {
      return new Builder();
  }

  private void initialize(final Builder builder) {

      // Each application factory captures the module instance held by the builder at this moment.
      this.provideDataSourceProvider =
              ApplicationModule_ProvideDataSourceFactory.create(builder.applicationModule);


      this.provideOkHttpClientProvider =
              ApplicationModule_ProvideOkHttpClientFactory.create(builder.applicationModule);

      this.provideAppContextProvider =
              ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule);

      this.provideCookieManagerProvider =
              ApplicationModule_ProvideCookieManagerFactory.create(builder.applicationModule);

      this.provideBaseUrlProvider =
              ApplicationModule_ProvideBaseUrlFactory.create(builder.applicationModule);

      // Must run after the context, client and base URL providers are assigned; placed earlier, it
      // would receive null providers.
      this.provideDataProvider =
                      NotificationsModule_ProvideDataFactory.create(builder.notificationsModule, provideAppContextProvider, provideOkHttpClientProvider, provideBaseUrlProvider);
      this.provideGoogleApiClientProvider =
              ApplicationModule_ProvideGoogleApiClientFactory.create(builder.applicationModule);
  }

  @Override
  public void inject(MelroRoApplication melroRoApplication) {
      // The no-op injector leaves the application object unchanged, so this component sets none of
      // its fields.
      MembersInjectors.<MelroRoApplication>noOp().injectMembers(melroRoApplication);
  }

  @Override
  public int getDataSource() {
      // The Integer from the provider is unboxed here, so a null value would throw
      // NullPointerException.
      return provideDataSourceProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
      return provideOkHttpClientProvider.get();
  }

  @Override
  public Context getAppContext() {
      return provideAppContextProvider.get();
  }

  @Override
  public CookieManager getCookieManager() {
      return provideCookieManagerProvider.get();
  }

  @Override
  public NotificationContract.Data getData() {
      // Resolved through the notifications module, using the context, HTTP client and base URL
      // providers.
      return provideDataProvider.get();
  }


  @Override
  public GoogleApiClient getGoogleApiClient() {
      return provideGoogleApiClientProvider.get();
  }

  @Override
  public String getBaseUrl() {
      return provideBaseUrlProvider.get();
  }

  public static final class Builder {
      private ApplicationModule applicationModule;
      private NotificationsModule notificationsModule;

      private Builder() {
      }

      public ApplicationComponent build() {
          // The application module has no default, so leaving it out fails here at build time
          // rather than later.
          if (applicationModule == null) {
              throw new IllegalStateException("applicationModule must be set");
          }
          // The notifications module is optional: a fresh one is created when the caller set none.
          if (notificationsModule == null) {
              this.notificationsModule = new NotificationsModule();
          }

          return new DaggerApplicationComponent(this);
      }

      public Builder applicationModule(ApplicationModule applicationModule) {
          // Setters reject null at once, so build's checks catch only modules that were never set.
          if (applicationModule == null) {
              throw new NullPointerException("applicationModule");
          }
          this.applicationModule = applicationModule;
          return this;
      }

      public Builder notificationsModule(NotificationsModule notificationsModule) {
          if (notificationsModule == null) {
              throw new NullPointerException("notificationsModule");
          }
          this.notificationsModule = notificationsModule;
          return this;
      }

  }
}
