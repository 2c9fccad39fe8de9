/*
 * Creates a thank-you-note data object on each get() by reading the integer source, context, HTTP
 * client and base URL from their providers and handing them to the module's provideData. The
 * static create() and the constructor just store the module and providers, and a null result from
 * the module is rejected with a NullPointerException.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.thankyounotes.ThankNoteContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ThankNoteModule_ProvideDataFactory implements Factory<ThankNoteContract.Data> {
  private final ThankNoteModule module;

  /**
   * Its Integer is unboxed to int for provideData, so a null value throws NullPointerException
   * before the module method runs.
   */
  private final Provider<Integer> sourceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public ThankNoteModule_ProvideDataFactory(
      ThankNoteModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // Runs only when JVM assertions are enabled; with them off, nulls pass through and surface in
    // get().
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
  public ThankNoteContract.Data get() {
    // Arguments are evaluated left to right, so source is read first and base URL last; every call
    // runs provideData again, which builds a new object.
    ThankNoteContract.Data provided =
        module.provideData(
            sourceProvider.get(),
            contextProvider.get(),
            clientProvider.get(),
            baseUrlProvider.get());
    // Enforces that the non-nullable binding never yields null to its consumers.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ThankNoteContract.Data> create(
      ThankNoteModule module,
      Provider<Integer> sourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    return new ThankNoteModule_ProvideDataFactory(
        module, sourceProvider, contextProvider, clientProvider, baseUrlProvider);
  }
}
