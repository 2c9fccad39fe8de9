/*
 * Assembles the SMS invite objects and injects them into two fragment types, SmsInviteFragment and
 * InviteAllFragment. Builder gathers an InviteFragmentModule and an ApplicationModule, and
 * initialize wires providers so that the ApplicationModule values feed the data provider, and the
 * view and data feed the presenter provider. Both fragment injectors receive that same presenter
 * provider, so either inject method draws its presenter from the same view and data chain. The
 * three getters resolve the view, presenter and data through the same providers.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.contacts.InviteAllFragment;
import com.melroro.android.contacts.InviteAllFragment_MembersInjector;
import com.melroro.android.contacts.SmsInviteContract;
import com.melroro.android.contacts.SmsInviteFragment;
import com.melroro.android.contacts.SmsInviteFragment_MembersInjector;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.InviteFragmentModule;
import com.melroro.android.di.InviteFragmentModule_ProvideDataFactory;
import com.melroro.android.di.InviteFragmentModule_ProvideMainFragmentPresenterFactory;
import com.melroro.android.di.InviteFragmentModule_ProvideMainFragmentViewFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerInviteFragmentComponent implements InviteFragmentComponent {
  /**
   * Comes from InviteFragmentModule; it feeds the presenter provider and is also read directly by
   * getMainFragmentView.
   */
  private Provider<SmsInviteContract.View> provideMainFragmentViewProvider;

  /**
   * This field and the next three call ApplicationModule on each get and reject a null result;
   * they are the inputs of the data provider.
   */
  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<SmsInviteContract.Data> provideDataProvider;

  private Provider<SmsInviteContract.Presenter> provideMainFragmentPresenterProvider;

  /**
   * There are two injectors, one per fragment type, and both are built from the one presenter
   * provider field.
   */
  private MembersInjector<SmsInviteFragment> smsInviteFragmentMembersInjector;

  private MembersInjector<InviteAllFragment> inviteAllFragmentMembersInjector;

  private DaggerInviteFragmentComponent(Builder builder) {
    // The constructor is private and reached only from build with the builder itself; the assert
    // is active only when assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each create call captures the provider values as they stand; assigning
   * the presenter provider before the data provider would pass it a null data provider.
   */
  private void initialize(final Builder builder) {

    this.provideMainFragmentViewProvider =
        InviteFragmentModule_ProvideMainFragmentViewFactory.create(builder.inviteFragmentModule);

    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // The module is read from the builder once, so later setter calls on that builder leave
          // this component unchanged.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
            Integer provided = applicationModule.provideDataSource();
            // A null from ApplicationModule is reported only when something first resolves this
            // provider, not when the component is built.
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

    // The four application-level providers are passed in this order along with the fragment
    // module, so getting data runs each of them.
    this.provideDataProvider =
        InviteFragmentModule_ProvideDataFactory.create(
            builder.inviteFragmentModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    // Getting the presenter resolves the view provider and, through the data provider, all four
    // ApplicationModule methods.
    this.provideMainFragmentPresenterProvider =
        InviteFragmentModule_ProvideMainFragmentPresenterFactory.create(
            builder.inviteFragmentModule,
            provideMainFragmentViewProvider,
            provideDataProvider);

    // Dagger's do-nothing injector fills the supertype slot, so the presenter provider is the only
    // dependency given to each fragment injector.
    this.smsInviteFragmentMembersInjector =
        SmsInviteFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideMainFragmentPresenterProvider);

    this.inviteAllFragmentMembersInjector =
        InviteAllFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideMainFragmentPresenterProvider);
  }

  @Override
  public void inject(SmsInviteFragment fragment) {
    // Java overloading picks this method or the InviteAllFragment one by the argument's static
    // type.
    smsInviteFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(InviteAllFragment fragment) {
    inviteAllFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public SmsInviteContract.View getMainFragmentView() {
    // No value is kept in this class, so each getter call reaches its provider again.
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
    private InviteFragmentModule inviteFragmentModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Build requires both modules and names the missing one in an IllegalStateException.
     */
    public InviteFragmentComponent build() {
      if (inviteFragmentModule == null) {
        throw new IllegalStateException("inviteFragmentModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerInviteFragmentComponent(this);
    }

    /**
     * A null module is refused immediately, and a second call replaces the first module before
     * build.
     */
    public Builder inviteFragmentModule(InviteFragmentModule inviteFragmentModule) {
      if (inviteFragmentModule == null) {
        throw new NullPointerException("inviteFragmentModule");
      }
      this.inviteFragmentModule = inviteFragmentModule;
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
