/*
 * Wires a presenter for WaiterSuggestionsDialog from two modules. SuggestionsModule supplies the
 * view, the suggestions Data, the following Data and the presenter, while ApplicationModule
 * supplies the Integer data source, the context, the HTTP client, the base URL and the Google API
 * client. initialize() builds the providers in dependency order and ends with the dialog's members
 * injector, which asks the presenter provider on every inject(). The Builder requires both
 * modules.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ApplicationModule_ProvideAppContextFactory;
import com.melroro.android.di.ApplicationModule_ProvideBaseUrlFactory;
import com.melroro.android.di.ApplicationModule_ProvideDataSourceFactory;
import com.melroro.android.di.ApplicationModule_ProvideGoogleApiClientFactory;
import com.melroro.android.di.ApplicationModule_ProvideOkHttpClientFactory;
import com.melroro.android.di.SuggestionsModule;
import com.melroro.android.di.SuggestionsModule_ProvideDataFactory;
import com.melroro.android.di.SuggestionsModule_ProvideFollowDataFactory;
import com.melroro.android.di.SuggestionsModule_ProvidePresenterFactory;
import com.melroro.android.di.SuggestionsModule_ProvideViewFactory;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.suggestions.WaiterSuggestionsContract;
import com.melroro.android.suggestions.WaiterSuggestionsDialog;
import com.melroro.android.suggestions.WaiterSuggestionsDialog_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Wires SuggestionsModule and ApplicationModule into WaiterSuggestionsDialog's injector.
 */
public final class DaggerSuggestionsComponent implements SuggestionsComponent {
  /**
   * Comes from SuggestionsModule alone, so that module decides which view the presenter receives.
   */
  private Provider<WaiterSuggestionsContract.View> provideViewProvider;

  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  /**
   * Used only by the presenter factory.
   */
  private Provider<WaiterSuggestionsContract.Data> provideDataProvider;

  private Provider<FollowingContract.Data> provideFollowDataProvider;

  /**
   * Used only by the presenter factory.
   */
  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  private Provider<WaiterSuggestionsContract.Presenter> providePresenterProvider;

  /**
   * Built from the presenter provider, so every injection asks that provider for a presenter.
   */
  private MembersInjector<WaiterSuggestionsDialog> waiterSuggestionsDialogMembersInjector;

  private DaggerSuggestionsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Needs only the module, so it can be built first.
    this.provideViewProvider =
        SuggestionsModule_ProvideViewFactory.create(builder.suggestionsModule);

    this.provideDataSourceProvider =
        ApplicationModule_ProvideDataSourceFactory.create(builder.applicationModule);

    this.provideAppContextProvider =
        ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule);

    this.provideOkHttpClientProvider =
        ApplicationModule_ProvideOkHttpClientFactory.create(builder.applicationModule);

    this.provideBaseUrlProvider =
        ApplicationModule_ProvideBaseUrlFactory.create(builder.applicationModule);

    // The suggestions Data factory takes the context, client and base URL but not the data source
    // value. The follow Data factory below takes all four.
    this.provideDataProvider =
        SuggestionsModule_ProvideDataFactory.create(
            builder.suggestionsModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.provideFollowDataProvider =
        SuggestionsModule_ProvideFollowDataFactory.create(
            builder.suggestionsModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Its position matters only relative to providePresenterProvider, which is the only code that
    // reads it.
    this.provideGoogleApiClientProvider =
        ApplicationModule_ProvideGoogleApiClientFactory.create(builder.applicationModule);

    // Built after the four providers it receives, because a field read before it is assigned would
    // still be null.
    this.providePresenterProvider =
        SuggestionsModule_ProvidePresenterFactory.create(
            builder.suggestionsModule,
            provideViewProvider,
            provideDataProvider,
            provideFollowDataProvider,
            provideGoogleApiClientProvider);

    // MembersInjectors.noOp() injects nothing into the dialog's supertype, so only the presenter
    // field is set.
    this.waiterSuggestionsDialogMembersInjector =
        WaiterSuggestionsDialog_MembersInjector.create(
            MembersInjectors.noOp(),
            providePresenterProvider);
  }

  @Override
  public void inject(WaiterSuggestionsDialog dialog) {
    waiterSuggestionsDialogMembersInjector.injectMembers(dialog);
  }

  public static final class Builder {
    private SuggestionsModule suggestionsModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Both modules are required. A missing module fails here with IllegalStateException instead of
     * failing later during injection.
     */
    public SuggestionsComponent build() {
      if (suggestionsModule == null) {
        throw new IllegalStateException("suggestionsModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerSuggestionsComponent(this);
    }

    /**
     * Null is rejected at once with NullPointerException, so build() only has to detect a setter
     * that was never called.
     */
    public Builder suggestionsModule(SuggestionsModule suggestionsModule) {
      if (suggestionsModule == null) {
        throw new NullPointerException("suggestionsModule");
      }
      this.suggestionsModule = suggestionsModule;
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
