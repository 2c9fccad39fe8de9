/*
 * Supplies WaiterOnboardingActivity with its presenter through Dagger, and offers view, presenter
 * and data accessors on the component. Builder takes a WaiterOnboardingModule and an
 * ApplicationModule, and build() throws IllegalStateException unless both are set. initialize()
 * routes the application module's data source number, context, HTTP client and base URL into the
 * data provider, then pairs it with the view provider to make the presenter provider. That
 * presenter provider feeds both inject() and getPresenter().
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.WaiterOnboardingModule;
import com.melroro.android.di.WaiterOnboardingModule_ProvideDataFactory;
import com.melroro.android.di.WaiterOnboardingModule_ProvidePresenterFactory;
import com.melroro.android.di.WaiterOnboardingModule_ProvideViewFactory;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity_MembersInjector;
import com.melroro.android.onboarding.waiter.WaiterOnboardingContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerWaiterOnboardingComponent implements WaiterOnboardingComponent {
  private Provider<WaiterOnboardingContract.View> provideViewProvider;

  /**
   * Integer taken from ApplicationModule.provideDataSource(), consumed only by the data provider.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<WaiterOnboardingContract.Data> provideDataProvider;

  private Provider<WaiterOnboardingContract.Presenter> providePresenterProvider;

  private MembersInjector<WaiterOnboardingActivity> waiterOnboardingActivityMembersInjector;

  /**
   * Only Builder.build() can call this, and it has already ensured both modules are set; the
   * assert is evaluated only when assertions are on.
   */
  private DaggerWaiterOnboardingComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order follows the dependencies: the view and the four application providers first, then
   * data, then presenter, because each create() call reads the field values present at that point.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        WaiterOnboardingModule_ProvideViewFactory.create(builder.waiterOnboardingModule);

    // The final field fixes the module reference at build time, so changing the Builder afterwards
    // has no effect here. Each get() calls provideDataSource() again, and a null throws
    // NullPointerException at that moment, not during build().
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

    // Same per-call lookup with a null check for the context.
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

    // The HTTP client gets the same null guard on every get().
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

    // A null base URL is reported only when this provider is asked for a value.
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

    // The module is followed by four providers in a fixed order: data source, context, client,
    // base URL.
    this.provideDataProvider =
        WaiterOnboardingModule_ProvideDataFactory.create(
            builder.waiterOnboardingModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Needs both the view and data providers, so it is assigned after them.
    this.providePresenterProvider =
        WaiterOnboardingModule_ProvidePresenterFactory.create(
            builder.waiterOnboardingModule, provideViewProvider, provideDataProvider);

    // The supertype step is a no-op, and the activity's injector is given only the presenter
    // provider.
    this.waiterOnboardingActivityMembersInjector =
        WaiterOnboardingActivity_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  /**
   * Sets the activity's injected members from the presenter provider; call this before the
   * activity relies on them.
   */
  @Override
  public void inject(WaiterOnboardingActivity waiterOnboardingActivity) {
    waiterOnboardingActivityMembersInjector.injectMembers(waiterOnboardingActivity);
  }

  /**
   * Delegates to the view provider on each call instead of storing an instance in the component.
   */
  @Override
  public WaiterOnboardingContract.View getView() {
    return provideViewProvider.get();
  }

  /**
   * Same provider the activity injector receives.
   */
  @Override
  public WaiterOnboardingContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  /**
   * Resolves through the data provider and its four application-level inputs.
   */
  @Override
  public WaiterOnboardingContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private WaiterOnboardingModule waiterOnboardingModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * waiterOnboardingModule is tested first, so a Builder with only applicationModule set fails
     * with "waiterOnboardingModule must be set".
     */
    public WaiterOnboardingComponent build() {
      if (waiterOnboardingModule == null) {
        throw new IllegalStateException("waiterOnboardingModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerWaiterOnboardingComponent(this);
    }

    /**
     * Null is rejected at once with NullPointerException naming the argument; calling again
     * replaces the earlier module.
     */
    public Builder waiterOnboardingModule(WaiterOnboardingModule waiterOnboardingModule) {
      if (waiterOnboardingModule == null) {
        throw new NullPointerException("waiterOnboardingModule");
      }
      this.waiterOnboardingModule = waiterOnboardingModule;
      return this;
    }

    /**
     * Null check happens here rather than in build(); returns this for chaining.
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
