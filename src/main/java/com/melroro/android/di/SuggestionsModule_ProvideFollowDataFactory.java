/*
 * Produces following data objects for the suggestions graph. get queries four providers and passes
 * their values to SuggestionsModule.provideFollowData, which builds a new FollowingDataImpl each
 * call, so repeated gets return distinct instances. create is a shortcut to the constructor.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.FollowingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SuggestionsModule_ProvideFollowDataFactory implements Factory<FollowingContract.Data> {
  private final SuggestionsModule module;

  /**
   * Supplies the int argument of provideFollowData as a boxed Integer.
   */
  private final Provider<Integer> dataSourceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public SuggestionsModule_ProvideFollowDataFactory(
      SuggestionsModule module,
      Provider<Integer> dataSourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {
    // Checked only with assertions enabled. In other runs a null provider fails inside get.
    assert module != null;
    this.module = module;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public FollowingContract.Data get() {  
    // dataSourceProvider's Integer is unboxed to int at this call, so a null value throws a
    // NullPointerException before provideFollowData runs. The remaining providers are queried
    // after it, in order.
    FollowingContract.Data provided = module.provideFollowData(dataSourceProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FollowingContract.Data> create(
      SuggestionsModule module, 
      Provider<Integer> dataSourceProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider) {  
    return new SuggestionsModule_ProvideFollowDataFactory(module, dataSourceProvider, contextProvider, clientProvider, baseUrlProvider);
  }

  

}
