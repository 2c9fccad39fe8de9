/*
 * Builds the restaurant detail graph. Besides injecting RestaurantDetailFragment, it hands out the
 * view, data and presenter directly. RestaurantDetailModule supplies the view. Its Data provider
 * takes the data-source integer, app context, OkHttp client and base URL from ApplicationModule,
 * and the presenter provider combines view and data. getView(), getData() and getPresenter() call
 * get() on the same providers the fragment's injector uses. No caching wrapper is added here, so
 * whether they return the instances the fragment received depends on the module factories. The
 * Builder requires both modules.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ApplicationModule_ProvideAppContextFactory;
import com.melroro.android.di.ApplicationModule_ProvideBaseUrlFactory;
import com.melroro.android.di.ApplicationModule_ProvideDataSourceFactory;
import com.melroro.android.di.ApplicationModule_ProvideOkHttpClientFactory;
import com.melroro.android.di.RestaurantDetailModule;
import com.melroro.android.di.RestaurantDetailModule_ProvideDataFactory;
import com.melroro.android.di.RestaurantDetailModule_ProvidePresenterFactory;
import com.melroro.android.di.RestaurantDetailModule_ProvideViewFactory;
import com.melroro.android.restaurantdetails.RestaurantDetailContract;
import com.melroro.android.restaurantdetails.RestaurantDetailFragment;
import com.melroro.android.restaurantdetails.RestaurantDetailFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Wires RestaurantDetailModule and ApplicationModule into RestaurantDetailFragment's injector,
 * and exposes the view, presenter and data providers.
 */
public final class DaggerRestaurantDetailComponent implements RestaurantDetailComponent {
  private Provider<RestaurantDetailContract.View> provideViewProvider;

  /**
   * This integer from ApplicationModule is fed only into the Data provider below.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<RestaurantDetailContract.Data> provideDataProvider;

  private Provider<RestaurantDetailContract.Presenter> providePresenterProvider;

  private MembersInjector<RestaurantDetailFragment> restaurantDetailFragmentMembersInjector;

  private DaggerRestaurantDetailComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideViewProvider =
        RestaurantDetailModule_ProvideViewFactory.create(builder.restaurantDetailModule);

    this.provideDataSourceProvider =
        ApplicationModule_ProvideDataSourceFactory.create(builder.applicationModule);

    this.provideAppContextProvider =
        ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule);

    this.provideOkHttpClientProvider =
        ApplicationModule_ProvideOkHttpClientFactory.create(builder.applicationModule);

    this.provideBaseUrlProvider =
        ApplicationModule_ProvideBaseUrlFactory.create(builder.applicationModule);

    // The Data factory takes five inputs in this order. All four ApplicationModule providers are
    // assigned above, so none of them reaches the factory as null.
    this.provideDataProvider =
        RestaurantDetailModule_ProvideDataFactory.create(
            builder.restaurantDetailModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // The presenter depends on view and data, so it is built after both. The fragment's injector
    // that follows depends on the presenter provider.
    this.providePresenterProvider =
        RestaurantDetailModule_ProvidePresenterFactory.create(
            builder.restaurantDetailModule,
            provideViewProvider,
            provideDataProvider);

    this.restaurantDetailFragmentMembersInjector =
        RestaurantDetailFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providePresenterProvider);
  }

  @Override
  public void inject(RestaurantDetailFragment fragment) {
    restaurantDetailFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Each accessor calls get() at the moment it is called rather than returning a stored object, so
   * repeated calls go back through the provider each time.
   */
  @Override
  public RestaurantDetailContract.View getView() {
    return provideViewProvider.get();
  }

  @Override
  public RestaurantDetailContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public RestaurantDetailContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private RestaurantDetailModule restaurantDetailModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Neither module has a default. restaurantDetailModule is checked first, so its message is the
     * one thrown when both are missing.
     */
    public RestaurantDetailComponent build() {
      if (restaurantDetailModule == null) {
        throw new IllegalStateException("restaurantDetailModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerRestaurantDetailComponent(this);
    }

    public Builder restaurantDetailModule(RestaurantDetailModule restaurantDetailModule) {
      if (restaurantDetailModule == null) {
        throw new NullPointerException("restaurantDetailModule");
      }
      this.restaurantDetailModule = restaurantDetailModule;
      return this;
    }

    /**
     * If the ApplicationModule is set twice, the last call wins. A null argument throws
     * NullPointerException at once instead of deferring the failure to build().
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
