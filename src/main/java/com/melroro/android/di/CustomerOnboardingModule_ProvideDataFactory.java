/*
 * Dagger Factory that builds CustomerOnboardingContract.Data by reading four providers, the
 * integer source, context, client and base URL, and calling CustomerOnboardingModule.provideData
 * with them. Each get() reads every provider again and returns a new object, and a null result
 * becomes a NullPointerException.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.onboarding.customer.CustomerOnboardingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CustomerOnboardingModule_ProvideDataFactory implements Factory<CustomerOnboardingContract.Data> {
  private final CustomerOnboardingModule module;

  /**
   * Typed as Provider<Integer> because providers hold objects; the value is unboxed to int when
   * passed to provideData, so a null from this provider would throw there.
   */
  private final Provider<Integer> sourceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public CustomerOnboardingModule_ProvideDataFactory(
      CustomerOnboardingModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // The asserts only run when Java assertions are enabled.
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
  public CustomerOnboardingContract.Data get() {
    CustomerOnboardingContract.Data provided = module.provideData(sourceProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static counterpart to the constructor with the same argument order.
   */
  public static Factory<CustomerOnboardingContract.Data> create(
      CustomerOnboardingModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new CustomerOnboardingModule_ProvideDataFactory(module, sourceProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
