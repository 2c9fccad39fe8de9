/*
 * Builds a table-request data object on each get() by pulling the integer source, context, HTTP
 * client and base URL from their providers and passing them to the module's provideData method.
 * create() and the constructor only wire in the module and the four providers, and get() turns a
 * null result into an exception.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.table.TableRequestContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TableRequestFragmentModule_ProvideDataFactory
        implements Factory<TableRequestContract.Data> {
  private final TableRequestFragmentModule module;

  /**
   * The Integer from this provider is unboxed to int when passed to provideData, so a null value
   * throws NullPointerException at that call.
   */
  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public TableRequestFragmentModule_ProvideDataFactory(
      TableRequestFragmentModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later inside get().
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
  public TableRequestContract.Data get() {
    // Java evaluates the arguments left to right, so the providers are asked in order source,
    // context, client, URL; provideData constructs a new object on every call, so get() does not
    // cache.
    TableRequestContract.Data provided =
        module.provideData(
            srcProvider.get(),
            contextProvider.get(),
            clientProvider.get(),
            baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TableRequestContract.Data> create(
      TableRequestFragmentModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new TableRequestFragmentModule_ProvideDataFactory(
        module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
