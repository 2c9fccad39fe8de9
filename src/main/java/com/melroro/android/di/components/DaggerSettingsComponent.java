/*
 * Assembles the providers for SettingsActivity, which receives two presenters: one for settings
 * and one for Slack. The builder requires a SettingsModule, a SlackModule and an
 * ApplicationModule, and the private constructor runs initialize once. initialize first builds the
 * settings chain (view, four application values, data, API client, presenter), then the Slack
 * chain (view, data, presenter), which reuses three of the application providers. The activity
 * injector is created last from both presenter providers; the getters expose only the settings
 * side.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.SettingsModule;
import com.melroro.android.di.SettingsModule_ProvideDataFactory;
import com.melroro.android.di.SettingsModule_ProvidePresenterFactory;
import com.melroro.android.di.SettingsModule_ProvideViewFactory;
import com.melroro.android.di.SlackModule;
import com.melroro.android.di.SlackModule_ProvideDataFactory;
import com.melroro.android.di.SlackModule_ProvidePresenterFactory;
import com.melroro.android.di.SlackModule_ProvideViewFactory;
import com.melroro.android.features.SlackContract;
import com.melroro.android.settings.SettingsActivity;
import com.melroro.android.settings.SettingsActivity_MembersInjector;
import com.melroro.android.settings.SettingsContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerSettingsComponent implements SettingsComponent {
  private Provider<SettingsContract.View> provideViewProvider;

  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  private Provider<SettingsContract.Presenter> providePresenterProvider;

  /**
   * Feeds only the settings data factory; the Slack data factory is created without it.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<SettingsContract.Data> provideDataProvider;

  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  /**
   * The suffix 1 separates the SlackModule providers from the SettingsModule ones with the same
   * names. No getter returns these three, so they are reached only through activity injection.
   */
  private Provider<SlackContract.View> provideViewProvider1;

  private Provider<SlackContract.Data> provideDataProvider1;

  private Provider<SlackContract.Presenter> providePresenterProvider1;

  private DaggerSettingsComponent(Builder builder) {
    // Checked only with assertions enabled; build always passes its own builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideViewProvider = SettingsModule_ProvideViewFactory.create(builder.settingsModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // Takes the builder's ApplicationModule when this factory is created; changing the
          // builder later does not affect it.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          @SuppressWarnings("middleman")
          public Integer get() {
            // Calls the module on every get; a null result is rejected with a NullPointerException
            // instead of being passed into the settings data factory.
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

    // Combines data source, context, HTTP client and base URL, all assigned above.
    this.provideDataProvider =
        SettingsModule_ProvideDataFactory.create(
            builder.settingsModule,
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

    // Needs the view, data and API client providers, all assigned above; placing this earlier
    // would pass null.
    this.providePresenterProvider =
        SettingsModule_ProvidePresenterFactory.create(
            builder.settingsModule,
            provideViewProvider,
            provideDataProvider,
            provideGoogleApiClientProvider);

    // Reads builder.slackModule, which build guarantees is set.
    this.provideViewProvider1 = SlackModule_ProvideViewFactory.create(builder.slackModule);

    // Reuses the same context, HTTP client and base URL providers as the settings data, but not
    // the data source provider.
    this.provideDataProvider1 =
        SlackModule_ProvideDataFactory.create(
            builder.slackModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Assigned after the Slack view and data providers, its two provider inputs.
    this.providePresenterProvider1 =
        SlackModule_ProvidePresenterFactory.create(
            builder.slackModule, provideViewProvider1, provideDataProvider1);

    // Must come last because it takes both presenter providers, settings first and Slack second,
    // with Dagger's no-op injector in the first position.
    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider, providePresenterProvider1);
  }

  /**
   * One call gives the activity both presenters, drawn from providePresenterProvider and
   * providePresenterProvider1.
   */
  @Override
  public void inject(SettingsActivity activity) {
    settingsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public SettingsContract.View getView() {
    return provideViewProvider.get();
  }

  /**
   * Returns the settings presenter only; this interface has no getter for the Slack presenter.
   */
  @Override
  public SettingsContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public SettingsContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private SettingsModule settingsModule;

    private SlackModule slackModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks the modules in the order settings, Slack, application. For example, a builder holding
     * only settingsModule fails with "slackModule must be set", even though applicationModule is
     * missing too.
     */
    public SettingsComponent build() {
      if (settingsModule == null) {
        throw new IllegalStateException("settingsModule must be set");
      }
      if (slackModule == null) {
        throw new IllegalStateException("slackModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerSettingsComponent(this);
    }

    /**
     * Rejects null with a NullPointerException naming the argument; calling it again replaces the
     * module, and returning this allows chaining.
     */
    public Builder settingsModule(SettingsModule settingsModule) {
      if (settingsModule == null) {
        throw new NullPointerException("settingsModule");
      }
      this.settingsModule = settingsModule;
      return this;
    }

    /**
     * Same null rule; this module supplies the three providers whose names end in 1.
     */
    public Builder slackModule(SlackModule slackModule) {
      if (slackModule == null) {
        throw new NullPointerException("slackModule");
      }
      this.slackModule = slackModule;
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
