/*
 * Gives Dagger a GoogleApiClient. get() calls the module's provider method on each request and
 * throws NullPointerException if it gets null back. Any sharing of the client is decided by the
 * module.
 */
package com.melroro.android.di;

import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;

/**
 * Supplies GoogleApiClient through ApplicationModule.provideGoogleApiClient.
 */
public final class ApplicationModule_ProvideGoogleApiClientFactory
    implements Factory<GoogleApiClient> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGoogleApiClientFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GoogleApiClient get() {
    GoogleApiClient provided = module.provideGoogleApiClient();
    // The check stops a null client from reaching the fields that are injected with it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GoogleApiClient> create(ApplicationModule module) {
    return new ApplicationModule_ProvideGoogleApiClientFactory(module);
  }
}
