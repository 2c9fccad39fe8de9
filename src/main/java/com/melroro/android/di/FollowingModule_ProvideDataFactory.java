/*
 * Supplies FollowingContract.Data to a Dagger graph. It reads an Integer, a Context, an
 * OkHttpClient and a base URL String from four providers and forwards them to
 * FollowingModule.provideData, which constructs a new FollowingDataImpl each time. The factory
 * holds no other state, so every get call repeats the provider lookups and returns a separate data
 * object.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.FollowingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class FollowingModule_ProvideDataFactory implements Factory<FollowingContract.Data> {
  private final FollowingModule module;

  /**
   * The Integer from this provider is unboxed into provideData's int parameter. A null value
   * therefore throws NullPointerException during get.
   */
  private final Provider<Integer> sourceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<okhttp3.OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public FollowingModule_ProvideDataFactory(
      FollowingModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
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
  public FollowingContract.Data get() {
    // The argument order (source, context, client, base URL) must match provideData's signature;
    // the four provider calls run left to right.
    FollowingContract.Data provided =
        module.provideData(
            sourceProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    // The module never returns null for the shown body, but the check keeps get from ever yielding
    // null.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FollowingContract.Data> create(
      FollowingModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new FollowingModule_ProvideDataFactory(
        module, sourceProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
