/*
 * Builds a waiter-cards reorder data object on each get() by reading the integer source, context,
 * HTTP client and base URL from their providers and passing them to the module's provideData. The
 * constructor and static create() only store the module and the four providers, and get() turns a
 * null result into a NullPointerException.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.ordercards.WaiterCardsReorderContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WaiterCardsReorderModule_ProvideDataFactory
        implements Factory<WaiterCardsReorderContract.Data> {
  private final WaiterCardsReorderModule module;

  /**
   * The Integer it yields is unboxed to int for provideData, so a null value throws
   * NullPointerException at that call.
   */
  private final Provider<Integer> sourceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public WaiterCardsReorderModule_ProvideDataFactory(
      WaiterCardsReorderModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // Runs only when JVM assertions are enabled; otherwise a null argument is stored and surfaces
    // later in get().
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
  public WaiterCardsReorderContract.Data get() {
    // Providers are called left to right (source, context, client, URL); each call runs
    // provideData again, which constructs a new object, so nothing is cached here.
    WaiterCardsReorderContract.Data provided =
        module.provideData(
            sourceProvider.get(),
            contextProvider.get(),
            clientProvider.get(),
            baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaiterCardsReorderContract.Data> create(
          WaiterCardsReorderModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new WaiterCardsReorderModule_ProvideDataFactory(
        module, sourceProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
