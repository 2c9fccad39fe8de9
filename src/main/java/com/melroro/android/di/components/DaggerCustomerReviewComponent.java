/*
 * Wires the customer review screen from a CustomerReviewModule and an ApplicationModule collected
 * by a Builder. The application module's context, OkHttp client and base URL feed the review data.
 * The data and the review view feed the presenter, which inject() places into a
 * CustomerReviewFragment. Only the view and presenter have getters; the data is reached only
 * through the presenter. Module methods run lazily, on each provider's get(), not during build().
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.CustomerReviewModule;
import com.melroro.android.di.CustomerReviewModule_ProvideCustomerReviewPresenterFactory;
import com.melroro.android.di.CustomerReviewModule_ProvideCustomerReviewViewFactory;
import com.melroro.android.di.CustomerReviewModule_ProvideDataFactory;
import com.melroro.android.reviews.customer.CustomerReviewContract;
import com.melroro.android.reviews.customer.CustomerReviewFragment;
import com.melroro.android.reviews.customer.CustomerReviewFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * All provider fields are set once in initialize() and read afterwards by inject() and the two
 * getters.
 */
public final class DaggerCustomerReviewComponent implements CustomerReviewComponent {
  private Provider<CustomerReviewContract.View> provideCustomerReviewViewProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<CustomerReviewContract.Data> provideDataProvider;

  private Provider<CustomerReviewContract.Presenter> provideCustomerReviewPresenterProvider;

  private MembersInjector<CustomerReviewFragment> customerReviewFragmentMembersInjector;

  /**
   * Reached only from Builder.build(), which has already checked both modules. The assert runs
   * only with Java assertions enabled.
   */
  private DaggerCustomerReviewComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned before any factory that takes them as an argument. Reordering these
   * steps would pass a null field into the dependent factory.
   */
  private void initialize(final Builder builder) {

    this.provideCustomerReviewViewProvider =
        CustomerReviewModule_ProvideCustomerReviewViewFactory.create(
            builder.customerReviewModule);

    this.provideAppContextProvider =
        new Factory<Context>() {
          // Takes the module from the builder when this factory is created during construction.
          // Later builder changes do not affect this component.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Context get() {
            // The module is called on every get(). A null result becomes a NullPointerException
            // when something is injected or requested, not when the component is built.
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

    // No getter returns this provider; its value reaches callers only as the presenter's
    // dependency.
    this.provideDataProvider =
        CustomerReviewModule_ProvideDataFactory.create(
            builder.customerReviewModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.provideCustomerReviewPresenterProvider =
        CustomerReviewModule_ProvideCustomerReviewPresenterFactory.create(
            builder.customerReviewModule,
            provideCustomerReviewViewProvider,
            provideDataProvider);

    // The fragment injector receives a no-op injector and the presenter provider, so the presenter
    // is the only thing this component supplies to the fragment.
    this.customerReviewFragmentMembersInjector =
        CustomerReviewFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideCustomerReviewPresenterProvider);
  }

  @Override
  public void inject(CustomerReviewFragment fragment) {
    customerReviewFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Calls get() on the graph's own provider each time. Whether the same view object comes back is
   * decided by the module's factory.
   */
  @Override
  public CustomerReviewContract.View getCustomerReviewView() {
    return provideCustomerReviewViewProvider.get();
  }

  @Override
  public CustomerReviewContract.Presenter getCustomerReviewPresenter() {
    return provideCustomerReviewPresenterProvider.get();
  }

  public static final class Builder {
    private CustomerReviewModule customerReviewModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks the review module, then the application module, and throws IllegalStateException for
     * the first one missing. Building twice gives two components that share the same module
     * instances.
     */
    public CustomerReviewComponent build() {
      if (customerReviewModule == null) {
        throw new IllegalStateException("customerReviewModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerCustomerReviewComponent(this);
    }

    /**
     * A null argument fails fast with a NullPointerException naming it. Calling this again
     * replaces the module held before.
     */
    public Builder customerReviewModule(CustomerReviewModule customerReviewModule) {
      if (customerReviewModule == null) {
        throw new NullPointerException("customerReviewModule");
      }
      this.customerReviewModule = customerReviewModule;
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
