/*
 * Wires a PostDetailFragment's presenter and also hands out the view, presenter and data directly
 * through getters. The builder requires PostDetailModule and ApplicationModule. initialize() turns
 * the ApplicationModule calls for data source, context, HTTP client and base URL into factories
 * that refuse null, feeds all four into the data factory, then builds the presenter from the view
 * and data. inject() and the three getters draw from these same provider objects.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.PostDetailModule;
import com.melroro.android.di.PostDetailModule_ProvideDataFactory;
import com.melroro.android.di.PostDetailModule_ProvidePresenterFactory;
import com.melroro.android.di.PostDetailModule_ProvideViewFactory;
import com.melroro.android.postdetail.PostDetailContract;
import com.melroro.android.postdetail.PostDetailFragment;
import com.melroro.android.postdetail.PostDetailFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("ALL")
public final class DaggerPostDetailComponent implements PostDetailComponent {
  private Provider<PostDetailContract.View> provideViewProvider;

  private Provider<PostDetailContract.Data> provideDataProvider;

  private Provider<PostDetailContract.Presenter> providePresenterProvider;

  /**
   * Field order here does not match assignment order; initialize() assigns by dependency, and this
   * injector comes last.
   */
  private MembersInjector<PostDetailFragment> postDetailFragmentMembersInjector;

  private Provider<Context> provideAppContextProvider;

  /**
   * The Integer data source from ApplicationModule; it is the first of the four providers handed
   * to the data factory.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private DaggerPostDetailComponent(Builder builder) {
    // Only evaluated when assertions are enabled; build() is the only caller and passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The four ApplicationModule factories must be assigned before the data factory, and the data
   * before the presenter, because create() captures the field values at the time of the call.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideViewProvider = PostDetailModule_ProvideViewFactory.create(builder.postDetailModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // Copies the module reference once, so later builder setter calls do not reach this
          // component.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
            Integer provided = applicationModule.provideDataSource();
            // A null data source fails here with a NullPointerException when requested, before the
            // data factory can use it.
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // Unscoped: each get() asks ApplicationModule for the context again.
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

    // Takes data source, context, client and base URL, in that order; all four are assigned just
    // above.
    this.provideDataProvider =
        PostDetailModule_ProvideDataFactory.create(
            builder.postDetailModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // The presenter is built from the view and data providers only; it does not use the
    // ApplicationModule providers directly.
    this.providePresenterProvider =
        PostDetailModule_ProvidePresenterFactory.create(
            builder.postDetailModule, provideViewProvider, provideDataProvider);

    // The no-op injector covers supertype members, leaving the presenter provider as the only
    // field source.
    this.postDetailFragmentMembersInjector =
        PostDetailFragment_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(PostDetailFragment fragment) {
    postDetailFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Each call goes through the provider, so whether repeated calls return the same view depends on
   * the module factory, not on this class.
   */
  @Override
  public PostDetailContract.View getView() {
    return provideViewProvider.get();
  }

  /**
   * Uses the same provider as inject(), so the presenter it returns is wired to the same view and
   * data providers.
   */
  @Override
  public PostDetailContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public PostDetailContract.Data getData() {
    // Gives callers the data object without going through the presenter.
    return provideDataProvider.get();
  }

  public static final class Builder {
    private PostDetailModule postDetailModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks the PostDetailModule first and throws for whichever module is unset; a new component
     * is returned on every successful call.
     */
    public PostDetailComponent build() {
      if (postDetailModule == null) {
        throw new IllegalStateException("postDetailModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerPostDetailComponent(this);
    }

    public Builder postDetailModule(PostDetailModule postDetailModule) {
      // Rejecting null here leaves build() only the unset case to report.
      if (postDetailModule == null) {
        throw new NullPointerException("postDetailModule");
      }
      this.postDetailModule = postDetailModule;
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
