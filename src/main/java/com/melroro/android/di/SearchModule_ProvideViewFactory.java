/*
 * Dagger factory for SearchContract.View that delegates every get() to SearchModule.provideView()
 * and keeps no state beyond the module.
 */
package com.melroro.android.di;

import com.melroro.android.search.SearchContract;

import dagger.internal.Factory;

/**
 * Returns the view held by SearchModule, the same instance on every get().
 */
public final class SearchModule_ProvideViewFactory implements Factory<SearchContract.View> {
  private final SearchModule module;

  public SearchModule_ProvideViewFactory(SearchModule module) {
    // This check only runs when assertions are on; with them off, a null module fails inside get()
    // instead.
    assert module != null;
    this.module = module;
  }

  @Override
  public SearchContract.View get() {
    SearchContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SearchContract.View> create(SearchModule module) {
    return new SearchModule_ProvideViewFactory(module);
  }
}
