/*
 * Builds a chain of providers: four ApplicationModule providers feed SessionModule's Data
 * provider, which in turn backs the Session members injector. The Builder collects the two
 * modules, build() calls the constructor, and initialize() wires everything before inject() or
 * getData() can be called. Both public methods read fields that only initialize() assigns, so the
 * component is ready as soon as build() returns.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ApplicationModule_ProvideAppContextFactory;
import com.melroro.android.di.ApplicationModule_ProvideBaseUrlFactory;
import com.melroro.android.di.ApplicationModule_ProvideDataSourceFactory;
import com.melroro.android.di.ApplicationModule_ProvideOkHttpClientFactory;
import com.melroro.android.di.SessionModule;
import com.melroro.android.di.SessionModule_ProvideDataFactory;
import com.melroro.android.session.Session;
import com.melroro.android.session.SessionContract;
import com.melroro.android.session.Session_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Wires SessionModule and ApplicationModule into Session's injector. SessionModule defaults to a
 * new instance.
 */
public final class DaggerSessionComponent implements SessionComponent {
  /**
   * Together with the next three providers, this holds an application-level value that is passed
   * to SessionModule's Data factory and not used anywhere else in this class.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  /**
   * Shared by the members injector and getData(), so both obtain Data through the same provider.
   */
  private Provider<SessionContract.Data> provideDataProvider;

  private MembersInjector<Session> sessionMembersInjector;

  /**
   * The assert runs only with assertions enabled, and build() is the only caller, so builder is
   * not null here.
   */
  private DaggerSessionComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideDataSourceProvider =
        ApplicationModule_ProvideDataSourceFactory.create(builder.applicationModule);

    this.provideAppContextProvider =
        ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule);

    this.provideOkHttpClientProvider =
        ApplicationModule_ProvideOkHttpClientFactory.create(builder.applicationModule);

    this.provideBaseUrlProvider =
        ApplicationModule_ProvideBaseUrlFactory.create(builder.applicationModule);

    // Built after the four providers it takes, because building it earlier would hand the factory
    // null fields.
    this.provideDataProvider =
        SessionModule_ProvideDataFactory.create(
            builder.sessionModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Created last because it wraps provideDataProvider.
    this.sessionMembersInjector =
        Session_MembersInjector.create(provideDataProvider);
  }

  @Override
  public void inject(Session session) {
    sessionMembersInjector.injectMembers(session);
  }

  @Override
  public SessionContract.Data getData() {
    // Asks the provider on each call; this class keeps no cached Data of its own.
    return provideDataProvider.get();
  }

  public static final class Builder {
    private SessionModule sessionModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * SessionModule is optional and falls back to a new instance. ApplicationModule must be set,
     * or build() throws IllegalStateException.
     */
    public SessionComponent build() {
      if (sessionModule == null) {
        this.sessionModule = new SessionModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerSessionComponent(this);
    }

    /**
     * Null is rejected here with a NullPointerException instead of being caught later in build().
     */
    public Builder sessionModule(SessionModule sessionModule) {
      if (sessionModule == null) {
        throw new NullPointerException("sessionModule");
      }
      this.sessionModule = sessionModule;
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
