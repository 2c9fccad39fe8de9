/*
 * Builds and wires the objects for the inbox waiter screen and its reservation banner. A caller
 * gets a Builder, sets the waiter, reservation and application modules, and calls build, which
 * checks all three and runs initialize once. The waiter data provider and the reservation data
 * provider share one set of four application-level providers backed by the same ApplicationModule.
 * inject fills an InboxWaiterFragment with both presenters, and getView, getPresenter and getData
 * expose the waiter providers.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.InboxWaiterModule;
import com.melroro.android.di.InboxWaiterModule_ProvideDataFactory;
import com.melroro.android.di.InboxWaiterModule_ProvidePresenterFactory;
import com.melroro.android.di.InboxWaiterModule_ProvideViewFactory;
import com.melroro.android.di.ReservationFragmentModule;
import com.melroro.android.di.ReservationFragmentModule_ProvideDataFactory;
import com.melroro.android.di.ReservationFragmentModule_ProvidePresenterFactory;
import com.melroro.android.di.ReservationFragmentModule_ProvideViewFactory;
import com.melroro.android.inbox.InboxWaiterContract;
import com.melroro.android.inbox.InboxWaiterFragment;
import com.melroro.android.inbox.InboxWaiterFragment_MembersInjector;
import com.melroro.android.reservationbanner.ReservationContract;
import com.melroro.android.reservationbanner.ReservationFragmentContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Stores providers and one injector only; no results are cached here, so sameness across calls
 * depends on the wrapped factories.
 */
public final class DaggerInboxWaiterComponent implements InboxWaiterComponent {
  private Provider<InboxWaiterContract.View> provideViewProvider;

  /**
   * These four application-level providers call their ApplicationModule method on every get and
   * are handed to both data factories.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<InboxWaiterContract.Data> provideDataProvider;

  private Provider<InboxWaiterContract.Presenter> providePresenterProvider;

  /**
   * The reservation banner chain comes from ReservationFragmentModule and ends in a second
   * presenter injected into the same fragment.
   */
  private Provider<ReservationFragmentContract.View> reservationViewProvider;

  private Provider<ReservationContract.Data> reservationDataProvider;

  private Provider<ReservationFragmentContract.Presenter> reservationPresenterProvider;

  private MembersInjector<InboxWaiterFragment> inboxWaiterFragmentMembersInjector;

  /**
   * Private, so instances are created only by Builder.build after its checks; the assert is active
   * only when JVM assertions are on.
   */
  private DaggerInboxWaiterComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order is significant: each create call copies the current field values, so a factory created
   * before its inputs are assigned would keep nulls. The waiter data provider, for instance,
   * relies on the four application providers created just before it.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider = InboxWaiterModule_ProvideViewFactory.create(builder.inboxWaiterModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // The module is read when this factory is created, so the component ignores any later
          // builder changes.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
            Integer provided = applicationModule.provideDataSource();
            // A module returning null fails at the first get rather than at build time.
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

    // The waiter data layer gets the module and all four application providers.
    this.provideDataProvider =
        InboxWaiterModule_ProvideDataFactory.create(
            builder.inboxWaiterModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Needs both the view and data providers, so it is created after them.
    this.providePresenterProvider =
        InboxWaiterModule_ProvidePresenterFactory.create(
            builder.inboxWaiterModule, provideViewProvider, provideDataProvider);

    this.reservationViewProvider =
        ReservationFragmentModule_ProvideViewFactory.create(builder.reservationFragmentModule);

    // Shares the application providers already built for the waiter chain instead of creating new
    // ones.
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

    // noOp fills the first injector slot with a no-op injector; the waiter and reservation
    // presenter providers supply the fragment's fields.
    this.inboxWaiterFragmentMembersInjector =
        InboxWaiterFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providePresenterProvider,
            reservationPresenterProvider);
  }

  @Override
  public void inject(InboxWaiterFragment inboxWaiterFragment) {
    // Both presenters are pulled from their providers when this call runs.
    inboxWaiterFragmentMembersInjector.injectMembers(inboxWaiterFragment);
  }

  @Override
  public InboxWaiterContract.View getView() {
    // Every call goes through the provider, with no copy kept here.
    return provideViewProvider.get();
  }

  @Override
  public InboxWaiterContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public InboxWaiterContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private InboxWaiterModule inboxWaiterModule;

    private ReservationFragmentModule reservationFragmentModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Modules are checked in declaration order, so only the first missing one is reported.
     */
    public InboxWaiterComponent build() {
      if (inboxWaiterModule == null) {
        throw new IllegalStateException(
            "inboxWaiterModule must be set");
      }
      if (reservationFragmentModule == null) {
        throw new IllegalStateException(
            "reservationFragmentModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            "applicationModule must be set");
      }
      return new DaggerInboxWaiterComponent(this);
    }

    public Builder inboxWaiterModule(InboxWaiterModule inboxWaiterModule) {
      // Null is rejected straight away, leaving build to catch only unset modules; setting again
      // replaces the previous value.
      if (inboxWaiterModule == null) {
        throw new NullPointerException("inboxWaiterModule");
      }
      this.inboxWaiterModule = inboxWaiterModule;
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
      // The application module backs all four shared providers, so build fails without it.
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
