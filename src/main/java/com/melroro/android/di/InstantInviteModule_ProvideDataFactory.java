/*
 * Produces InstantInviteContract.Data by pulling a Context, an OkHttpClient and a base URL from
 * three providers. It hands them to InstantInviteModule.provideData, which returns a new
 * InstantInviteDataImpl. There is no source provider, which matches the module's three-argument
 * method. Each get() reads all three providers anew.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.invite.InstantInviteContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class InstantInviteModule_ProvideDataFactory
    implements Factory<InstantInviteContract.Data> {
  private final InstantInviteModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public InstantInviteModule_ProvideDataFactory(
      InstantInviteModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails inside get().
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
  public InstantInviteContract.Data get() {
    // The context is read first and the base URL last; nothing is unboxed, so these values reach
    // the module without any null check.
    InstantInviteContract.Data provided =
        module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    // Ensures that callers never receive null from get().
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InstantInviteContract.Data> create(
      InstantInviteModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new InstantInviteModule_ProvideDataFactory(
        module, contextProvider, clientProvider, baseUrlProvider);
  }
}
