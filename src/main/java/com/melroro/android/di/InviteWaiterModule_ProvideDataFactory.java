/*
 * Produces InviteWaiterContract.Data by reading context, client and baseUrl from their providers
 * on every get(). It passes them to InviteWaiterModule.provideData, which returns a new
 * InviteWaiterDataImpl each time. There is no src provider, which matches the three-argument
 * provideData.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.rate.InviteWaiterContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class InviteWaiterModule_ProvideDataFactory implements Factory<InviteWaiterContract.Data> {
  private final InviteWaiterModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public InviteWaiterModule_ProvideDataFactory(
      InviteWaiterModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // The asserts are skipped when assertions are disabled. In that case a null provider causes a
    // NullPointerException on the first get() instead.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public InviteWaiterContract.Data get() {  
    InviteWaiterContract.Data provided = 
        module.provideData(
            /* context = */ contextProvider.get(),
            /* client = */ clientProvider.get(),
            /* baseUrl = */ baseUrlProvider.get()
    );
    // Never triggers for the shown provideData, which always returns a new object, but it keeps
    // the non-null contract explicit.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  
  }

  public static Factory<InviteWaiterContract.Data> create(
      InviteWaiterModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new InviteWaiterModule_ProvideDataFactory(
        module, contextProvider, clientProvider, baseUrlProvider);
  }
}
