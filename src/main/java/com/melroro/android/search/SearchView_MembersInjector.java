/*
 * Fills SearchView's presenter field from a Provider. injectMembers calls the provider's get on
 * each call and throws NullPointerException for a null instance, and create wraps the constructor.
 */
package com.melroro.android.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchView_MembersInjector implements MembersInjector<SearchView> {
  private final Provider<SearchContract.Presenter> presenterProvider;

  public SearchView_MembersInjector(Provider<SearchContract.Presenter> presenterProvider) {  
    // This assert is checked only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SearchView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<SearchView> create(Provider<SearchContract.Presenter> presenterProvider) {  
      return new SearchView_MembersInjector(presenterProvider);
  }
}
