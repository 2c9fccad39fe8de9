/*
 * Builds an InboxConsumerContract.Data for Dagger on request. It takes a source integer, an
 * Android Context, an OkHttpClient and a base URL string from their providers and passes them to
 * InboxConsumerModule.provideData. The module and the four providers are fixed when the object is
 * built, either directly or through create. Each get() reads every provider again, so this class
 * caches nothing.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.inbox.InboxConsumerContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class InboxConsumerModule_ProvideDataFactory implements Factory<InboxConsumerContract.Data> {
  private final InboxConsumerModule module;

  private final Provider<Integer> sourceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public InboxConsumerModule_ProvideDataFactory(
      InboxConsumerModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null argument is stored
    // and fails later, as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public InboxConsumerContract.Data get() {
    // Arguments are evaluated left to right, so the source provider is read first and the base URL
    // provider last; every get() repeats all four reads.
    InboxConsumerContract.Data provided =
        module.provideData(
            sourceProvider.get(),
            contextProvider.get(),
            clientProvider.get(),
            baseUrlProvider.get());
    // A null from the module becomes an immediate exception here, so callers of get() can rely on
    // a non-null result.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point that does the same as the constructor but returns the instance typed as the
   * Factory interface.
   */
  public static Factory<InboxConsumerContract.Data> create(
      InboxConsumerModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new InboxConsumerModule_ProvideDataFactory(
        module, sourceProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
