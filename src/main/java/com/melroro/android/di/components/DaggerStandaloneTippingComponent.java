/*
 * Wires the tipping feature's dependencies and injects them into a StandaloneTippingFragment
 * through Dagger providers. A caller gets a Builder, supplies a TippingFeatureModule and an
 * ApplicationModule, and calls build, which creates the component and runs initialize once.
 * Initialize chains the providers: the app context, HTTP client and base URL from
 * ApplicationModule feed the data provider, and the view and data providers feed the
 * TippingFeature provider. That provider then feeds the fragment's members injector, and inject is
 * the only public method that reads any of them.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.TippingFeatureModule;
import com.melroro.android.di.TippingFeatureModule_ProvideDataFactory;
import com.melroro.android.di.TippingFeatureModule_ProvideTippingFeatureFactory;
import com.melroro.android.di.TippingFeatureModule_ProvideViewFactory;
import com.melroro.android.tipping.StandaloneTippingFragment;
import com.melroro.android.tipping.StandaloneTippingFragment_MembersInjector;
import com.melroro.android.tipping.TippingFeature;
import com.melroro.android.tipping.TippingFeatureContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class DaggerStandaloneTippingComponent implements StandaloneTippingComponent {
  private Provider<TippingFeatureContract.View> provideViewProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<TippingFeatureContract.Data> provideDataProvider;

  private Provider<TippingFeature> provideTippingFeatureProvider;

  private MembersInjector<StandaloneTippingFragment> standaloneTippingFragmentMembersInjector;

  /**
   * Only Builder.build calls this, and build has already rejected missing modules; the assert runs
   * only when Java assertions are enabled.
   */
  private DaggerStandaloneTippingComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The steps run in dependency order because each create call receives the current field values,
   * so moving a line above the providers it uses would hand it null.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        TippingFeatureModule_ProvideViewFactory.create(builder.tippingFeatureModule);

    // The factory copies builder.applicationModule into its own field when it is created, so later
    // setter calls on the builder cannot change which module it reads; every get() calls
    // provideAppContext again.
    this.provideAppContextProvider =
        new Factory<Context>() {
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Context get() {
            Context provided = applicationModule.provideAppContext();
            // A null from the module fails here with NullPointerException when the provider is
            // asked for a value, not when the component is built.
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

    // This provider is handed the three ApplicationModule-backed providers above together with the
    // feature module.
    this.provideDataProvider =
        TippingFeatureModule_ProvideDataFactory.create(
            builder.tippingFeatureModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.provideTippingFeatureProvider =
        TippingFeatureModule_ProvideTippingFeatureFactory.create(
            builder.tippingFeatureModule, provideViewProvider, provideDataProvider);

    // The first argument is an injector that does nothing; the fragment's members come from the
    // TippingFeature provider.
    this.standaloneTippingFragmentMembersInjector =
        StandaloneTippingFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideTippingFeatureProvider);
  }

  @Override
  public void inject(StandaloneTippingFragment standaloneTippingFragment) {
    standaloneTippingFragmentMembersInjector.injectMembers(standaloneTippingFragment);
  }

  public static final class Builder {
    private TippingFeatureModule tippingFeatureModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * The tippingFeatureModule check comes first, so when neither module is set the error names
     * tippingFeatureModule.
     */
    public StandaloneTippingComponent build() {
      if (tippingFeatureModule == null) {
        throw new IllegalStateException("tippingFeatureModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerStandaloneTippingComponent(this);
    }

    /**
     * The setter rejects null right away rather than at build; calling it again replaces the
     * earlier module, and it returns the same builder for chaining.
     */
    public Builder tippingFeatureModule(TippingFeatureModule tippingFeatureModule) {
      if (tippingFeatureModule == null) {
        throw new NullPointerException("tippingFeatureModule");
      }
      this.tippingFeatureModule = tippingFeatureModule;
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
