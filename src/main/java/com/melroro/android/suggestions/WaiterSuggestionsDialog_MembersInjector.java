/*
 * Fills a WaiterSuggestionsDialog: injectMembers passes the instance to the BaseDialogFragment
 * injector first and then assigns presenter from presenterProvider, so base-class fields are set
 * before the subclass field. create only calls the constructor, whose non-null checks on the
 * injector and provider are asserts and so only run when assertions are enabled.
 */
package com.melroro.android.suggestions;

import com.melroro.android.base.BaseDialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets WaiterSuggestionsDialog's presenter after its supertype members.
 */
public final class WaiterSuggestionsDialog_MembersInjector
    implements MembersInjector<WaiterSuggestionsDialog> {
  private final MembersInjector<BaseDialogFragment> supertypeInjector;
  private final Provider<WaiterSuggestionsContract.Presenter> presenterProvider;

  public WaiterSuggestionsDialog_MembersInjector(
      MembersInjector<BaseDialogFragment> supertypeInjector,
      Provider<WaiterSuggestionsContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(WaiterSuggestionsDialog instance) {
    if (instance == null) {
      // A null instance throws before either step runs.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on each call; sharing depends on how the presenter is bound.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<WaiterSuggestionsDialog> create(
      MembersInjector<BaseDialogFragment> supertypeInjector,
      Provider<WaiterSuggestionsContract.Presenter> presenterProvider) {
    return new WaiterSuggestionsDialog_MembersInjector(supertypeInjector, presenterProvider);
  }
}
