/*
 * Supplies Slack data objects by querying the context, client and base-URL providers inside get
 * and passing the results to SlackModule.provideData, which builds a new SlackDataImpl each time.
 * The constructor only stores the providers, and create forwards to it.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.features.SlackContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SlackModule_ProvideDataFactory implements Factory<SlackContract.Data> {
  private final SlackModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public SlackModule_ProvideDataFactory(
      SlackModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // These checks run only with assertions enabled. Otherwise a null provider fails at the first
    // get.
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
  public SlackContract.Data get() {  
    // The providers are called in order: context, then client, then base URL. An exception from
    // any of them propagates unchanged and the module is not called.
    SlackContract.Data provided = module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SlackContract.Data> create(
      SlackModule module, 
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new SlackModule_ProvideDataFactory(module, contextProvider, clientProvider, baseUrlProvider);
  }

  

}
