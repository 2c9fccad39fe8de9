/*
 * Wires the followers screen. A Builder collects a followers module and an application module, and
 * build() rejects either one if it is missing. initialize() chains the application providers
 * (data-source integer, context, HTTP client, base URL) into the followers data factory, then
 * passes the view and data providers to the presenter factory. inject() gives MyFollowersFragment
 * its presenter, while getView(), getPresenter() and getData() pull from the same providers on
 * each call.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.MyFollowersModule;
import com.melroro.android.di.MyFollowersModule_ProvideDataFactory;
import com.melroro.android.di.MyFollowersModule_ProvidePresenterFactory;
import com.melroro.android.di.MyFollowersModule_ProvideViewFactory;
import com.melroro.android.myfollowers.MyFollowersContract;
import com.melroro.android.myfollowers.MyFollowersFragment;
import com.melroro.android.myfollowers.MyFollowersFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerMyFollowersComponent implements MyFollowersComponent {
  private Provider<MyFollowersContract.View> provideViewProvider;

  /**
   * Integer from ApplicationModule.provideDataSource(), passed as the first input to the followers
   * data factory.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<MyFollowersContract.Data> provideDataProvider;

  private Provider<MyFollowersContract.Presenter> providePresenterProvider;

  private MembersInjector<MyFollowersFragment> myFollowersFragmentMembersInjector;

  private DaggerMyFollowersComponent(Builder builder) {
    // The assert runs only with assertions enabled. Otherwise a null builder fails at the first
    // field read in initialize().
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create() call takes the provider field's value at that moment. The four
   * application providers must therefore be assigned before the data factory, and the view and
   * data providers before the presenter factory. Otherwise a null is passed in.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        MyFollowersModule_ProvideViewFactory.create(builder.myFollowersModule);

    // This factory keeps nothing, so every get() calls the module again. A null result becomes a
    // NullPointerException; the context, HTTP client and base URL factories below do the same.
    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // The module is read from the builder during initialize(), so setters called after
          // build() do not reach this factory.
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

    // The inputs go in this order: module, data source, app context, HTTP client, base URL.
    this.provideDataProvider =
        MyFollowersModule_ProvideDataFactory.create(
            builder.myFollowersModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider =
        MyFollowersModule_ProvidePresenterFactory.create(
            builder.myFollowersModule, provideViewProvider, provideDataProvider);

    // The first argument injects nothing for the fragment's supertype, so only the presenter field
    // is set.
    this.myFollowersFragmentMembersInjector =
        MyFollowersFragment_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(MyFollowersFragment myFollowersFragment) {
    myFollowersFragmentMembersInjector.injectMembers(myFollowersFragment);
  }

  /**
   * These getters return whatever the providers yield on this call. The component stores no
   * instance, so any sharing between calls depends on the module methods.
   */
  @Override
  public MyFollowersContract.View getView() {
    return provideViewProvider.get();
  }

  @Override
  public MyFollowersContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public MyFollowersContract.Data getData() {
    return provideDataProvider.get();
  }

  /**
   * Both setters must be called before build(). A null argument fails at once with a
   * NullPointerException naming the module, and calling a setter twice keeps the last value.
   */
  public static final class Builder {
    private MyFollowersModule myFollowersModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    public MyFollowersComponent build() {
      // The followers module is checked first, so when both modules are missing the error names
      // only that one. Each successful build() creates a new component from the builder's current
      // fields.
      if (myFollowersModule == null) {
        throw new IllegalStateException(
            "myFollowersModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            "applicationModule must be set");
      }
      return new DaggerMyFollowersComponent(this);
    }

    public Builder myFollowersModule(MyFollowersModule myFollowersModule) {
      if (myFollowersModule == null) {
        throw new NullPointerException("myFollowersModule");
      }
      this.myFollowersModule = myFollowersModule;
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
