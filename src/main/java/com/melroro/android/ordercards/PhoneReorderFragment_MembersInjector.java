/*
 * Injects a PhoneReorderFragment: the BaseFragment injector runs first, then presenter is taken
 * from the provider. Its presenter type is WaiterCardsReorderContract.Presenter, the same contract
 * the pickup and waiter cards reorder fragments in this package receive.
 */
package com.melroro.android.ordercards;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets PhoneReorderFragment's presenter after its supertype members.
 */
public final class PhoneReorderFragment_MembersInjector
    implements MembersInjector<PhoneReorderFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<WaiterCardsReorderContract.Presenter> presenterProvider;

  public PhoneReorderFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WaiterCardsReorderContract.Presenter> presenterProvider) {
    // Assertions are off unless enabled, so these lines do not guarantee non-null fields.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PhoneReorderFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters: inherited members are ready before the presenter is assigned.
    supertypeInjector.injectMembers(instance);
    // One get() per injection, so a new fragment instance asks the provider again.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<PhoneReorderFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WaiterCardsReorderContract.Presenter> presenterProvider) {
    return new PhoneReorderFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
