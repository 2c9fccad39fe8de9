/*
 * Produces SmsInviteContract.Data for the graph by passing the current values of four providers to
 * InviteModule.provideData. That method builds a new SmsInviteDataImpl on each call, so every
 * get() yields a separate instance. The providers are read once per get(), left to right: src,
 * context, client, baseUrl. The result is checked for null before it is returned.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.contacts.SmsInviteContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class InviteModule_ProvideDataFactory implements Factory<SmsInviteContract.Data> {
  private final InviteModule module;

  /**
   * The Integer from this provider is unboxed into provideData's int parameter. A null value
   * therefore throws a NullPointerException before provideData runs.
   */
  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public InviteModule_ProvideDataFactory(
      InviteModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // Active only when assertions are enabled; otherwise a null provider surfaces on the first
    // get().
    assert module != null;
    this.module = module;
    assert srcProvider != null;
    this.srcProvider = srcProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public SmsInviteContract.Data get() {  
    SmsInviteContract.Data provided = 
        module.provideData(
            /* src = */ srcProvider.get(),
            /* context = */ contextProvider.get(),
            /* client = */ clientProvider.get(),
            /* baseUrl = */ baseUrlProvider.get()
    );
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  
  }

  public static Factory<SmsInviteContract.Data> create(
      InviteModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new InviteModule_ProvideDataFactory(
        module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
