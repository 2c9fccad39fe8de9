/*
 * Supplies SmsInviteContract.Data by reading a source Integer, a Context, an OkHttpClient and a
 * base URL from providers. These go to InviteAllFragmentModule.provideData, which returns a new
 * SmsInviteDataImpl. The module and providers are fixed through the constructor or create. Every
 * get() reads all four providers again and yields a distinct data object.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.contacts.SmsInviteContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class InviteAllFragmentModule_ProvideDataFactory implements Factory<SmsInviteContract.Data> {
  private final InviteAllFragmentModule module;

  private final Provider<Integer> srcProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public InviteAllFragmentModule_ProvideDataFactory(
      InviteAllFragmentModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // These checks run only when assertions are enabled, so a null may otherwise be stored and
    // fail later in get().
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
    // srcProvider's Integer is unboxed into the module's int parameter, so a null from it throws
    // NullPointerException and provideData never runs.
    SmsInviteContract.Data provided =
        module.provideData(
            srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    // Keeps get() from returning null even though the shown module always creates an object.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SmsInviteContract.Data> create(
      InviteAllFragmentModule module,
      Provider<Integer> srcProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new InviteAllFragmentModule_ProvideDataFactory(
        module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
