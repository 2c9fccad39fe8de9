/*
 * Assembles the availability object graph from two sources: view, data and presenter providers
 * from an AvailabilityModule, and three inline factories that read the app context, HTTP client
 * and base URL directly from an ApplicationModule. The data provider combines those three values,
 * and the presenter provider combines the view and the data. Both fragment members injectors
 * receive the same presenter provider. Initialization follows this dependency order, and the
 * builder refuses to build unless both modules are set.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.availability.AvailabilityContract;
import com.melroro.android.availability.AvailabilityFragment;
import com.melroro.android.availability.AvailabilityFragment_MembersInjector;
import com.melroro.android.availability.ShiftDialogFragment;
import com.melroro.android.availability.ShiftDialogFragment_MembersInjector;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.AvailabilityModule;
import com.melroro.android.di.AvailabilityModule_ProvideDataFactory;
import com.melroro.android.di.AvailabilityModule_ProvidePresenterFactory;
import com.melroro.android.di.AvailabilityModule_ProvideViewFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerAvailabilityComponent implements AvailabilityComponent {
  private MembersInjector<AvailabilityFragment> availabilityFragmentMembersInjector;

  private MembersInjector<ShiftDialogFragment> shiftDialogFragmentMembersInjector;

  private Provider<AvailabilityContract.View> provideViewProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<AvailabilityContract.Data> provideDataProvider;

  private Provider<AvailabilityContract.Presenter> providePresenterProvider;

  private DaggerAvailabilityComponent(Builder builder) {
      assert builder != null;
      initialize(builder);
  }

  public static Builder builder() {
      return new Builder();
  }

  /**
   * Suppresses unchecked warnings raised by the generic factory and injector creation below.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

      // Assigned first because the presenter factory below takes this provider as an argument.
      this.provideViewProvider = AvailabilityModule_ProvideViewFactory.create(builder.availabilityModule);

      // Inline factory that calls the application module directly instead of going through a
      // separate factory class; each get asks the module again and turns a null result into
      // NullPointerException.
      this.provideAppContextProvider =
              new Factory<Context>() {
                // Copied from the builder when this factory is created, so it keeps whichever
                // module was set at build time.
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

      // Same pattern as the context factory, applied to the shared HTTP client.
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

      // Same pattern again, for the base URL string passed on to the data factory.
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

      // Depends on the three inline providers above, so it must follow them; placed earlier, it
      // would be handed null providers.
      this.provideDataProvider =
              AvailabilityModule_ProvideDataFactory.create(builder.availabilityModule, provideAppContextProvider, provideOkHttpClientProvider, provideBaseUrlProvider);

      // Needs both the view and the data providers, so it comes after them.
      this.providePresenterProvider = AvailabilityModule_ProvidePresenterFactory.create(builder.availabilityModule, provideViewProvider, provideDataProvider);

      // Both injectors share one presenter provider, and nothing here caches its result.
      this.availabilityFragmentMembersInjector =
              AvailabilityFragment_MembersInjector.create(MembersInjectors.noOp(), providePresenterProvider);

      this.shiftDialogFragmentMembersInjector =
              ShiftDialogFragment_MembersInjector.create(MembersInjectors.noOp(), providePresenterProvider);
  }

  /**
   *
   * @param availabilityFragment The fragment to be injected.
   */
  @Override
  public void inject(AvailabilityFragment availabilityFragment) {
      // Fills the fragment's injected members using the injector built in initialize.
      availabilityFragmentMembersInjector.injectMembers(availabilityFragment);
  }

  @Override
  public void inject(ShiftDialogFragment shiftDialogFragment) {
      shiftDialogFragmentMembersInjector.injectMembers(shiftDialogFragment);
  }

  @Override
  public AvailabilityContract.View getView() {
      return provideViewProvider.get();
  }

  @Override
  public AvailabilityContract.Presenter getPresenter() {
      // Each call asks the presenter provider again; no instance is kept here.
      return providePresenterProvider.get();
  }

  @Override
  public AvailabilityContract.Data getData() {
      return provideDataProvider.get();
  }


  public static final class Builder {
      private AvailabilityModule availabilityModule;
      private ApplicationModule applicationModule;


      private Builder() {
      }

      public AvailabilityComponent build() {
          // Both modules are mandatory here; unlike the application component, neither has a
          // default.
          if (availabilityModule == null) {
              throw new IllegalStateException("availabilityModule must be set");
          }
          if (applicationModule == null) {
              throw new IllegalStateException("applicationModule must be set");
          }

          return new DaggerAvailabilityComponent(this);

      }

      public Builder availabilityModule(AvailabilityModule availabilityModule) {
          // Null is rejected at the setter, so build's checks catch only a module that was never
          // set.
          if (availabilityModule == null) {
              throw new NullPointerException("availabilityModule");
          }
          this.availabilityModule = availabilityModule;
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
