/*
 * Builds the object graph for the waiter-profile screen with Dagger. The Builder collects a
 * WaiterProfileModule and an ApplicationModule, and build() checks that both are set before the
 * constructor wires the providers once in initialize. Four null-checking factories read the data
 * source, app context, HTTP client and base URL from the ApplicationModule. Those feed the profile
 * Data provider, which together with the View provider feeds the Presenter provider. inject()
 * hands a fragment to an injector built on that presenter provider, and the getters return values
 * from the same providers.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.WaiterProfileModule;
import com.melroro.android.di.WaiterProfileModule_ProvideDataFactory;
import com.melroro.android.di.WaiterProfileModule_ProvidePresenterFactory;
import com.melroro.android.di.WaiterProfileModule_ProvideViewFactory;
import com.melroro.android.myprofilewaiter.WaiterProfileContract;
import com.melroro.android.myprofilewaiter.WaiterProfileFragment;
import com.melroro.android.myprofilewaiter.WaiterProfileFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerWaiterProfileComponent implements WaiterProfileComponent {
  /**
   * Assigned last in initialize, because it is built from providePresenterProvider.
   */
  private MembersInjector<WaiterProfileFragment> waiterProfileFragmentMembersInjector;
  private Provider<Integer> provideDataSourceProvider;
  private Provider<Context> provideAppContextProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<String> provideBaseUrlProvider;
  private Provider<WaiterProfileContract.Data> provideDataProvider;
  private Provider<WaiterProfileContract.View> provideViewProvider;
  private Provider<WaiterProfileContract.Presenter> providePresenterProvider;

  /**
   * Only the Builder calls this, after build() has checked both modules; the assert has effect
   * only when JVM assertions are enabled.
   */
  private DaggerWaiterProfileComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory receives its dependency providers as objects at creation
   * time, so a provider assigned further down would be handed on as null. The View provider and
   * the four application values come first, then Data, then Presenter, then the injector.
   */
  private void initialize(final Builder builder) {
    this.provideViewProvider = WaiterProfileModule_ProvideViewFactory.create(builder.waiterProfileModule);
    this.provideDataSourceProvider = 
        new Factory<Integer>() {
          // The module reference is copied when this factory is created, so a later setter call on
          // the same Builder does not change this component.
          private final ApplicationModule applicationModule = builder.applicationModule;
      
          @Override
          public Integer get() {
            // The ApplicationModule is asked again on each get(); a null result becomes a
            // NullPointerException here instead of reaching the Data factory.
            Integer provided = applicationModule.provideDataSource();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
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
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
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
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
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
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // Data depends on all four application providers, so each of them must already be assigned
    // above.
    this.provideDataProvider = WaiterProfileModule_ProvideDataFactory.create(builder.waiterProfileModule, provideDataSourceProvider, provideAppContextProvider, provideOkHttpClientProvider, provideBaseUrlProvider);
    this.providePresenterProvider = WaiterProfileModule_ProvidePresenterFactory.create(builder.waiterProfileModule, provideViewProvider, provideDataProvider);
    // A no-op injector goes first, and the presenter provider is the only provider handed to the
    // fragment's injector.
    this.waiterProfileFragmentMembersInjector = WaiterProfileFragment_MembersInjector.create(MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(WaiterProfileFragment fragment) {
    // Delegates to the injector built at the end of initialize; the fragment should go through
    // this before it uses its presenter.
    waiterProfileFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public WaiterProfileContract.View getView() {
    return provideViewProvider.get();
  }

  @Override
  public WaiterProfileContract.Presenter getPresenter() {
    // Each value comes from the presenter provider, which was built from this same component's
    // View and Data providers.
    return providePresenterProvider.get();
  }

  @Override
  public WaiterProfileContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private WaiterProfileModule waiterProfileModule;

    private Builder() {}

    /**
     * The modules are checked in a fixed order: if neither is set, the message names
     * waiterProfileModule, because that check runs first.
     */
    public WaiterProfileComponent build() {
      if (waiterProfileModule == null) {
        throw new IllegalStateException("waiterProfileModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerWaiterProfileComponent(this);
    }

    /**
     * A null argument is rejected here with a NullPointerException, while a module that was never
     * set is reported later by build() as an IllegalStateException. A second call replaces the
     * first module.
     */
    public Builder waiterProfileModule(WaiterProfileModule waiterProfileModule) {
      if (waiterProfileModule == null) {
        throw new NullPointerException("waiterProfileModule");
      }
      this.waiterProfileModule = waiterProfileModule;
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
