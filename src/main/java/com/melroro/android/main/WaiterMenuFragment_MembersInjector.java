/*
 * Injects a WaiterMenuFragment. The BaseFragment injector fills the inherited fields, and then the
 * presenter field gets presenterProvider's result. create is a static factory that simply calls
 * the constructor.
 */
package com.melroro.android.main;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets WaiterMenuFragment's presenter after its supertype members.
 */
public final class WaiterMenuFragment_MembersInjector
    implements MembersInjector<WaiterMenuFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<WaiterMenuContract.Presenter> presenterProvider;

  public WaiterMenuFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WaiterMenuContract.Presenter> presenterProvider) {
    // Both dependencies are expected non-null. The asserts verify this only with assertions
    // enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(WaiterMenuFragment instance) {
    if (instance == null) {
      // A null target is rejected before any injection happens.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set first, then the presenter.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<WaiterMenuFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WaiterMenuContract.Presenter> presenterProvider) {
    return new WaiterMenuFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
