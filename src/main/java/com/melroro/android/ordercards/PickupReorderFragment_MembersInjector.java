/*
 * Injects a PickupReorderFragment. It hands the inherited fields to the BaseFragment injector,
 * then sets presenter from its provider. That presenter is a WaiterCardsReorderContract.Presenter,
 * as for the other reorder fragments in this package.
 */
package com.melroro.android.ordercards;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets PickupReorderFragment's presenter after its supertype members.
 */
public final class PickupReorderFragment_MembersInjector
    implements MembersInjector<PickupReorderFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<WaiterCardsReorderContract.Presenter> presenterProvider;

  public PickupReorderFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WaiterCardsReorderContract.Presenter> presenterProvider) {
    // Only checked when assertions are enabled; otherwise a null passes straight into the fields.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PickupReorderFragment instance) {
    // A null instance stops injection before the supertype injector sees it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is consulted on each call rather than once at construction.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<PickupReorderFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WaiterCardsReorderContract.Presenter> presenterProvider) {
    return new PickupReorderFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
