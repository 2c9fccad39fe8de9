/*
 * Wires a WaiterMenuFragment to its presenter through Dagger, and exposes the view, presenter and
 * data through the component interface. Builder gathers a WaiterMenuModule and an
 * ApplicationModule; build() stops with an IllegalStateException if either is missing.
 * initialize() turns the application module's data source number, context, OkHttpClient and base
 * URL into the data provider, then joins it with the main fragment view provider to form the
 * presenter provider that inject() and getMainFragmentPresenter() both use.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.WaiterMenuModule;
import com.melroro.android.di.WaiterMenuModule_ProvideDataFactory;
import com.melroro.android.di.WaiterMenuModule_ProvideMainFragmentPresenterFactory;
import com.melroro.android.di.WaiterMenuModule_ProvideMainFragmentViewFactory;
import com.melroro.android.main.WaiterMenuContract;
import com.melroro.android.main.WaiterMenuFragment;
import com.melroro.android.main.WaiterMenuFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerWaiterMenuComponent implements WaiterMenuComponent {
  private Provider<WaiterMenuContract.View> provideMainFragmentViewProvider;

  /**
   * Integer from ApplicationModule.provideDataSource(), used only as the first input to the data
   * provider.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<WaiterMenuContract.Data> provideDataProvider;

  private Provider<WaiterMenuContract.Presenter> provideMainFragmentPresenterProvider;

  private MembersInjector<WaiterMenuFragment> waiterMenuFragmentMembersInjector;

  /**
   * Private, so callers get an instance only from Builder.build(), after both modules are
   * confirmed; the assert is active only with assertions enabled.
   */
  private DaggerWaiterMenuComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Later providers take earlier fields as arguments, and create() reads them at that moment, so
   * data must follow the four application providers and the presenter must follow data and view.
   */
  private void initialize(final Builder builder) {

    this.provideMainFragmentViewProvider =
        WaiterMenuModule_ProvideMainFragmentViewFactory.create(builder.waiterMenuModule);

    // Holds its own copy of the module reference taken at build time. Every get() asks the module
    // again and throws NullPointerException on null, so a bad module shows up when the value is
    // requested, not in build().
    this.provideDataSourceProvider =
        new Factory<Integer>() {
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

    // Same per-call lookup and null check for the application context.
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

    // Null clients are rejected on each get() in the same way.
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

    // The base URL is the last of the four inputs to the data provider.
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
        WaiterMenuModule_ProvideDataFactory.create(
            builder.waiterMenuModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Combines the main fragment view provider with the data provider.
    this.provideMainFragmentPresenterProvider =
        WaiterMenuModule_ProvideMainFragmentPresenterFactory.create(
            builder.waiterMenuModule, provideMainFragmentViewProvider, provideDataProvider);

    // A no-op injector covers the supertype, so the presenter provider is the only dependency the
    // fragment's injector receives.
    this.waiterMenuFragmentMembersInjector =
        WaiterMenuFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideMainFragmentPresenterProvider);
  }

  /**
   * Fills the fragment's injected members from the presenter provider; do this before the fragment
   * uses them.
   */
  @Override
  public void inject(WaiterMenuFragment waiterMenuFragment) {
    waiterMenuFragmentMembersInjector.injectMembers(waiterMenuFragment);
  }

  /**
   * Returns a fresh get() from the view provider on each call; the component keeps no result of
   * its own.
   */
  @Override
  public WaiterMenuContract.View getMainFragmentView() {
    return provideMainFragmentViewProvider.get();
  }

  @Override
  public WaiterMenuContract.Presenter getMainFragmentPresenter() {
    return provideMainFragmentPresenterProvider.get();
  }

  /**
   * Goes through the same data provider that the presenter provider was given.
   */
  @Override
  public WaiterMenuContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private WaiterMenuModule waiterMenuModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * waiterMenuModule is checked before applicationModule, so a Builder with neither set reports
     * "waiterMenuModule must be set".
     */
    public WaiterMenuComponent build() {
      if (waiterMenuModule == null) {
        throw new IllegalStateException("waiterMenuModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerWaiterMenuComponent(this);
    }

    /**
     * Null is refused immediately with NullPointerException naming the argument; a repeat call
     * replaces the stored module.
     */
    public Builder waiterMenuModule(WaiterMenuModule waiterMenuModule) {
      if (waiterMenuModule == null) {
        throw new NullPointerException("waiterMenuModule");
      }
      this.waiterMenuModule = waiterMenuModule;
      return this;
    }

    /**
     * Same immediate null check; returns this so the two setters can be chained in either order.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
