/*
 * Produces InboxDetailContract.Data for Dagger. It reads an Integer, a Context, an OkHttpClient
 * and a base URL from stored providers and passes them to InboxDetailModule.provideData, which
 * returns a new InboxDetailDataImpl. The only state is the module and providers set through the
 * constructor or create, so every get() yields a separate data object.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.inboxdetail.InboxDetailContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class InboxDetailModule_ProvideDataFactory
    implements Factory<InboxDetailContract.Data> {
  private final InboxDetailModule module;

  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public InboxDetailModule_ProvideDataFactory(
      InboxDetailModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // Active only when assertions are enabled; without them a null is kept and fails inside get().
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
  public InboxDetailContract.Data get() {
    // srcProvider.get() returns an Integer that is unboxed into the module's int parameter, so a
    // null from that provider throws NullPointerException and provideData never runs.
    InboxDetailContract.Data provided =
        module.provideData(
            srcProvider.get(),
            contextProvider.get(),
            clientProvider.get(),
            baseUrlProvider.get());
    // The shown module always returns a new object, but this check keeps get() non-null if
    // provideData ever yields null.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InboxDetailContract.Data> create(
      InboxDetailModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new InboxDetailModule_ProvideDataFactory(
        module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
