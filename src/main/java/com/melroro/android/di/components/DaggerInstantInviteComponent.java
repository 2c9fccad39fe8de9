/*
 * Builds and wires the objects for the instant invite screen. A caller gets a Builder, sets the
 * invite module and the application module, and calls build, which checks both and runs initialize
 * once. Three application-level providers, Context, OkHttpClient and base URL, feed the invite
 * data provider; unlike the inbox graphs no integer data-source provider is created. The data and
 * view providers feed the presenter provider, and inject is this class's only way to hand out that
 * presenter, since it overrides no getters.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.InstantInviteModule;
import com.melroro.android.di.InstantInviteModule_ProvideDataFactory;
import com.melroro.android.di.InstantInviteModule_ProvidePresenterFactory;
import com.melroro.android.di.InstantInviteModule_ProvideViewFactory;
import com.melroro.android.invite.InstantInviteContract;
import com.melroro.android.invite.InstantInviteFragment;
import com.melroro.android.invite.InstantInviteFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Keeps only providers and the fragment injector and caches nothing itself.
 */
public final class DaggerInstantInviteComponent implements InstantInviteComponent {
  private Provider<InstantInviteContract.View> provideViewProvider;

  /**
   * Each of these three providers calls its ApplicationModule method on every get.
   */
  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<InstantInviteContract.Data> provideDataProvider;

  private Provider<InstantInviteContract.Presenter> providePresenterProvider;

  private MembersInjector<InstantInviteFragment> instantInviteFragmentMembersInjector;

  /**
   * Private, so instances come only from Builder.build after its null checks; the assert depends
   * on JVM assertions being enabled.
   */
  private DaggerInstantInviteComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call takes the fields' current values, so the three application providers must be
   * assigned before provideDataProvider, and view and data before the presenter, or the later
   * factories would keep nulls.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        InstantInviteModule_ProvideViewFactory.create(builder.instantInviteModule);

    this.provideAppContextProvider =
        new Factory<Context>() {
          // The module is captured once when this factory is made, so later builder changes have
          // no effect.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Context get() {
            Context provided = applicationModule.provideAppContext();
            // A null from the module is caught here on the first get, not at build time.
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

    // The invite data layer takes the module and only the three application providers.
    this.provideDataProvider =
        InstantInviteModule_ProvideDataFactory.create(
            builder.instantInviteModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider =
        InstantInviteModule_ProvidePresenterFactory.create(
            builder.instantInviteModule, provideViewProvider, provideDataProvider);

    // noOp fills the first injector slot so it injects nothing; the presenter provider supplies
    // the fragment's field.
    this.instantInviteFragmentMembersInjector =
        InstantInviteFragment_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(InstantInviteFragment instantInviteFragment) {
    // The presenter is fetched through its provider when this call is made.
    instantInviteFragmentMembersInjector.injectMembers(instantInviteFragment);
  }

  public static final class Builder {
    private InstantInviteModule instantInviteModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks run in order, so when both modules are missing only instantInviteModule is named.
     */
    public InstantInviteComponent build() {
      if (instantInviteModule == null) {
        throw new IllegalStateException(
            "instantInviteModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            "applicationModule must be set");
      }
      return new DaggerInstantInviteComponent(this);
    }

    public Builder instantInviteModule(InstantInviteModule instantInviteModule) {
      // Refuses null right away, so build only sees unset fields; a repeat call replaces the
      // module.
      if (instantInviteModule == null) {
        throw new NullPointerException("instantInviteModule");
      }
      this.instantInviteModule = instantInviteModule;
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
