/*
 * Wires the main screen's object graph. A Builder collects four modules, and build() checks that
 * each one was set. The constructor then runs initialize() once to chain the providers.
 * Application-level values (context, HTTP client, base URL, a data-source integer and a Google API
 * client) feed the data factories of the reservation, deep-link and main-activity features. Each
 * feature's view and data providers then feed its presenter provider. inject() hands the three
 * presenter providers to MainActivity, the getters pull from the main-activity providers, and
 * newTimeTableRequestComponent() creates a child component that reads this component's providers
 * directly.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.deeplinking.DeepLinkContract;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.DeepLinkModule;
import com.melroro.android.di.DeepLinkModule_ProvideDataFactory;
import com.melroro.android.di.DeepLinkModule_ProvidePresenterFactory;
import com.melroro.android.di.DeepLinkModule_ProvideViewFactory;
import com.melroro.android.di.MainActivityModule;
import com.melroro.android.di.MainActivityModule_ProvideDataFactory;
import com.melroro.android.di.MainActivityModule_ProvidePresenterFactory;
import com.melroro.android.di.MainActivityModule_ProvideViewFactory;
import com.melroro.android.di.ReservationModule;
import com.melroro.android.di.ReservationModule_ProvideDataFactory;
import com.melroro.android.di.ReservationModule_ProvidePresenterFactory;
import com.melroro.android.di.ReservationModule_ProvideViewFactory;
import com.melroro.android.di.TimeTableRequestModule;
import com.melroro.android.di.TimeTableRequestModule_ProvideTimeFilterCalendarFactory;
import com.melroro.android.main.MainActivity;
import com.melroro.android.main.MainActivityContract;
import com.melroro.android.main.MainActivity_MembersInjector;
import com.melroro.android.reservationbanner.ReservationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.Calendar;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerMainComponent implements MainComponent {
  /**
   * Every provider field is assigned only in initialize(), which only the constructor calls, so
   * each is set once and never reassigned.
   */
  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  private Provider<MainActivityContract.View> provideMainActivityViewProvider;

  private Provider<MainActivityContract.Data> provideMainActivityDataProvider;

  private Provider<MainActivityContract.Presenter> provideMainActivityPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<ReservationContract.View> provideViewProvider;

  /**
   * Integer from ApplicationModule.provideDataSource(). It is passed as the first input to all
   * three data factories in this component: reservation, deep link and main activity.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<ReservationContract.Data> provideDataProvider;

  private Provider<ReservationContract.Presenter> providePresenterProvider;

  private Provider<DeepLinkContract.View> provideDeepLinkViewProvider;

  private Provider<DeepLinkContract.Data> provideDeepLinkDataProvider;

  private Provider<DeepLinkContract.Presenter> provideDeepLinkPresenterProvider;

  private DaggerMainComponent(Builder builder) {
    // The assert runs only when JVM assertions are enabled. Without them, a null builder fails at
    // the first builder field read in initialize().
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create() call receives the current value of a provider field, so a
   * provider must be assigned before any line that passes it on. For example, moving
   * provideDataProvider above provideDataSourceProvider would hand the reservation data factory a
   * null.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        ReservationModule_ProvideViewFactory.create(builder.reservationModule);

    // This anonymous factory keeps no result, so every get() calls the module method again. A null
    // from the module becomes a NullPointerException instead of being injected. The context, HTTP
    // client, base URL and Google API client factories below follow the same pattern.
    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // The module is read from the builder when initialize() runs, so setters called on the
          // builder after build() do not reach this factory.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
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

    // Reservation data takes four application-level providers in this order: data source, app
    // context, HTTP client, base URL. The deep-link and main-activity data factories below receive
    // the same four in the same order.
    this.provideDataProvider =
        ReservationModule_ProvideDataFactory.create(
            builder.reservationModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // The reservation presenter is built from the reservation view and data providers, so both
    // must already be assigned.
    this.providePresenterProvider =
        ReservationModule_ProvidePresenterFactory.create(
            builder.reservationModule, provideViewProvider, provideDataProvider);

    this.provideDeepLinkViewProvider =
        DeepLinkModule_ProvideViewFactory.create(builder.deepLinkModule);

    this.provideDeepLinkDataProvider =
        DeepLinkModule_ProvideDataFactory.create(
            builder.deepLinkModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.provideDeepLinkPresenterProvider =
        DeepLinkModule_ProvidePresenterFactory.create(
            builder.deepLinkModule, provideDeepLinkViewProvider, provideDeepLinkDataProvider);

    // The Google API client provider is passed only to the main-activity presenter factory, never
    // to a data factory.
    this.provideGoogleApiClientProvider =
        new Factory<GoogleApiClient>() {
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public GoogleApiClient get() {
            GoogleApiClient provided = applicationModule.provideGoogleApiClient();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.provideMainActivityViewProvider =
        MainActivityModule_ProvideViewFactory.create(builder.mainActivityModule);

    this.provideMainActivityDataProvider =
        MainActivityModule_ProvideDataFactory.create(
            builder.mainActivityModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // The main-activity presenter takes the Google API client first, then the view and data
    // providers assigned just above.
    this.provideMainActivityPresenterProvider =
        MainActivityModule_ProvidePresenterFactory.create(
            builder.mainActivityModule,
            provideGoogleApiClientProvider,
            provideMainActivityViewProvider,
            provideMainActivityDataProvider);

    // The first argument injects nothing for MainActivity's supertype. The presenter providers
    // follow in the order reservation, deep link, main activity.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            providePresenterProvider,
            provideDeepLinkPresenterProvider,
            provideMainActivityPresenterProvider);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    // Sets MainActivity's injected members by asking the three presenter providers for values on
    // this call.
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  /**
   * The three getters call get() on the same main-activity providers that inject() uses. This
   * class holds no instance, so whether repeated calls return the same object depends on the
   * module methods.
   */
  @Override
  public MainActivityContract.View getView() {
    return provideMainActivityViewProvider.get();
  }

  @Override
  public MainActivityContract.Presenter getPresenter() {
    return provideMainActivityPresenterProvider.get();
  }

  @Override
  public MainActivityContract.Data getData() {
    return provideMainActivityDataProvider.get();
  }

  /**
   * Each call builds a new child component around the given module. The child reuses this
   * component's providers rather than building its own.
   */
  @Override
  public TimeTableRequestComponent newTimeTableRequestComponent(
      TimeTableRequestModule tableRequestModule) {
    return new TimeTableRequestComponentImpl(tableRequestModule);
  }

  /**
   * This is a non-static inner class, so its initialize() reads the enclosing component's
   * presenter providers directly.
   */
  private final class TimeTableRequestComponentImpl implements TimeTableRequestComponent {
    private Provider<Calendar> provideTimeFilterCalendarProvider;

    private MembersInjector<MainActivity> mainActivityMembersInjector;

    private TimeTableRequestComponentImpl(TimeTableRequestModule timeTableRequestModule) {
      // A null module is rejected at once with a bare NullPointerException.
      if (timeTableRequestModule == null) {
        throw new NullPointerException();
      }
      // The field must be assigned before initialize() runs, because initialize() reads it to
      // build the calendar provider.
      this.timeTableRequestModule = timeTableRequestModule;
      initialize();
    }

    private void initialize() {

      this.provideTimeFilterCalendarProvider =
          TimeTableRequestModule_ProvideTimeFilterCalendarFactory.create(timeTableRequestModule);

      this.mainActivityMembersInjector =
          MainActivity_MembersInjector.create(
              MembersInjectors.noOp(),
              providePresenterProvider,
              provideDeepLinkPresenterProvider,
              provideMainActivityPresenterProvider);
    }

    @Override
    public Calendar getFilterCalendar() {
      // Asks the calendar factory built from the child's module on each call; nothing is cached in
      // this class.
      return provideTimeFilterCalendarProvider.get();
    }

    private final TimeTableRequestModule timeTableRequestModule;
  }

  /**
   * All four module setters must be called before build(). A null argument fails at the setter
   * with a NullPointerException naming the module. Calling a setter twice keeps the last value.
   */
  public static final class Builder {
    private MainActivityModule mainActivityModule;

    private ReservationModule reservationModule;

    private DeepLinkModule deepLinkModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    public MainComponent build() {
      // Modules are checked in the order main activity, reservation, deep link, application, so
      // when several are missing only the first is reported. Each successful call builds a new
      // component from the builder's current fields.
      if (mainActivityModule == null) {
        throw new IllegalStateException("mainActivityModule must be set");
      }
      if (reservationModule == null) {
        throw new IllegalStateException("reservationModule must be set");
      }
      if (deepLinkModule == null) {
        throw new IllegalStateException("deepLinkModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder mainActivityModule(MainActivityModule mainActivityModule) {
      if (mainActivityModule == null) {
        throw new NullPointerException("mainActivityModule");
      }
      this.mainActivityModule = mainActivityModule;
      return this;
    }

    public Builder reservationModule(ReservationModule reservationModule) {
      if (reservationModule == null) {
        throw new NullPointerException("reservationModule");
      }
      this.reservationModule = reservationModule;
      return this;
    }

    public Builder deepLinkModule(DeepLinkModule deepLinkModule) {
      if (deepLinkModule == null) {
        throw new NullPointerException("deepLinkModule");
      }
      this.deepLinkModule = deepLinkModule;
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
