/*
 * Wires the offer-creation flow. A Builder requires an offers-create module and an application
 * module, and initialize() runs once from the constructor. It chains the application-level
 * providers (context, HTTP client, base URL) into the offers data factory, then passes the view
 * and data providers to the presenter factory. Three inject() overloads exist, but only the one
 * for OffersCreationActivity sets anything; the two fragment overloads run an injector that does
 * nothing.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.OffersCreateModule;
import com.melroro.android.di.OffersCreateModule_ProvideDataFactory;
import com.melroro.android.di.OffersCreateModule_ProvidePresenterFactory;
import com.melroro.android.di.OffersCreateModule_ProvideViewFactory;
import com.melroro.android.offers.OffersCreationActivity;
import com.melroro.android.offers.OffersCreationActivity_MembersInjector;
import com.melroro.android.offers.OffersCreationContract;
import com.melroro.android.offers.OffersCreationFragment;
import com.melroro.android.offers.OffersPreviewFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerOffersCreationComponent implements OffersCreationComponent {
  /**
   * Provider fields are assigned only in initialize(), which runs once from the constructor.
   */
  private Provider<OffersCreationContract.View> provideViewProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<OffersCreationContract.Data> provideDataProvider;

  private Provider<OffersCreationContract.Presenter> providePresenterProvider;

  private MembersInjector<OffersCreationActivity> offersCreationActivityMembersInjector;

  private DaggerOffersCreationComponent(Builder builder) {
    // The assert is checked only when assertions are enabled. Otherwise a null builder fails at
    // the first field read in initialize().
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers must be assigned before they are passed to a create() call, since each call takes
   * the field's current value. There is no data-source provider here, so the data factory receives
   * three application-level inputs.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        OffersCreateModule_ProvideViewFactory.create(builder.offersCreateModule);

    // These factories call ApplicationModule on every get() and keep nothing. A null result
    // becomes a NullPointerException rather than an injected null.
    this.provideAppContextProvider =
        new Factory<Context>() {
          // The module is captured at initialize() time, so later builder changes do not reach
          // this factory.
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

    // Offers data takes the app context, HTTP client and base URL providers in that order.
    this.provideDataProvider =
        OffersCreateModule_ProvideDataFactory.create(
            builder.offersCreateModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider =
        OffersCreateModule_ProvidePresenterFactory.create(
            builder.offersCreateModule, provideViewProvider, provideDataProvider);

    // The first argument injects nothing for the activity's supertype, so only the presenter is
    // set.
    this.offersCreationActivityMembersInjector =
        OffersCreationActivity_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(OffersCreationFragment offersCreationFragment) {
    // OffersCreationFragment gets nothing from this component: the no-op injector leaves every
    // field unchanged, so the call changes nothing.
    MembersInjectors.<OffersCreationFragment>noOp().injectMembers(offersCreationFragment);
  }

  @Override
  public void inject(OffersPreviewFragment offersPreviewFragment) {
    // OffersPreviewFragment likewise receives no values; the call leaves the fragment as it was.
    MembersInjectors.<OffersPreviewFragment>noOp().injectMembers(offersPreviewFragment);
  }

  @Override
  public void inject(OffersCreationActivity offersCreationActivity) {
    // This is the only overload that sets anything, supplying the presenter provider chained in
    // initialize().
    offersCreationActivityMembersInjector.injectMembers(offersCreationActivity);
  }

  /**
   * Both setters must be called before build(). A null argument fails at the setter with a
   * NullPointerException, and a repeated call keeps the last value.
   */
  public static final class Builder {
    private OffersCreateModule offersCreateModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    public OffersCreationComponent build() {
      // The offers-create module is checked before the application module, so only the first
      // missing one is reported. Each successful call returns a new component.
      if (offersCreateModule == null) {
        throw new IllegalStateException(
            "offersCreateModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            "applicationModule must be set");
      }
      return new DaggerOffersCreationComponent(this);
    }

    public Builder offersCreateModule(OffersCreateModule offersCreateModule) {
      if (offersCreateModule == null) {
        throw new NullPointerException("offersCreateModule");
      }
      this.offersCreateModule = offersCreateModule;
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
