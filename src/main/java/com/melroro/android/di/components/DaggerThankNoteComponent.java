/*
 * Builds two presenter graphs from one set of ApplicationModule providers and injects both into
 * ThankNoteFragment. One chain comes from ThankNoteModule (view, data, presenter) and the other
 * from ReservationFragmentModule (the fields ending in 1). The data source, context, HTTP client
 * and base URL providers are created once in initialize and passed to both data providers.
 * Builder.build needs all three modules before it constructs the component, and the getters expose
 * only the thank-note chain.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ReservationFragmentModule;
import com.melroro.android.di.ReservationFragmentModule_ProvideDataFactory;
import com.melroro.android.di.ReservationFragmentModule_ProvidePresenterFactory;
import com.melroro.android.di.ReservationFragmentModule_ProvideViewFactory;
import com.melroro.android.di.ThankNoteModule;
import com.melroro.android.di.ThankNoteModule_ProvideDataFactory;
import com.melroro.android.di.ThankNoteModule_ProvidePresenterFactory;
import com.melroro.android.di.ThankNoteModule_ProvideViewFactory;
import com.melroro.android.reservationbanner.ReservationContract;
import com.melroro.android.reservationbanner.ReservationFragmentContract;
import com.melroro.android.thankyounotes.ThankNoteContract;
import com.melroro.android.thankyounotes.ThankNoteFragment;
import com.melroro.android.thankyounotes.ThankNoteFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class DaggerThankNoteComponent implements ThankNoteComponent {
  private Provider<ThankNoteContract.View> provideViewProvider;

  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<ThankNoteContract.Data> provideDataProvider;

  private Provider<ThankNoteContract.Presenter> providePresenterProvider;

  /**
   * The fields ending in 1 hold the reservation chain, which parallels the thank-note view, data
   * and presenter fields above but is built from ReservationFragmentModule.
   */
  private Provider<ReservationFragmentContract.View> provideViewProvider1;

  private Provider<ReservationContract.Data> provideDataProvider1;

  private Provider<ReservationFragmentContract.Presenter> providePresenterProvider1;

  private MembersInjector<ThankNoteFragment> thankNoteFragmentMembersInjector;

  /**
   * Only Builder.build calls this, after all three modules are checked; the assert runs only with
   * Java assertions enabled.
   */
  private DaggerThankNoteComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The thank-note chain is built first, then the reservation chain; inside each chain the view
   * and data providers must exist before the presenter provider that takes them, since create
   * receives the field values as they are at that moment.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider = ThankNoteModule_ProvideViewFactory.create(builder.thankNoteModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // Each anonymous factory holds the module it saw when initialize ran, so later builder
          // calls cannot swap it.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
            Integer provided = applicationModule.provideDataSource();
            // A null return from the module throws NullPointerException when a value is requested,
            // not at build.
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

    this.provideDataProvider =
        ThankNoteModule_ProvideDataFactory.create(
            builder.thankNoteModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider =
        ThankNoteModule_ProvidePresenterFactory.create(
            builder.thankNoteModule, provideViewProvider, provideDataProvider);

    this.provideViewProvider1 =
        ReservationFragmentModule_ProvideViewFactory.create(builder.reservationFragmentModule);

    // The reservation data provider reuses the same four ApplicationModule-backed providers as the
    // thank-note data provider, so both chains read one ApplicationModule.
    this.provideDataProvider1 =
        ReservationFragmentModule_ProvideDataFactory.create(
            builder.reservationFragmentModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider1 =
        ReservationFragmentModule_ProvidePresenterFactory.create(
            builder.reservationFragmentModule, provideViewProvider1, provideDataProvider1);

    // The argument order matters: the thank-note presenter provider comes second and the
    // reservation presenter provider third, after an injector that does nothing.
    this.thankNoteFragmentMembersInjector =
        ThankNoteFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providePresenterProvider,
            providePresenterProvider1);
  }

  @Override
  public void inject(ThankNoteFragment fragment) {
    thankNoteFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public ThankNoteContract.View getView() {
    return provideViewProvider.get();
  }

  @Override
  public ThankNoteContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public ThankNoteContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private ThankNoteModule thankNoteModule;

    private ReservationFragmentModule reservationFragmentModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * The checks run in the order thank-note, reservation, application, and the first missing
     * module is the one named in the IllegalStateException.
     */
    public ThankNoteComponent build() {
      if (thankNoteModule == null) {
        throw new IllegalStateException("thankNoteModule must be set");
      }
      if (reservationFragmentModule == null) {
        throw new IllegalStateException("reservationFragmentModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerThankNoteComponent(this);
    }

    public Builder thankNoteModule(ThankNoteModule thankNoteModule) {
      if (thankNoteModule == null) {
        throw new NullPointerException("thankNoteModule");
      }
      this.thankNoteModule = thankNoteModule;
      return this;
    }

    /**
     * A null argument is rejected immediately; a repeated call replaces the stored module and
     * returns the builder for chaining.
     */
    public Builder reservationFragmentModule(ReservationFragmentModule reservationFragmentModule) {
      if (reservationFragmentModule == null) {
        throw new NullPointerException("reservationFragmentModule");
      }
      this.reservationFragmentModule = reservationFragmentModule;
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
