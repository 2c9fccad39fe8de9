/*
 * Wires FollowingFragment from three modules that a Builder requires: FollowingModule,
 * ReactionsModule and ApplicationModule. The application module's context, OkHttp client and base
 * URL feed two data objects, one for following and one for reactions. Only the following data also
 * takes the data source number. Each data object pairs with its module's view to make a presenter.
 * The fragment injector receives both presenters and the data source provider. The getters expose
 * only the following chain, and module methods run only when a provider's get() is called.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.FollowingModule;
import com.melroro.android.di.FollowingModule_ProvideDataFactory;
import com.melroro.android.di.FollowingModule_ProvidePresenterFactory;
import com.melroro.android.di.FollowingModule_ProvideViewFactory;
import com.melroro.android.di.ReactionsModule;
import com.melroro.android.di.ReactionsModule_ProvideDataFactory;
import com.melroro.android.di.ReactionsModule_ProvidePresenterFactory;
import com.melroro.android.di.ReactionsModule_ProvideViewFactory;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.main.FollowingFragment;
import com.melroro.android.main.FollowingFragment_MembersInjector;
import com.melroro.android.reactions.ReactionsContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerFollowingComponent implements FollowingComponent {
  private Provider<FollowingContract.View> provideViewProvider;

  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<FollowingContract.Data> provideDataProvider;

  private Provider<FollowingContract.Presenter> providePresenterProvider;

  /**
   * The fields ending in 1 hold the ReactionsModule chain and are kept apart from the
   * FollowingModule providers of the same base name.
   */
  private Provider<ReactionsContract.View> provideViewProvider1;

  private Provider<ReactionsContract.Data> provideDataProvider1;

  private Provider<ReactionsContract.Presenter> providePresenterProvider1;

  private MembersInjector<FollowingFragment> followingFragmentMembersInjector;

  private DaggerFollowingComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory takes earlier provider fields as arguments. The reactions chain
   * reuses the application providers, so those must be assigned before it.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider = FollowingModule_ProvideViewFactory.create(builder.followingModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // Captures the builder's module while the component is being constructed. Changing the
          // builder later does not reach this component.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
            // Every get() calls the module again and turns a null result into a
            // NullPointerException, so neither the data factory nor the fragment receives null.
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

    // The following data is the only data object here that takes the data source provider. The
    // reactions data below gets just the context, client and base URL.
    this.provideDataProvider =
        FollowingModule_ProvideDataFactory.create(
            builder.followingModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider =
        FollowingModule_ProvidePresenterFactory.create(
            builder.followingModule, provideViewProvider, provideDataProvider);

    // Builds the ReactionsModule view, data and presenter the same way as the following chain, but
    // from the reactions module.
    this.provideViewProvider1 = ReactionsModule_ProvideViewFactory.create(builder.reactionsModule);

    this.provideDataProvider1 =
        ReactionsModule_ProvideDataFactory.create(
            builder.reactionsModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider1 =
        ReactionsModule_ProvidePresenterFactory.create(
            builder.reactionsModule, provideViewProvider1, provideDataProvider1);

    // Hands the fragment both presenters and the data source provider directly. The reactions
    // presenter reaches callers only this way, since no getter returns it.
    this.followingFragmentMembersInjector =
        FollowingFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providePresenterProvider,
            providePresenterProvider1,
            provideDataSourceProvider);
  }

  @Override
  public void inject(FollowingFragment fragment) {
    followingFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Each getter calls get() on the same provider the graph uses. Whether repeated calls share one
   * object depends on the module's factory.
   */
  @Override
  public FollowingContract.View getView() {
    return provideViewProvider.get();
  }

  @Override
  public FollowingContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public FollowingContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private FollowingModule followingModule;

    private ReactionsModule reactionsModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks the modules in order (following, reactions, application) and throws
     * IllegalStateException naming the first one missing. Each build() call makes a new component
     * over the same module instances.
     */
    public FollowingComponent build() {
      if (followingModule == null) {
        throw new IllegalStateException("followingModule must be set");
      }
      if (reactionsModule == null) {
        throw new IllegalStateException("reactionsModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerFollowingComponent(this);
    }

    /**
     * A null argument is rejected at once with a NullPointerException naming it. A repeated call
     * overwrites the module set before.
     */
    public Builder followingModule(FollowingModule followingModule) {
      if (followingModule == null) {
        throw new NullPointerException("followingModule");
      }
      this.followingModule = followingModule;
      return this;
    }

    public Builder reactionsModule(ReactionsModule reactionsModule) {
      if (reactionsModule == null) {
        throw new NullPointerException("reactionsModule");
      }
      this.reactionsModule = reactionsModule;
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
