/*
 * Supplies InboxWaiterContract.Data by reading a source Integer, a Context, an OkHttpClient and a
 * base URL from its providers. These go to InboxWaiterModule.provideData, which constructs a new
 * InboxWaiterDataImpl. Providers and module are set once, through the constructor or create. Each
 * get() repeats all four reads, so callers receive a distinct data object every time.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.inbox.InboxWaiterContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class InboxWaiterModule_ProvideDataFactory implements Factory<InboxWaiterContract.Data> {
  private final InboxWaiterModule module;

  private final Provider<Integer> sourceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public InboxWaiterModule_ProvideDataFactory(
      InboxWaiterModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // Assertions are off unless enabled at runtime, so these lines do not reliably reject null.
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
  public InboxWaiterContract.Data get() {
    // The Integer from sourceProvider is unboxed into provideData's int parameter; if that
    // provider yields null, a NullPointerException is thrown and provideData is never called.
    InboxWaiterContract.Data provided =
        module.provideData(
            sourceProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    // Keeps get() from returning null if the module ever does.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InboxWaiterContract.Data> create(
      InboxWaiterModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new InboxWaiterModule_ProvideDataFactory(
        module, sourceProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
