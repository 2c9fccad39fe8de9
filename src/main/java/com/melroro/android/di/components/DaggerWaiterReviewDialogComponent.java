/*
 * Builds the object graph for the waiter-review fragment from four modules: waiter review, tipping
 * feature, reactions and application. The ApplicationModule supplies the data source, app context,
 * HTTP client and base URL through null-checking factories. All four feed the review Data and
 * Following Data providers; all except the data source also feed the tipping and reactions Data
 * providers. Each feature then gets its own presenter or feature provider, and inject() passes all
 * three to one fragment injector. Only the review View, Presenter, Data and Following Data have
 * getters, so tipping and reactions objects reach the fragment only through inject().
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ReactionsModule;
import com.melroro.android.di.ReactionsModule_ProvideDataFactory;
import com.melroro.android.di.ReactionsModule_ProvidePresenterFactory;
import com.melroro.android.di.ReactionsModule_ProvideViewFactory;
import com.melroro.android.di.TippingFeatureModule;
import com.melroro.android.di.TippingFeatureModule_ProvideDataFactory;
import com.melroro.android.di.TippingFeatureModule_ProvideTippingFeatureFactory;
import com.melroro.android.di.TippingFeatureModule_ProvideViewFactory;
import com.melroro.android.di.WaiterReviewModule;
import com.melroro.android.di.WaiterReviewModule_ProvideDataFactory;
import com.melroro.android.di.WaiterReviewModule_ProvideFollowDataFactory;
import com.melroro.android.di.WaiterReviewModule_ProvideWaiterReviewPresenterFactory;
import com.melroro.android.di.WaiterReviewModule_ProvideWaiterReviewViewFactory;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.reactions.ReactionsContract;
import com.melroro.android.reviews.waiter.WaiterReviewContract;
import com.melroro.android.reviews.waiter.WaiterReviewFragment;
import com.melroro.android.reviews.waiter.WaiterReviewFragment_MembersInjector;
import com.melroro.android.tipping.TippingFeature;
import com.melroro.android.tipping.TippingFeatureContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerWaiterReviewDialogComponent implements WaiterReviewDialogComponent {
  /**
   * Built from the review presenter, tipping feature and reactions presenter providers, so it is
   * assigned last.
   */
  private MembersInjector<WaiterReviewFragment> waiterReviewFragmentMembersInjector;
  private Provider<WaiterReviewContract.View> provideWaiterReviewViewProvider;
  private Provider<Integer> provideDataSourceProvider;
  private Provider<Context> provideAppContextProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<String> provideBaseUrlProvider;
  /**
   * provideDataProvider, provideDataProvider1 and provideDataProvider2 hold the Data of the
   * review, tipping and reactions features, in that order.
   */
  private Provider<WaiterReviewContract.Data> provideDataProvider;
  private Provider<FollowingContract.Data> provideFollowDataProvider;
  private Provider<WaiterReviewContract.Presenter> provideWaiterReviewPresenterProvider;
  /**
   * provideViewProvider is the tipping View and provideViewProvider1 the reactions View; the
   * review View sits in provideWaiterReviewViewProvider.
   */
  private Provider<TippingFeatureContract.View> provideViewProvider;
  private Provider<TippingFeatureContract.Data> provideDataProvider1;
  private Provider<TippingFeature> provideTippingFeatureProvider;
  private Provider<ReactionsContract.View> provideViewProvider1;
  private Provider<ReactionsContract.Data> provideDataProvider2;
  private Provider<ReactionsContract.Presenter> providePresenterProvider;

  /**
   * Called only from Builder.build(), after all four modules are checked; the assert acts only
   * when JVM assertions are on.
   */
  private DaggerWaiterReviewDialogComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory receives its dependencies as provider objects at this moment, so every provider
   * must be assigned before any line that passes it on. Moving the base URL factory below the
   * review Data factory, for example, would hand that factory a null provider.
   */
  private void initialize(final Builder builder) {
    this.provideWaiterReviewViewProvider = WaiterReviewModule_ProvideWaiterReviewViewFactory.create(builder.waiterReviewModule);
    this.provideDataSourceProvider = 
        new Factory<Integer>() {
          // The module reference is copied when the factory is created, so later calls to the
          // Builder's setters do not reach a component that is already built.
          private final ApplicationModule applicationModule = builder.applicationModule;
      
          @Override
          public Integer get() {
            // The ApplicationModule is asked again on each get(); a null result throws here, and
            // all four application factories use the same message.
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
    // Review Data and Following Data take the same four application providers, including the data
    // source.
    this.provideDataProvider = WaiterReviewModule_ProvideDataFactory.create(builder.waiterReviewModule, provideDataSourceProvider, provideAppContextProvider, provideOkHttpClientProvider, provideBaseUrlProvider);
    this.provideFollowDataProvider = WaiterReviewModule_ProvideFollowDataFactory.create(builder.waiterReviewModule, provideDataSourceProvider, provideAppContextProvider, provideOkHttpClientProvider, provideBaseUrlProvider);
    // The review presenter combines the review View with both Data providers, so all three must
    // exist before this line.
    this.provideWaiterReviewPresenterProvider = WaiterReviewModule_ProvideWaiterReviewPresenterFactory.create(builder.waiterReviewModule, provideWaiterReviewViewProvider, provideDataProvider, provideFollowDataProvider);
    this.provideViewProvider = TippingFeatureModule_ProvideViewFactory.create(builder.tippingFeatureModule);
    // Tipping Data takes the context, HTTP client and base URL, but not the data source value.
    this.provideDataProvider1 = TippingFeatureModule_ProvideDataFactory.create(builder.tippingFeatureModule, provideAppContextProvider, provideOkHttpClientProvider, provideBaseUrlProvider);
    // The TippingFeature is built from the tipping View and tipping Data providers just above.
    this.provideTippingFeatureProvider = TippingFeatureModule_ProvideTippingFeatureFactory.create(builder.tippingFeatureModule, provideViewProvider, provideDataProvider1);
    this.provideViewProvider1 = ReactionsModule_ProvideViewFactory.create(builder.reactionsModule);
    // Reactions Data uses the same three application providers as tipping Data.
    this.provideDataProvider2 = ReactionsModule_ProvideDataFactory.create(builder.reactionsModule, provideAppContextProvider, provideOkHttpClientProvider, provideBaseUrlProvider);
    this.providePresenterProvider = ReactionsModule_ProvidePresenterFactory.create(builder.reactionsModule, provideViewProvider1, provideDataProvider2);
    // After a no-op injector, the fragment's injector receives the review presenter, the tipping
    // feature and the reactions presenter providers, in that order.
    this.waiterReviewFragmentMembersInjector = WaiterReviewFragment_MembersInjector.create(MembersInjectors.noOp(), provideWaiterReviewPresenterProvider, provideTippingFeatureProvider, providePresenterProvider);
  }

  @Override
  public void inject(WaiterReviewFragment fragment) {
    // Delegates to the injector built last in initialize, which draws on the review presenter,
    // tipping feature and reactions presenter providers.
    waiterReviewFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public WaiterReviewContract.View getWaiterReviewView() {
    return provideWaiterReviewViewProvider.get();
  }

  @Override
  public WaiterReviewContract.Presenter getWaiterReviewDialogFragmentPresenter() {
    // This is the same provider that the fragment injector uses for the review presenter.
    return provideWaiterReviewPresenterProvider.get();
  }

  @Override
  public WaiterReviewContract.Data getData() {
    return provideDataProvider.get();
  }

  @Override
  public FollowingContract.Data getFollowingData() {
    // Following Data is supplied by WaiterReviewModule, not by a separate following module.
    return provideFollowDataProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private WaiterReviewModule waiterReviewModule;
    private TippingFeatureModule tippingFeatureModule;
    private ReactionsModule reactionsModule;

    private Builder() {}

    /**
     * The checks run in the order waiter review, tipping, reactions, application. With only
     * applicationModule set, the exception names waiterReviewModule.
     */
    public WaiterReviewDialogComponent build() {
      if (waiterReviewModule == null) {
        throw new IllegalStateException("waiterReviewModule must be set");
      }
      if (tippingFeatureModule == null) {
        throw new IllegalStateException("tippingFeatureModule must be set");
      }
      if (reactionsModule == null) {
        throw new IllegalStateException("reactionsModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerWaiterReviewDialogComponent(this);
    }

    /**
     * A null argument is refused at once with a NullPointerException naming the module, while a
     * module left unset fails later in build() with an IllegalStateException. A repeated call
     * keeps the last module.
     */
    public Builder waiterReviewModule(WaiterReviewModule waiterReviewModule) {
      if (waiterReviewModule == null) {
        throw new NullPointerException("waiterReviewModule");
      }
      this.waiterReviewModule = waiterReviewModule;
      return this;
    }

    /**
     * Required even though no getter returns tipping objects, because the fragment injector
     * depends on the TippingFeature provider.
     */
    public Builder tippingFeatureModule(TippingFeatureModule tippingFeatureModule) {
      if (tippingFeatureModule == null) {
        throw new NullPointerException("tippingFeatureModule");
      }
      this.tippingFeatureModule = tippingFeatureModule;
      return this;
    }

    /**
     * Required for the reactions presenter provider that the fragment injector receives.
     */
    public Builder reactionsModule(ReactionsModule reactionsModule) {
      if (reactionsModule == null) {
        throw new NullPointerException("reactionsModule");
      }
      this.reactionsModule = reactionsModule;
      return this;
    }

    /**
     * Backs all four application factories, on which the review, tipping and reactions Data
     * providers depend.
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
