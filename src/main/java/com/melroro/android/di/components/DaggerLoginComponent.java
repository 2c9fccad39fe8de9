/*
 * Assembles the login objects and injects them into LoginEmailActivity and LaunchActivity. Builder
 * collects a LoginModule and an ApplicationModule, and initialize wires providers so that four
 * ApplicationModule values (data source, app context, HTTP client, base URL) feed the data
 * provider. The view and data providers then feed the presenter provider, which both activity
 * injectors share. The getters expose the view, presenter and data through the same providers, and
 * each call resolves them again.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.LoginModule;
import com.melroro.android.di.LoginModule_ProvideDataFactory;
import com.melroro.android.di.LoginModule_ProvidePresenterFactory;
import com.melroro.android.di.LoginModule_ProvideViewFactory;
import com.melroro.android.launch.LaunchActivity;
import com.melroro.android.launch.LaunchActivity_MembersInjector;
import com.melroro.android.launch.LoginContract;
import com.melroro.android.launch.LoginEmailActivity;
import com.melroro.android.launch.LoginEmailActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerLoginComponent implements LoginComponent {
  /**
   * This field and the next three call ApplicationModule on every get and throw if it returns
   * null; they are the data provider's inputs.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<LoginContract.Data> provideDataProvider;

  /**
   * Comes from LoginModule; it feeds the presenter provider and is also returned by getView.
   */
  private Provider<LoginContract.View> provideViewProvider;

  private Provider<LoginContract.Presenter> providePresenterProvider;

  /**
   * There is one injector per activity type, and both are built from the single presenter
   * provider.
   */
  private MembersInjector<LoginEmailActivity> loginEmailActivityMembersInjector;

  private MembersInjector<LaunchActivity> launchActivityMembersInjector;

  private DaggerLoginComponent(Builder builder) {
    // The constructor is private and reached only from build, which passes its own builder; the
    // assert is checked only when assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned before the create calls that take them, since each call captures the
   * current field values; the view provider comes first because the presenter needs it.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider = LoginModule_ProvideViewFactory.create(builder.loginModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // The module reference is copied once from the builder, so later setter calls on the
          // builder are not seen by this component.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
            Integer provided = applicationModule.provideDataSource();
            // This check fails at first use, for example on getData or when inject resolves the
            // presenter, not when build runs.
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

    // Getting data runs the data source, context, HTTP client and base URL providers passed here
    // in this order.
    this.provideDataProvider = LoginModule_ProvideDataFactory.create(
        builder.loginModule,
        provideDataSourceProvider,
        provideAppContextProvider,
        provideOkHttpClientProvider,
        provideBaseUrlProvider);

    // Getting the presenter resolves the view provider and the whole data chain.
    this.providePresenterProvider = LoginModule_ProvidePresenterFactory.create(
        builder.loginModule,
        provideViewProvider,
        provideDataProvider);

    // Dagger's do-nothing injector takes the supertype slot, so the presenter provider is the only
    // dependency handed to each activity injector.
    this.loginEmailActivityMembersInjector = LoginEmailActivity_MembersInjector.create(
        MembersInjectors.noOp(), providePresenterProvider);

    this.launchActivityMembersInjector = LaunchActivity_MembersInjector.create(
        MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(LoginEmailActivity activity) {
    // Java overloading picks this method or the LaunchActivity one by the argument's static type.
    loginEmailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LaunchActivity activity) {
    launchActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public LoginContract.View getView() {
    // Nothing is cached in this class; each getter call goes back to its provider.
    return provideViewProvider.get();
  }

  @Override
  public LoginContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  @Override
  public LoginContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private LoginModule loginModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Both modules must be set; a missing one is named in an IllegalStateException instead of
     * surfacing later as a failure inside a provider.
     */
    public LoginComponent build() {
      if (loginModule == null) {
        throw new IllegalStateException("loginModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerLoginComponent(this);
    }

    /**
     * A null module is refused immediately, and calling this again replaces the earlier module
     * before build.
     */
    public Builder loginModule(LoginModule loginModule) {
      if (loginModule == null) {
        throw new NullPointerException("loginModule");
      }
      this.loginModule = loginModule;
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
