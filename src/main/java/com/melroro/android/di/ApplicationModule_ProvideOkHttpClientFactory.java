/*
 * Gives Dagger an OkHttpClient. get() calls the module on each request and rejects null with a
 * NullPointerException. The factory keeps no value of its own.
 */
package com.melroro.android.di;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

/**
 * Supplies OkHttpClient through ApplicationModule.provideOkHttpClient.
 */
public final class ApplicationModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideOkHttpClientFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient provided = module.provideOkHttpClient();
    // The check stops a null client from reaching an injected field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(ApplicationModule module) {
    return new ApplicationModule_ProvideOkHttpClientFactory(module);
  }
}
