/*
 * Wires the earnings screen. A Builder requires an earnings module and an application module, and
 * the constructor runs initialize() once. initialize() chains the application-level providers
 * (context, HTTP client, base URL) into the earnings data factory, then passes the view and data
 * providers to the presenter factory. inject() is the only entry point: it passes that presenter
 * provider to MyEarningsActivity, and no getter exposes the providers.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.MyEarningsModule;
import com.melroro.android.di.MyEarningsModule_ProvideDataFactory;
import com.melroro.android.di.MyEarningsModule_ProvidePresenterFactory;
import com.melroro.android.di.MyEarningsModule_ProvideViewFactory;
import com.melroro.android.earnings.EarningsContract;
import com.melroro.android.earnings.MyEarningsActivity;
import com.melroro.android.earnings.MyEarningsActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerMyEarningsComponent implements MyEarningsComponent {
  /**
   * Provider fields are assigned only in initialize(), which runs once from the constructor.
   */
  private Provider<EarningsContract.View> provideViewProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<EarningsContract.Data> provideDataProvider;

  private Provider<EarningsContract.Presenter> providePresenterProvider;

  private MembersInjector<MyEarningsActivity> myEarningsActivityMembersInjector;

  private DaggerMyEarningsComponent(Builder builder) {
    // The assert runs only when assertions are enabled. Otherwise a null builder fails at the
    // first field read in initialize().
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is assigned before any line passes it on, because create() receives the field's
   * value at that moment. Reordering these steps would pass a null provider. Unlike the main and
   * followers components, no data-source provider is built here, so the data factory takes three
   * inputs.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        MyEarningsModule_ProvideViewFactory.create(builder.myEarningsModule);

    // These factories call ApplicationModule on every get() without keeping the result. A null
    // result is turned into a NullPointerException.
    this.provideAppContextProvider =
        new Factory<Context>() {
          // The module is captured when initialize() runs, so later builder changes do not affect
          // this factory.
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

    this.provideDataProvider =
        MyEarningsModule_ProvideDataFactory.create(
            builder.myEarningsModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider =
        MyEarningsModule_ProvidePresenterFactory.create(
            builder.myEarningsModule, provideViewProvider, provideDataProvider);

    // The first argument injects nothing for the activity's supertype, so only the presenter is
    // set.
    this.myEarningsActivityMembersInjector =
        MyEarningsActivity_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(MyEarningsActivity myEarningsActivity) {
    myEarningsActivityMembersInjector.injectMembers(myEarningsActivity);
  }

  /**
   * Both setters must be called before build(). A null argument fails at the setter, and an unset
   * module fails at build() with IllegalStateException.
   */
  public static final class Builder {
    private MyEarningsModule myEarningsModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    public MyEarningsComponent build() {
      // The earnings module is checked before the application module, so if both are missing only
      // the first is reported.
      if (myEarningsModule == null) {
        throw new IllegalStateException("myEarningsModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            "applicationModule must be set");
      }
      return new DaggerMyEarningsComponent(this);
    }

    public Builder myEarningsModule(MyEarningsModule myEarningsModule) {
      if (myEarningsModule == null) {
        throw new NullPointerException("myEarningsModule");
      }
      this.myEarningsModule = myEarningsModule;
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
