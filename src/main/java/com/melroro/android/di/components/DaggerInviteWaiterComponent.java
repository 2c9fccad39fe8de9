/*
 * Assembles the objects for the invite-waiter screen and injects them into InviteWaiterFragment.
 * Builder holds an InviteWaiterModule and an ApplicationModule, and initialize wires providers so
 * that three ApplicationModule values (app context, HTTP client, base URL) feed the data provider.
 * The view and data providers then feed the presenter provider. Unlike the other components here,
 * this one exposes no getters and takes no data-source value, so inject is its only entry point.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.InviteWaiterModule;
import com.melroro.android.di.InviteWaiterModule_ProvideDataFactory;
import com.melroro.android.di.InviteWaiterModule_ProvidePresenterFactory;
import com.melroro.android.di.InviteWaiterModule_ProvideViewFactory;
import com.melroro.android.rate.InviteWaiterContract;
import com.melroro.android.rate.InviteWaiterFragment;
import com.melroro.android.rate.InviteWaiterFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerInviteWaiterComponent implements InviteWaiterComponent {
  /**
   * This field and the next two wrap ApplicationModule methods and are the inputs of the data
   * provider.
   */
  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<InviteWaiterContract.Data> provideDataProvider;

  private Provider<InviteWaiterContract.View> provideViewProvider;

  private Provider<InviteWaiterContract.Presenter> providePresenterProvider;

  /**
   * inject delegates to this injector, which holds the presenter provider.
   */
  private MembersInjector<InviteWaiterFragment> inviteWaiterFragmentMembersInjector;

  private DaggerInviteWaiterComponent(Builder builder) {
    // Only build reaches this private constructor, passing its own builder; the assert runs only
    // with assertions enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every provider is assigned before the create call that takes it, since create receives the
   * field's value at that point; reordering would pass null into a factory.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider = InviteWaiterModule_ProvideViewFactory.create(builder.inviteWaiterModule);

    this.provideAppContextProvider =
        new Factory<Context>() {
          // The module is copied from the builder when the factory is made, so later changes to
          // the builder do not affect this component.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Context get() {
            Context provided = applicationModule.provideAppContext();
            // A null from the module fails on the first get that reaches it, which happens when
            // inject resolves the presenter, not during build.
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

    // The data factory receives the waiter module and the context, HTTP client and base URL
    // providers in this order.
    this.provideDataProvider = InviteWaiterModule_ProvideDataFactory.create(
        builder.inviteWaiterModule, provideAppContextProvider, provideOkHttpClientProvider, provideBaseUrlProvider);

    // The presenter depends on both the view provider and the data provider, so getting it runs
    // all three ApplicationModule methods.
    this.providePresenterProvider = InviteWaiterModule_ProvidePresenterFactory.create(
        builder.inviteWaiterModule, provideViewProvider, provideDataProvider);

    // Dagger's do-nothing injector fills the supertype slot; the presenter provider is the only
    // dependency passed.
    this.inviteWaiterFragmentMembersInjector = InviteWaiterFragment_MembersInjector.create(
        MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(InviteWaiterFragment fragment) {
    inviteWaiterFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private InviteWaiterModule inviteWaiterModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Both modules are required; a missing one raises an IllegalStateException with its name here,
     * rather than failing later.
     */
    public InviteWaiterComponent build() {
      if (inviteWaiterModule == null) {
        throw new IllegalStateException("inviteWaiterModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerInviteWaiterComponent(this);
    }

    /**
     * Null is refused immediately, so build's check catches only a module never set, and a
     * repeated call replaces the earlier module.
     */
    public Builder inviteWaiterModule(InviteWaiterModule inviteWaiterModule) {
      if (inviteWaiterModule == null) {
        throw new NullPointerException("inviteWaiterModule");
      }
      this.inviteWaiterModule = inviteWaiterModule;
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
