/*
 * Builds the objects that feed RegistrationIntentService. ApplicationModule supplies four
 * providers: the data-source integer, the app context, the OkHttp client and the base URL.
 * GcmModule combines them into a GcmDataImpl provider, which the service's members injector then
 * uses. The Builder must be given an ApplicationModule before build(). All wiring happens once in
 * the constructor through initialize(), and afterwards inject() and getData() only draw from the
 * stored providers. No caching wrapper is added here, so whether getData() and each inject() share
 * one GcmDataImpl depends on the module factories.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ApplicationModule_ProvideAppContextFactory;
import com.melroro.android.di.ApplicationModule_ProvideBaseUrlFactory;
import com.melroro.android.di.ApplicationModule_ProvideDataSourceFactory;
import com.melroro.android.di.ApplicationModule_ProvideOkHttpClientFactory;
import com.melroro.android.di.GcmModule;
import com.melroro.android.di.GcmModule_ProvideGcmDataImplFactory;
import com.melroro.android.gcm.GcmDataImpl;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.gcm.RegistrationIntentService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Wires GcmModule and ApplicationModule into RegistrationIntentService's injector. GcmModule
 * defaults to a new instance.
 */
public final class DaggerGcmComponent implements GcmComponent {
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<GcmDataImpl> provideGcmDataImplProvider;

  private MembersInjector<RegistrationIntentService> registrationIntentServiceMembersInjector;

  /**
   * The constructor is private, so components are made only through Builder.build(), which has
   * already checked that the required module is present.
   */
  private DaggerGcmComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Providers are assigned in dependency order. Each create() below receives fields set above
    // it, so moving a line before its inputs would hand a null provider to the factory.
    this.provideDataSourceProvider =
        ApplicationModule_ProvideDataSourceFactory.create(builder.applicationModule);

    this.provideAppContextProvider =
        ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule);

    this.provideOkHttpClientProvider =
        ApplicationModule_ProvideOkHttpClientFactory.create(builder.applicationModule);

    this.provideBaseUrlProvider =
        ApplicationModule_ProvideBaseUrlFactory.create(builder.applicationModule);

    this.provideGcmDataImplProvider =
        GcmModule_ProvideGcmDataImplFactory.create(
            builder.gcmModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // The first argument is Dagger's no-op injector, which injects nothing. The GcmDataImpl
    // provider supplies what the service's own injector sets.
    this.registrationIntentServiceMembersInjector =
        RegistrationIntentService_MembersInjector.create(
            MembersInjectors.noOp(),
            provideGcmDataImplProvider);
  }

  @Override
  public void inject(RegistrationIntentService registrationIntentService) {
    registrationIntentServiceMembersInjector.injectMembers(registrationIntentService);
  }

  @Override
  public GcmDataImpl getData() {
    return provideGcmDataImplProvider.get();
  }

  public static final class Builder {
    private GcmModule gcmModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    public GcmComponent build() {
      // A missing GcmModule is replaced with a new default instance. A missing ApplicationModule
      // has no fallback and fails the build.
      if (gcmModule == null) {
        this.gcmModule = new GcmModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerGcmComponent(this);
    }

    public Builder gcmModule(GcmModule gcmModule) {
      if (gcmModule == null) {
        throw new NullPointerException("gcmModule");
      }
      this.gcmModule = gcmModule;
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
