/*
 * Adapts WaiterOnboardingModule.provideData to a Factory. It keeps the module plus one Provider
 * for each argument the module method takes. On every get() it reads all of them, calls the
 * module, and either returns the new data object or throws on null.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.onboarding.waiter.WaiterOnboardingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WaiterOnboardingModule_ProvideDataFactory
    implements Factory<WaiterOnboardingContract.Data> {
  private final WaiterOnboardingModule module;
  private final Provider<Integer> sourceProvider;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<String> baseUrlProvider;

  public WaiterOnboardingModule_ProvideDataFactory(WaiterOnboardingModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    // Assertion-based null checks, active only when assertions are enabled. Otherwise a null
    // provider is stored silently and causes a NullPointerException on the first get().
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
  public WaiterOnboardingContract.Data get() {  
    // Providers are read freshly on each call, in the order the module method declares its
    // parameters. The module then constructs a new WaiterOnboardingDataImpl from those values.
    WaiterOnboardingContract.Data provided = module.provideData(sourceProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Equivalent to calling the constructor, but returns the Factory interface type rather than the
   * concrete class.
   */
  public static Factory<WaiterOnboardingContract.Data> create(WaiterOnboardingModule module, Provider<Integer> sourceProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {  
    return new WaiterOnboardingModule_ProvideDataFactory(module, sourceProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
