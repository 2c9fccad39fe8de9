/*
 * Assembles the Dagger graph shared by three reorder screens: WaiterCardsReorderFragment,
 * PhoneReorderFragment and PickupReorderFragment. Builder takes a WaiterCardsReorderModule and an
 * ApplicationModule; initialize() turns the application module's data source number, context, HTTP
 * client and base URL into a data provider, then combines it with the view provider into one
 * presenter provider. All three fragment injectors draw on that same presenter provider, and
 * getView(), getPresenter() and getData() expose the providers directly. Both modules must be set
 * before build(), otherwise an IllegalStateException is thrown.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.WaiterCardsReorderModule;
import com.melroro.android.di.WaiterCardsReorderModule_ProvideDataFactory;
import com.melroro.android.di.WaiterCardsReorderModule_ProvidePresenterFactory;
import com.melroro.android.di.WaiterCardsReorderModule_ProvideViewFactory;
import com.melroro.android.ordercards.PhoneReorderFragment;
import com.melroro.android.ordercards.PhoneReorderFragment_MembersInjector;
import com.melroro.android.ordercards.PickupReorderFragment;
import com.melroro.android.ordercards.PickupReorderFragment_MembersInjector;
import com.melroro.android.ordercards.WaiterCardsReorderContract;
import com.melroro.android.ordercards.WaiterCardsReorderFragment;
import com.melroro.android.ordercards.WaiterCardsReorderFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerWaiterCardsReorderComponent implements WaiterCardsReorderComponent {
  private Provider<WaiterCardsReorderContract.View> provideViewProvider;

  /**
   * Integer from ApplicationModule.provideDataSource(), passed only to the data provider.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<WaiterCardsReorderContract.Data> provideDataProvider;

  private Provider<WaiterCardsReorderContract.Presenter> providePresenterProvider;

  private MembersInjector<WaiterCardsReorderFragment> waiterCardsReorderFragmentMembersInjector;

  private MembersInjector<PhoneReorderFragment> phoneReorderFragmentMembersInjector;

  private MembersInjector<PickupReorderFragment> pickupReorderFragmentMembersInjector;

  /**
   * Reached only through Builder.build(), so both module fields are non-null here; the assert is
   * checked only when assertions are enabled.
   */
  private DaggerWaiterCardsReorderComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows the dependencies: the four application providers and the view
   * provider come before the data and presenter providers that take them, because create()
   * captures whatever the field holds at that moment.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        WaiterCardsReorderModule_ProvideViewFactory.create(builder.waiterCardsReorderModule);

    // Copies builder.applicationModule into a final field, so later setter calls on the Builder do
    // not affect this component. A null from provideDataSource() throws NullPointerException at
    // get() time, not in build().
    this.provideDataSourceProvider =
        new Factory<Integer>() {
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

    // Calls provideAppContext() on every get() and rejects a null result the same way.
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

    // Same per-call lookup and null check for the OkHttpClient.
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

    // A module that returns a null base URL fails here, when the value is first requested.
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

    // Takes the module plus four providers, in the order data source, context, client, base URL.
    this.provideDataProvider =
        WaiterCardsReorderModule_ProvideDataFactory.create(
            builder.waiterCardsReorderModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Built from the view and data providers, so it must follow both.
    this.providePresenterProvider =
        WaiterCardsReorderModule_ProvidePresenterFactory.create(
            builder.waiterCardsReorderModule, provideViewProvider, provideDataProvider);

    // Each of the three injectors gets a no-op supertype injector and the same presenter provider,
    // so all three fragment types are wired identically.
    this.waiterCardsReorderFragmentMembersInjector =
        WaiterCardsReorderFragment_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);

    this.phoneReorderFragmentMembersInjector =
        PhoneReorderFragment_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);

    this.pickupReorderFragmentMembersInjector =
        PickupReorderFragment_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  /**
   * Overloads are chosen by the static argument type, so each fragment class reaches its own
   * injector.
   */
  @Override
  public void inject(WaiterCardsReorderFragment waiterCardsReorderFragment) {
    waiterCardsReorderFragmentMembersInjector.injectMembers(waiterCardsReorderFragment);
  }

  @Override
  public void inject(PhoneReorderFragment phoneReorderFragment) {
    phoneReorderFragmentMembersInjector.injectMembers(phoneReorderFragment);
  }

  @Override
  public void inject(PickupReorderFragment pickupReorderFragment) {
    pickupReorderFragmentMembersInjector.injectMembers(pickupReorderFragment);
  }

  /**
   * Calls the view provider on each call rather than storing a result in the component.
   */
  @Override
  public WaiterCardsReorderContract.View getView() {
    return provideViewProvider.get();
  }

  /**
   * Uses the same presenter provider the fragment injectors use.
   */
  @Override
  public WaiterCardsReorderContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  /**
   * Goes through the data provider, which in turn reads the application module's four values.
   */
  @Override
  public WaiterCardsReorderContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private WaiterCardsReorderModule waiterCardsReorderModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * The reorder module is checked first; with neither set, the message is
     * "waiterCardsReorderModule must be set".
     */
    public WaiterCardsReorderComponent build() {
      if (waiterCardsReorderModule == null) {
        throw new IllegalStateException("waiterCardsReorderModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerWaiterCardsReorderComponent(this);
    }

    /**
     * Null is refused at once with NullPointerException naming the argument; calling again
     * overwrites the stored module.
     */
    public Builder waiterCardsReorderModule(WaiterCardsReorderModule waiterCardsReorderModule) {
      if (waiterCardsReorderModule == null) {
        throw new NullPointerException("waiterCardsReorderModule");
      }
      this.waiterCardsReorderModule = waiterCardsReorderModule;
      return this;
    }

    /**
     * Same immediate null check for the application module; returns this so calls can be chained.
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
