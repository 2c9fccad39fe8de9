/*
 * Dagger factory that provides WaiterSuggestionsContract.View by calling
 * SuggestionsModule.provideView() on each get(). It holds only the module and caches nothing.
 */
package com.melroro.android.di;

import com.melroro.android.suggestions.WaiterSuggestionsContract;

import dagger.internal.Factory;

/**
 * Returns the view held by SuggestionsModule, the same instance on every get().
 */
public final class SuggestionsModule_ProvideViewFactory
    implements Factory<WaiterSuggestionsContract.View> {
  private final SuggestionsModule module;

  public SuggestionsModule_ProvideViewFactory(SuggestionsModule module) {
    // The assert only runs with assertions enabled; if they are disabled, a null module is kept
    // and fails with NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public WaiterSuggestionsContract.View get() {
    WaiterSuggestionsContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaiterSuggestionsContract.View> create(SuggestionsModule module) {
    return new SuggestionsModule_ProvideViewFactory(module);
  }
}
