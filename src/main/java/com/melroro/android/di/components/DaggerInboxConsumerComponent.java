/*
 * Builds and wires the objects for the inbox consumer screen and its reservation banner. A caller
 * gets a Builder, sets all three modules and calls build, which checks them and runs initialize
 * once to create every Provider. The inbox data provider and the reservation data provider share
 * the same four application-level providers, so both data layers draw the integer, Context,
 * OkHttpClient and base URL from one ApplicationModule. inject fills an InboxConsumerFragment with
 * both presenters, while getView, getPresenter and getData hand out objects from the inbox
 * providers.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.InboxConsumerModule;
import com.melroro.android.di.InboxConsumerModule_ProvideDataFactory;
import com.melroro.android.di.InboxConsumerModule_ProvidePresenterFactory;
import com.melroro.android.di.InboxConsumerModule_ProvideViewFactory;
import com.melroro.android.di.ReservationFragmentModule;
import com.melroro.android.di.ReservationFragmentModule_ProvideDataFactory;
import com.melroro.android.di.ReservationFragmentModule_ProvidePresenterFactory;
import com.melroro.android.di.ReservationFragmentModule_ProvideViewFactory;
import com.melroro.android.inbox.InboxConsumerContract;
import com.melroro.android.inbox.InboxConsumerFragment;
import com.melroro.android.inbox.InboxConsumerFragment_MembersInjector;
import com.melroro.android.reservationbanner.ReservationContract;
import com.melroro.android.reservationbanner.ReservationFragmentContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Holds only providers and one injector and caches no results itself, so whether repeated calls
 * return the same object depends on the factories it wraps.
 */
public final class DaggerInboxConsumerComponent implements InboxConsumerComponent {
  private Provider<InboxConsumerContract.View> provideViewProvider;

  /**
   * Each of these four application-level providers calls its ApplicationModule method on every
   * get, and the same instances are passed to both the inbox and the reservation data factories.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<InboxConsumerContract.Data> provideDataProvider;

  private Provider<InboxConsumerContract.Presenter> providePresenterProvider;

  /**
   * The reservation banner chain is built from ReservationFragmentModule, and its presenter is
   * injected into the fragment next to the inbox presenter.
   */
  private Provider<ReservationFragmentContract.View> reservationViewProvider;

  private Provider<ReservationContract.Data> reservationDataProvider;

  private Provider<ReservationFragmentContract.Presenter> reservationPresenterProvider;

  private MembersInjector<InboxConsumerFragment> inboxConsumerFragmentMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked that every
   * module is set; the assert runs only when JVM assertions are enabled.
   */
  private DaggerInboxConsumerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters because each create call receives the current field values; a
   * provider must be assigned before any factory that takes it, or that factory gets null. For
   * example, provideDataProvider needs the four application providers assigned above it.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        InboxConsumerModule_ProvideViewFactory.create(builder.inboxConsumerModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // The module is read once, when this factory is created, so later changes to the builder
          // do not reach this component.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
            Integer provided = applicationModule.provideDataSource();
            // A null from the module fails here, at the first get, not when build runs.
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

    // The inbox data layer receives the module plus all four application providers and can pull
    // their values whenever it needs them.
    this.provideDataProvider =
        InboxConsumerModule_ProvideDataFactory.create(
            builder.inboxConsumerModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // The presenter is built from the view provider and the data provider, so it depends on both
    // being assigned above.
    this.providePresenterProvider =
        InboxConsumerModule_ProvidePresenterFactory.create(
            builder.inboxConsumerModule, provideViewProvider, provideDataProvider);

    this.reservationViewProvider =
        ReservationFragmentModule_ProvideViewFactory.create(builder.reservationFragmentModule);

    // Reuses the application providers from the inbox chain instead of building a second set.
    this.reservationDataProvider =
        ReservationFragmentModule_ProvideDataFactory.create(
            builder.reservationFragmentModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.reservationPresenterProvider =
        ReservationFragmentModule_ProvidePresenterFactory.create(
            builder.reservationFragmentModule, reservationViewProvider, reservationDataProvider);

    // noOp fills the first injector slot so that slot injects nothing; the two presenter providers
    // supply what the fragment actually receives.
    this.inboxConsumerFragmentMembersInjector =
        InboxConsumerFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providePresenterProvider,
            reservationPresenterProvider);
  }

  @Override
  public void inject(InboxConsumerFragment inboxConsumerFragment) {
    // Both presenters are resolved through their providers at the moment of this call.
    inboxConsumerFragmentMembersInjector.injectMembers(inboxConsumerFragment);
  }

  @Override
  public InboxConsumerContract.View getView() {
    // Goes through the provider on every call; this class keeps no copy.
    return provideViewProvider.get();
  }

  @Override
  public InboxConsumerContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public InboxConsumerContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private InboxConsumerModule inboxConsumerModule;

    private ReservationFragmentModule reservationFragmentModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * The checks run in declaration order, so when several modules are missing only the first one
     * is named.
     */
    public InboxConsumerComponent build() {
      if (inboxConsumerModule == null) {
        throw new IllegalStateException(
            "inboxConsumerModule must be set");
      }
      if (reservationFragmentModule == null) {
        throw new IllegalStateException(
            "reservationFragmentModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            "applicationModule must be set");
      }
      return new DaggerInboxConsumerComponent(this);
    }

    public Builder inboxConsumerModule(InboxConsumerModule inboxConsumerModule) {
      // Rejects null at once, so build's checks only ever see an unset field; calling this again
      // replaces the earlier module.
      if (inboxConsumerModule == null) {
        throw new NullPointerException("inboxConsumerModule");
      }
      this.inboxConsumerModule = inboxConsumerModule;
      return this;
    }

    public Builder reservationFragmentModule(
        ReservationFragmentModule reservationFragmentModule) {
      if (reservationFragmentModule == null) {
        throw new NullPointerException("reservationFragmentModule");
      }
      this.reservationFragmentModule = reservationFragmentModule;
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // The captured module feeds all four application providers, so it must be set before build.
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
