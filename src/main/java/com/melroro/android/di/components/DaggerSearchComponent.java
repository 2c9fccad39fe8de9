/*
 * Connects SearchView to a presenter through providers built from a SearchModule and an
 * ApplicationModule. The builder must hold both modules before build; the private constructor then
 * runs initialize. initialize assigns, in order, the view provider, four application providers,
 * the data provider that combines them, the presenter provider and finally the SearchView
 * injector. The presenter depends only on the view and data providers, so no API client provider
 * is created in this class.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.SearchModule;
import com.melroro.android.di.SearchModule_ProvideDataFactory;
import com.melroro.android.di.SearchModule_ProvidePresenterFactory;
import com.melroro.android.di.SearchModule_ProvideViewFactory;
import com.melroro.android.search.SearchContract;
import com.melroro.android.search.SearchView;
import com.melroro.android.search.SearchView_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerSearchComponent implements SearchComponent {
  private Provider<SearchContract.View> provideViewProvider;

  private MembersInjector<SearchView> searchViewMembersInjector;

  private Provider<SearchContract.Presenter> providePresenterProvider;

  /**
   * Used only as an input to the data factory; no getter returns it.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<SearchContract.Data> provideDataProvider;

  private DaggerSearchComponent(Builder builder) {
    // Evaluated only when assertions are enabled; build always passes its own builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideViewProvider = SearchModule_ProvideViewFactory.create(builder.searchModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // Copies the module from the builder when the factory is created, so setting a different
          // module on the builder after build has no effect here.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          @SuppressWarnings("middleman")
          public Integer get() {
            // Calls the module on each get; a null result throws a NullPointerException instead of
            // reaching the data factory.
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
          @SuppressWarnings("middleman")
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
          @SuppressWarnings("middleman")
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
          @SuppressWarnings("middleman")
          public String get() {
            String provided = applicationModule.provideBaseUrl();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // Depends on the four application providers assigned just above; reordering them below this
    // statement would pass null.
    this.provideDataProvider =
        SearchModule_ProvideDataFactory.create(
            builder.searchModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Takes only the view and data providers, both already assigned.
    this.providePresenterProvider =
        SearchModule_ProvidePresenterFactory.create(
            builder.searchModule, provideViewProvider, provideDataProvider);

    // Takes the presenter provider as its only argument, so it is created after that provider.
    this.searchViewMembersInjector =
        SearchView_MembersInjector.create(providePresenterProvider);
  }

  /**
   * Delegates to the injector, which draws the view's presenter from providePresenterProvider.
   */
  @Override
  public void inject(SearchView view) {
    searchViewMembersInjector.injectMembers(view);
  }

  @Override
  public SearchContract.View getView() {
    return provideViewProvider.get();
  }

  /**
   * No caching is added in this class, so instance reuse across calls is decided by the module's
   * factory.
   */
  @Override
  public SearchContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public SearchContract.Data getData() {
    return provideDataProvider.get();
  }

  /**
   * Collects the two required modules; builder() is the only entry point because the constructor
   * is private.
   */
  public static final class Builder {
    private SearchModule searchModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks searchModule before applicationModule, so with both missing the message names
     * searchModule.
     */
    public SearchComponent build() {
      if (searchModule == null) {
        throw new IllegalStateException("searchModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerSearchComponent(this);
    }

    /**
     * Rejects null immediately with a NullPointerException naming the argument; a later call
     * overwrites an earlier module, and returning this allows chaining.
     */
    public Builder searchModule(SearchModule searchModule) {
      if (searchModule == null) {
        throw new NullPointerException("searchModule");
      }
      this.searchModule = searchModule;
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
