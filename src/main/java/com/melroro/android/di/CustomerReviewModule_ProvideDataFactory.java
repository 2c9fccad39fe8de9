/*
 * Creates CustomerReviewContract.Data instances for a Dagger graph from a Context, an OkHttpClient
 * and a base URL String supplied by three providers. Get forwards those values to
 * CustomerReviewModule.provideData, which builds a new CustomerReviewDataImpl per call. Repeated
 * get calls therefore yield separate data objects, which share one client only if the client
 * provider returns the same instance.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.reviews.customer.CustomerReviewContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CustomerReviewModule_ProvideDataFactory implements Factory<CustomerReviewContract.Data> {
  private final CustomerReviewModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public CustomerReviewModule_ProvideDataFactory(
      CustomerReviewModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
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
  public CustomerReviewContract.Data get() {
    // The providers are read in context, client, URL order. Any one that throws aborts the call
    // before CustomerReviewDataImpl is made.
    CustomerReviewContract.Data provided = module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CustomerReviewContract.Data> create(
      CustomerReviewModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new CustomerReviewModule_ProvideDataFactory(
        module, contextProvider, clientProvider, baseUrlProvider);
  }
}
