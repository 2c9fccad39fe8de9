/*
 * Builds and wires the objects for the inbox detail screen. A caller gets a Builder, sets the
 * inbox detail module and the application module, and calls build, which checks both and runs
 * initialize once. Four application-level providers feed the detail data provider, which together
 * with the view provider feeds the presenter provider. inject fills an InboxDetailFragment with
 * that presenter, and getView, getPresenter and getData read the same providers directly.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.InboxDetailModule;
import com.melroro.android.di.InboxDetailModule_ProvideDataFactory;
import com.melroro.android.di.InboxDetailModule_ProvidePresenterFactory;
import com.melroro.android.di.InboxDetailModule_ProvideViewFactory;
import com.melroro.android.inboxdetail.InboxDetailContract;
import com.melroro.android.inboxdetail.InboxDetailFragment;
import com.melroro.android.inboxdetail.InboxDetailFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Holds only providers and one injector and caches nothing itself; repeated getter calls return
 * whatever the wrapped factories produce.
 */
public final class DaggerInboxDetailComponent implements InboxDetailComponent {
  private Provider<InboxDetailContract.View> provideViewProvider;

  /**
   * Each application-level provider calls its ApplicationModule method on every get rather than
   * keeping the first result.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<InboxDetailContract.Data> provideDataProvider;

  private Provider<InboxDetailContract.Presenter> providePresenterProvider;

  private MembersInjector<InboxDetailFragment> inboxDetailFragmentMembersInjector;

  /**
   * Private, so the only way in is Builder.build after its null checks; the assert only runs with
   * JVM assertions enabled.
   */
  private DaggerInboxDetailComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields are passed by value into each create call, so every provider must be assigned before a
   * factory that uses it; moving provideDataProvider above the four application providers would
   * hand it nulls.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        InboxDetailModule_ProvideViewFactory.create(builder.inboxDetailModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // Captures the module when the factory is built, so the component is unaffected by later
          // builder changes.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
            Integer provided = applicationModule.provideDataSource();
            // A null module result surfaces here on the first get, not during build.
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

    // Data depends on the module and all four application providers assigned above.
    this.provideDataProvider =
        InboxDetailModule_ProvideDataFactory.create(
            builder.inboxDetailModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Combines the view and data providers, so it must come after both.
    this.providePresenterProvider =
        InboxDetailModule_ProvidePresenterFactory.create(
            builder.inboxDetailModule, provideViewProvider, provideDataProvider);

    // noOp fills the first injector slot so it injects nothing; the fragment receives the
    // presenter provider's output.
    this.inboxDetailFragmentMembersInjector =
        InboxDetailFragment_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(InboxDetailFragment inboxDetailFragment) {
    // The presenter is obtained through its provider when this runs.
    inboxDetailFragmentMembersInjector.injectMembers(inboxDetailFragment);
  }

  @Override
  public InboxDetailContract.View getView() {
    // Each call goes to the provider; nothing is stored here.
    return provideViewProvider.get();
  }

  @Override
  public InboxDetailContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public InboxDetailContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private InboxDetailModule inboxDetailModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * The module checks run in order, so if both are missing only inboxDetailModule is named.
     */
    public InboxDetailComponent build() {
      if (inboxDetailModule == null) {
        throw new IllegalStateException(
            "inboxDetailModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            "applicationModule must be set");
      }
      return new DaggerInboxDetailComponent(this);
    }

    public Builder inboxDetailModule(InboxDetailModule inboxDetailModule) {
      // Null is refused immediately, so build only needs to detect unset fields; a second call
      // overwrites the first.
      if (inboxDetailModule == null) {
        throw new NullPointerException("inboxDetailModule");
      }
      this.inboxDetailModule = inboxDetailModule;
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // This module backs every application-level provider, so build refuses to run without it.
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
