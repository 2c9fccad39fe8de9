/*
 * Builds the object graph for the consumer profile screen from a ConsumerProfileModule and an
 * ApplicationModule, which a Builder collects and checks. The constructor wires a chain of
 * providers. The app context, OkHttp client and base URL feed the profile data, and the view and
 * data feed the presenter. inject() puts that presenter into a ConsumerProfileFragment, and the
 * getters read from the same providers. No module method runs until some provider's get() is
 * called.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ConsumerProfileModule;
import com.melroro.android.di.ConsumerProfileModule_ProvideDataFactory;
import com.melroro.android.di.ConsumerProfileModule_ProvidePresenterFactory;
import com.melroro.android.di.ConsumerProfileModule_ProvideViewFactory;
import com.melroro.android.myprofileconsumer.ConsumerProfileContract;
import com.melroro.android.myprofileconsumer.ConsumerProfileFragment;
import com.melroro.android.myprofileconsumer.ConsumerProfileFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerConsumerProfileComponent implements ConsumerProfileComponent {
  /**
   * One provider per binding. Each is assigned once in initialize() and then only read by inject()
   * and the getters.
   */
  private Provider<ConsumerProfileContract.View> provideViewProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<ConsumerProfileContract.Data> provideDataProvider;

  private Provider<ConsumerProfileContract.Presenter> providePresenterProvider;

  private MembersInjector<ConsumerProfileFragment> consumerProfileFragmentMembersInjector;

  /**
   * Only Builder.build() calls this, and it has already checked both modules. The assert is a
   * second guard that runs only when Java assertions are enabled.
   */
  private DaggerConsumerProfileComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns providers in dependency order. Each factory takes already-assigned provider fields as
   * arguments, so moving an assignment below its first use would pass null into that factory.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        ConsumerProfileModule_ProvideViewFactory.create(builder.consumerProfileModule);

    this.provideAppContextProvider =
        new Factory<Context>() {
          // Reads the builder's module when this factory is created during construction. Changing
          // the builder afterwards does not affect a component that is already built.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Context get() {
            // The module is called again on every get(). A null result becomes a
            // NullPointerException at injection or getter time, not in build().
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
        ConsumerProfileModule_ProvideDataFactory.create(
            builder.consumerProfileModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider =
        ConsumerProfileModule_ProvidePresenterFactory.create(
            builder.consumerProfileModule, provideViewProvider, provideDataProvider);

    // Pairs a no-op injector with the presenter provider, so the presenter is the one dependency
    // this component supplies to the fragment.
    this.consumerProfileFragmentMembersInjector =
        ConsumerProfileFragment_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(ConsumerProfileFragment fragment) {
    consumerProfileFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Each getter calls get() on the provider the graph itself uses. Whether repeated calls return
   * one shared object depends on the module's factory, not on this class.
   */
  @Override
  public ConsumerProfileContract.View getView() {
    return provideViewProvider.get();
  }

  @Override
  public ConsumerProfileContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public ConsumerProfileContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private ConsumerProfileModule consumerProfileModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks the modules in field order and throws IllegalStateException naming the first missing
     * one. Calling build() again gives a separate component over the same module instances.
     */
    public ConsumerProfileComponent build() {
      if (consumerProfileModule == null) {
        throw new IllegalStateException("consumerProfileModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerConsumerProfileComponent(this);
    }

    /**
     * A null argument fails at once with a NullPointerException naming it. A second call replaces
     * the module set earlier.
     */
    public Builder consumerProfileModule(ConsumerProfileModule consumerProfileModule) {
      if (consumerProfileModule == null) {
        throw new NullPointerException("consumerProfileModule");
      }
      this.consumerProfileModule = consumerProfileModule;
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
