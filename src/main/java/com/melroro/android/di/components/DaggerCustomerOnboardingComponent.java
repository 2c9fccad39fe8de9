/*
 * Assembles the dependencies of CustomerOnboardingActivity from a CustomerOnboardingModule and an
 * ApplicationModule. The application module supplies four values: the data source number, the app
 * context, the OkHttp client and the base URL. These feed two data objects: the onboarding data
 * takes all four, and the following data takes all but the data source. The presenter combines the
 * view with both data objects, and inject() passes it into the activity, while the getters read
 * the same providers. Module methods run only when some provider's get() is called, never inside
 * build().
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.CustomerOnboardingModule;
import com.melroro.android.di.CustomerOnboardingModule_ProvideDataFactory;
import com.melroro.android.di.CustomerOnboardingModule_ProvideFollowingDataFactory;
import com.melroro.android.di.CustomerOnboardingModule_ProvidePresenterFactory;
import com.melroro.android.di.CustomerOnboardingModule_ProvideViewFactory;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity_MembersInjector;
import com.melroro.android.onboarding.customer.CustomerOnboardingContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerCustomerOnboardingComponent implements CustomerOnboardingComponent {
  private Provider<CustomerOnboardingContract.View> provideViewProvider;

  /**
   * A boxed Integer from the application module. In this component only the onboarding data
   * factory consumes it; the following data factory does not.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<CustomerOnboardingContract.Data> provideDataProvider;

  private Provider<FollowingContract.Data> provideFollowingDataProvider;

  private Provider<CustomerOnboardingContract.Presenter> providePresenterProvider;

  private MembersInjector<CustomerOnboardingActivity> customerOnboardingActivityMembersInjector;

  /**
   * Only Builder.build() calls this, after checking both modules. The assert runs only when Java
   * assertions are enabled.
   */
  private DaggerCustomerOnboardingComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: every factory below takes earlier provider fields as arguments. Assigning a
   * provider after its first use would hand null to the dependent factory.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        CustomerOnboardingModule_ProvideViewFactory.create(builder.customerOnboardingModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // Captures the builder's module during construction, so later builder changes do not
          // reach this component.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
            // Each get() asks the module again and rejects a null result with a
            // NullPointerException, so consumers of this provider never see null.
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

    this.provideDataProvider =
        CustomerOnboardingModule_ProvideDataFactory.create(
            builder.customerOnboardingModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Builds FollowingContract.Data from this screen's module. It shares the context, client and
    // base URL providers with the onboarding data, so both data objects draw on the same
    // application-module sources.
    this.provideFollowingDataProvider =
        CustomerOnboardingModule_ProvideFollowingDataFactory.create(
            builder.customerOnboardingModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // The presenter depends on the view and on both data providers. The activity injector below
    // receives this presenter provider and nothing else besides the no-op injector.
    this.providePresenterProvider =
        CustomerOnboardingModule_ProvidePresenterFactory.create(
            builder.customerOnboardingModule,
            provideViewProvider,
            provideDataProvider,
            provideFollowingDataProvider);

    this.customerOnboardingActivityMembersInjector =
        CustomerOnboardingActivity_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(CustomerOnboardingActivity activity) {
    customerOnboardingActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Each getter calls get() on the same provider the graph uses. Whether it returns a shared or a
   * fresh object is up to the module's factory.
   */
  @Override
  public CustomerOnboardingContract.View getView() {
    return provideViewProvider.get();
  }

  @Override
  public CustomerOnboardingContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public CustomerOnboardingContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private CustomerOnboardingModule customerOnboardingModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks the onboarding module first, then the application module, and throws
     * IllegalStateException for the first one missing. Each build() call yields a new component
     * over the same module instances.
     */
    public CustomerOnboardingComponent build() {
      if (customerOnboardingModule == null) {
        throw new IllegalStateException("customerOnboardingModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerCustomerOnboardingComponent(this);
    }

    /**
     * A null argument is rejected immediately with a NullPointerException naming it. Calling this
     * again overwrites the module set earlier.
     */
    public Builder customerOnboardingModule(CustomerOnboardingModule customerOnboardingModule) {
      if (customerOnboardingModule == null) {
        throw new NullPointerException("customerOnboardingModule");
      }
      this.customerOnboardingModule = customerOnboardingModule;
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
