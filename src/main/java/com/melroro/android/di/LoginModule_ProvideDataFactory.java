/*
 * Supplies LoginContract.Data by reading src, context, client and baseUrl from their providers, in
 * that order, on each get(). It hands them to LoginModule.provideData, which creates a new
 * LoginDataImpl every time. No result is cached, so two injections receive two separate Data
 * objects. The null check after the call enforces the non-null contract of the provider method.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.launch.LoginContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LoginModule_ProvideDataFactory implements Factory<LoginContract.Data> {
  private final LoginModule module;

  /**
   * The Integer it yields is unboxed into provideData's int parameter, so a null here throws a
   * NullPointerException before LoginModule runs.
   */
  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public LoginModule_ProvideDataFactory(
      LoginModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // Effective only when assertions are enabled.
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
  public LoginContract.Data get() {  
    LoginContract.Data provided = 
        module.provideData(
            /* src = */ srcProvider.get(),
            /* context = */ contextProvider.get(),
            /* client = */ clientProvider.get(),
            /* baseUrl = */ baseUrlProvider.get()
    );
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  
  }

  public static Factory<LoginContract.Data> create(
      LoginModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new LoginModule_ProvideDataFactory(
        module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
