/*
 * Supplies FollowingContract.Data objects to a Dagger graph. It pulls a Context, an OkHttpClient
 * and a base URL String from three providers and hands them to
 * CustomerOnboardingModule.provideFollowingData. The graph builds the factory through create, then
 * calls get whenever it needs the value. Nothing is cached here, so every get call reaches all
 * three providers and the module anew.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.FollowingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CustomerOnboardingModule_ProvideFollowingDataFactory implements Factory<FollowingContract.Data> {
  private final CustomerOnboardingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<okhttp3.OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public CustomerOnboardingModule_ProvideFollowingDataFactory(
      CustomerOnboardingModule module,
      Provider<Context> contextProvider,
      Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // These asserts reject null arguments only when the JVM runs with assertions enabled. Without
    // that, a null provider is stored and fails later, inside get.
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
  public FollowingContract.Data get() {
    FollowingContract.Data provided =
        module.provideFollowingData(
            contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    // A null from the module becomes an immediate NullPointerException, so get never hands null to
    // an injection site.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FollowingContract.Data> create(
      CustomerOnboardingModule module,
      Provider<Context> contextProvider,
      Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new CustomerOnboardingModule_ProvideFollowingDataFactory(
        module, contextProvider, clientProvider, baseUrlProvider);
  }
}
