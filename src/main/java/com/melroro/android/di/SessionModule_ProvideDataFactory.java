/*
 * Resolves the session data layer lazily. The four providers are stored at construction and
 * queried only in get, and their values go straight to SessionModule.provideData. Because
 * provideData constructs a new object, every get yields a distinct instance. create is a static
 * shortcut to the constructor.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.session.SessionContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SessionModule_ProvideDataFactory implements Factory<SessionContract.Data> {
  private final SessionModule module;

  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public SessionModule_ProvideDataFactory(
      SessionModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // The assertions apply only when assertions are enabled. With them off, a null provider shows
    // up as a NullPointerException inside get.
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
  public SessionContract.Data get() {  
    // The Integer from srcProvider is unboxed to int for provideData, so a null there throws
    // before the module is reached. Providers are called in argument order, src first and base URL
    // last.
    SessionContract.Data provided = module.provideData(srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SessionContract.Data> create(
      SessionModule module, 
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new SessionModule_ProvideDataFactory(module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }

  

}
