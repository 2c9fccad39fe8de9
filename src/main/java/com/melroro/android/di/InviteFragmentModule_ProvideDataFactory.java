/*
 * Supplies SmsInviteContract.Data to the dependency graph by calling
 * InviteFragmentModule.provideData each time get() is invoked, without keeping the result. The
 * module and the four providers are fixed at construction. Each get() reads every provider once,
 * in the order src, context, client, baseUrl, because Java evaluates call arguments left to right.
 * A null from the module is stopped here with a NullPointerException, so it never reaches the
 * class that asked for the data.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.contacts.SmsInviteContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class InviteFragmentModule_ProvideDataFactory implements Factory<SmsInviteContract.Data> {
  private final InviteFragmentModule module;

  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public InviteFragmentModule_ProvideDataFactory(
      InviteFragmentModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // These checks run only when assertions are enabled. Otherwise a null argument is stored and
    // fails later, inside get().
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
  public SmsInviteContract.Data get() {  
    SmsInviteContract.Data provided = 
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

  /**
   * Static entry point that does the same as the constructor and adds no checks of its own.
   */
  public static Factory<SmsInviteContract.Data> create(
      InviteFragmentModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new InviteFragmentModule_ProvideDataFactory(
        module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
