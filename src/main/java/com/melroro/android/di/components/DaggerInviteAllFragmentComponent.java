/*
 * Assembles the objects behind the invite-all screen and injects them into InviteAllFragment.
 * Builder collects an InviteAllFragmentModule and an ApplicationModule, and build passes itself to
 * the private constructor, whose initialize wires providers in dependency order. The view provider
 * and four ApplicationModule-backed providers (data source, app context, HTTP client, base URL)
 * feed the data provider, and the view and data providers feed the presenter provider. After that,
 * inject and the three getters resolve through this chain on each call.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.contacts.InviteAllFragment;
import com.melroro.android.contacts.InviteAllFragment_MembersInjector;
import com.melroro.android.contacts.SmsInviteContract;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.InviteAllFragmentModule;
import com.melroro.android.di.InviteAllFragmentModule_ProvideDataFactory;
import com.melroro.android.di.InviteAllFragmentModule_ProvideMainFragmentPresenterFactory;
import com.melroro.android.di.InviteAllFragmentModule_ProvideMainFragmentViewFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerInviteAllFragmentComponent implements InviteAllFragmentComponent {
  /**
   * Comes from InviteAllFragmentModule and is one of the two inputs of the presenter provider;
   * getMainFragmentView also reads it directly.
   */
  private Provider<SmsInviteContract.View> provideMainFragmentViewProvider;

  /**
   * This field and the next three wrap ApplicationModule methods, and together they are the inputs
   * of the data provider.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<SmsInviteContract.Data> provideDataProvider;

  private Provider<SmsInviteContract.Presenter> provideMainFragmentPresenterProvider;

  /**
   * inject(InviteAllFragment) only delegates to this injector, which is built last because it
   * needs the presenter provider.
   */
  private MembersInjector<InviteAllFragment> inviteAllFragmentMembersInjector;

  private DaggerInviteAllFragmentComponent(Builder builder) {
    // Only build calls this private constructor, passing the builder itself, and the assert runs
    // only when assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each field is assigned before any create call that takes it, because create receives the
   * field's value at that moment; moving the data provider below the presenter provider would hand
   * null to the presenter factory.
   */
  private void initialize(final Builder builder) {

    this.provideMainFragmentViewProvider =
        InviteAllFragmentModule_ProvideMainFragmentViewFactory.create(
            builder.inviteAllFragmentModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // The module reference is copied from the builder once, when this factory is made, so
          // setting a different module on the same builder later does not reach this component.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
            // Nothing is stored here, so the module method runs again on every get.
            Integer provided = applicationModule.provideDataSource();
            // A null from the module surfaces at the first get that reaches this provider, such as
            // getData or inject, not during build.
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

    // Resolving data pulls the data source, context, HTTP client and base URL through the four
    // factories above, in the order listed.
    this.provideDataProvider =
        InviteAllFragmentModule_ProvideDataFactory.create(
            builder.inviteAllFragmentModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Resolving the presenter runs both the view provider and the whole data chain above it.
    this.provideMainFragmentPresenterProvider =
        InviteAllFragmentModule_ProvideMainFragmentPresenterFactory.create(
            builder.inviteAllFragmentModule,
            provideMainFragmentViewProvider,
            provideDataProvider);

    // The first argument is Dagger's do-nothing injector, placed in the supertype slot; the
    // presenter provider is the only dependency handed over.
    this.inviteAllFragmentMembersInjector =
        InviteAllFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideMainFragmentPresenterProvider);
  }

  @Override
  public void inject(InviteAllFragment fragment) {
    inviteAllFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public SmsInviteContract.View getMainFragmentView() {
    // Nothing is cached in this class; each getter call goes to its provider.
    return provideMainFragmentViewProvider.get();
  }

  @Override
  public SmsInviteContract.Presenter getMainFragmentPresenter() {
    return provideMainFragmentPresenterProvider.get();
  }

  @Override
  public SmsInviteContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private InviteAllFragmentModule inviteAllFragmentModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * A module that was never set fails here with an IllegalStateException naming it, instead of
     * failing later inside initialize or a provider.
     */
    public InviteAllFragmentComponent build() {
      if (inviteAllFragmentModule == null) {
        throw new IllegalStateException("inviteAllFragmentModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerInviteAllFragmentComponent(this);
    }

    /**
     * Null is rejected at once, so build's check only fires for a module never set; calling again
     * replaces the earlier module.
     */
    public Builder inviteAllFragmentModule(InviteAllFragmentModule inviteAllFragmentModule) {
      if (inviteAllFragmentModule == null) {
        throw new NullPointerException("inviteAllFragmentModule");
      }
      this.inviteAllFragmentModule = inviteAllFragmentModule;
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
