/*
 * Supplies a WaiterCardsReorderFragment's dependencies. injectMembers lets the BaseFragment
 * injector fill the inherited fields, then assigns presenter from the provider. The phone and
 * pickup reorder fragment injectors in this package use the same presenter contract.
 */
package com.melroro.android.ordercards;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets WaiterCardsReorderFragment's presenter after its supertype members.
 */
public final class WaiterCardsReorderFragment_MembersInjector
    implements MembersInjector<WaiterCardsReorderFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<WaiterCardsReorderContract.Presenter> presenterProvider;

  public WaiterCardsReorderFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WaiterCardsReorderContract.Presenter> presenterProvider) {
    // These asserts are skipped unless assertions are enabled at runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(WaiterCardsReorderFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members come first, so BaseFragment's fields are already set when presenter is
    // assigned.
    supertypeInjector.injectMembers(instance);
    // get() runs once per injection; whether instances share a presenter depends on the provider.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<WaiterCardsReorderFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WaiterCardsReorderContract.Presenter> presenterProvider) {
    return new WaiterCardsReorderFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
