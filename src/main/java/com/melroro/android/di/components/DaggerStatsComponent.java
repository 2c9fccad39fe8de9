/*
 * Builds the stats screen's object graph, hands a presenter to StatsFragment, and also exposes the
 * view, presenter and data through getters. Builder.build needs a StatsModule and an
 * ApplicationModule, and initialize then links the providers. ApplicationModule's data source
 * number, app context, HTTP client and base URL flow into the data provider, which together with
 * the view provider feeds the presenter provider. Inject and the three getters all read from these
 * same provider fields; the class itself stores no view, presenter or data object.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.StatsModule;
import com.melroro.android.di.StatsModule_ProvideDataFactory;
import com.melroro.android.di.StatsModule_ProvidePresenterFactory;
import com.melroro.android.di.StatsModule_ProvideViewFactory;
import com.melroro.android.waiterstats.StatsContract;
import com.melroro.android.waiterstats.StatsFragment;
import com.melroro.android.waiterstats.StatsFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class DaggerStatsComponent implements StatsComponent {
  private Provider<StatsContract.View> provideViewProvider;

  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<StatsContract.Data> provideDataProvider;

  private Provider<StatsContract.Presenter> providePresenterProvider;

  private MembersInjector<StatsFragment> statsFragmentMembersInjector;

  /**
   * Only Builder.build reaches this, after both modules are checked; the assert runs only with
   * Java assertions enabled.
   */
  private DaggerStatsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is created after the providers it takes, because create receives the field
   * values as they stand at that moment, and a field not yet assigned is still null.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider = StatsModule_ProvideViewFactory.create(builder.statsModule);

    // Wraps ApplicationModule.provideDataSource; the Integer goes to the data provider below, and
    // a null return throws NullPointerException on that get().
    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // Every anonymous factory captures the module when initialize runs, so builder changes
          // after build do not reach it.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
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

    // The data provider takes all four ApplicationModule-backed providers plus the stats module.
    this.provideDataProvider =
        StatsModule_ProvideDataFactory.create(
            builder.statsModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider =
        StatsModule_ProvidePresenterFactory.create(
            builder.statsModule, provideViewProvider, provideDataProvider);

    // An injector that does nothing fills the first argument; the fragment receives only what the
    // presenter provider yields.
    this.statsFragmentMembersInjector =
        StatsFragment_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(StatsFragment fragment) {
    statsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public StatsContract.View getView() {
    return provideViewProvider.get();
  }

  @Override
  public StatsContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public StatsContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private StatsModule statsModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * statsModule is checked before applicationModule, so with both missing the error names
     * statsModule.
     */
    public StatsComponent build() {
      if (statsModule == null) {
        throw new IllegalStateException("statsModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerStatsComponent(this);
    }

    /**
     * A null argument fails immediately; a repeated call overwrites the earlier module and returns
     * this builder for chaining.
     */
    public Builder statsModule(StatsModule statsModule) {
      if (statsModule == null) {
        throw new NullPointerException("statsModule");
      }
      this.statsModule = statsModule;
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
