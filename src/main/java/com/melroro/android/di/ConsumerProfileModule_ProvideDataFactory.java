/*
 * Dagger Factory that produces ConsumerProfileContract.Data by reading the context, client and
 * base URL providers and passing them to ConsumerProfileModule.provideData. Each get() reads every
 * provider again and returns a new Data object, and a null result is turned into a
 * NullPointerException.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.myprofileconsumer.ConsumerProfileContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ConsumerProfileModule_ProvideDataFactory implements Factory<ConsumerProfileContract.Data> {
  private final ConsumerProfileModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public ConsumerProfileModule_ProvideDataFactory(
      ConsumerProfileModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // These asserts only check when Java assertions are enabled; otherwise a null argument is
    // stored and fails later in get().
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
  public ConsumerProfileContract.Data get() {
    // Providers are read in the order context, client, base URL, which is the parameter order of
    // provideData.
    ConsumerProfileContract.Data provided = module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ConsumerProfileContract.Data> create(
      ConsumerProfileModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new ConsumerProfileModule_ProvideDataFactory(module, contextProvider, clientProvider, baseUrlProvider);
  }
}
