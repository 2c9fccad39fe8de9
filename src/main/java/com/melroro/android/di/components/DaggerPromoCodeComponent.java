/*
 * Builds the objects behind PromoCodeDialog in two layers. PromoCodeModule supplies the view, and
 * it also builds the Data provider from the app context, OkHttp client and base URL that
 * ApplicationModule provides. The presenter provider then combines view and data, and the dialog's
 * members injector takes the presenter provider. Both modules are required. This component exposes
 * only inject(), so the presenter reaches callers only through the injected dialog.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.ApplicationModule_ProvideAppContextFactory;
import com.melroro.android.di.ApplicationModule_ProvideBaseUrlFactory;
import com.melroro.android.di.ApplicationModule_ProvideOkHttpClientFactory;
import com.melroro.android.di.PromoCodeModule;
import com.melroro.android.di.PromoCodeModule_ProvideDataFactory;
import com.melroro.android.di.PromoCodeModule_ProvidePresenterFactory;
import com.melroro.android.di.PromoCodeModule_ProvideViewFactory;
import com.melroro.android.redeem.PromoCodeContract;
import com.melroro.android.redeem.PromoCodeDialog;
import com.melroro.android.redeem.PromoCodeDialog_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Wires PromoCodeModule and ApplicationModule into PromoCodeDialog's injector.
 */
public final class DaggerPromoCodeComponent implements PromoCodeComponent {
  private Provider<PromoCodeContract.View> provideViewProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<PromoCodeContract.Data> provideDataProvider;

  private Provider<PromoCodeContract.Presenter> providePresenterProvider;

  private MembersInjector<PromoCodeDialog> promoCodeDialogMembersInjector;

  private DaggerPromoCodeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The view provider is created first because the presenter provider built near the end of this
    // method takes it as input.
    this.provideViewProvider =
        PromoCodeModule_ProvideViewFactory.create(builder.promoCodeModule);

    this.provideAppContextProvider =
        ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule);

    this.provideOkHttpClientProvider =
        ApplicationModule_ProvideOkHttpClientFactory.create(builder.applicationModule);

    this.provideBaseUrlProvider =
        ApplicationModule_ProvideBaseUrlFactory.create(builder.applicationModule);

    // Data depends on the three ApplicationModule providers assigned just above. The presenter
    // after it depends on both view and data, so this block must stay between them.
    this.provideDataProvider =
        PromoCodeModule_ProvideDataFactory.create(
            builder.promoCodeModule,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.providePresenterProvider =
        PromoCodeModule_ProvidePresenterFactory.create(
            builder.promoCodeModule,
            provideViewProvider,
            provideDataProvider);

    // The no-op injector in the first argument injects nothing. The presenter provider supplies
    // the dialog's own injected member.
    this.promoCodeDialogMembersInjector =
        PromoCodeDialog_MembersInjector.create(MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(PromoCodeDialog dialog) {
    promoCodeDialogMembersInjector.injectMembers(dialog);
  }

  public static final class Builder {
    private PromoCodeModule promoCodeModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    public PromoCodeComponent build() {
      // PromoCodeModule has no default, so leaving it unset fails with IllegalStateException
      // before any provider is created. It is checked before ApplicationModule, so when both are
      // missing the message names promoCodeModule.
      if (promoCodeModule == null) {
        throw new IllegalStateException("promoCodeModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerPromoCodeComponent(this);
    }

    public Builder promoCodeModule(PromoCodeModule promoCodeModule) {
      if (promoCodeModule == null) {
        throw new NullPointerException("promoCodeModule");
      }
      this.promoCodeModule = promoCodeModule;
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
