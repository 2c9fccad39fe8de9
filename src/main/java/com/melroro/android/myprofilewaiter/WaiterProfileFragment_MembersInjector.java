/*
 * Injects a WaiterProfileFragment. The BaseFragment injector fills the inherited fields, then
 * presenterProvider supplies the WaiterProfileContract.Presenter stored in the presenter field.
 * create just calls the constructor with the two dependencies.
 */
package com.melroro.android.myprofilewaiter;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets WaiterProfileFragment's presenter after its supertype members.
 */
public final class WaiterProfileFragment_MembersInjector
    implements MembersInjector<WaiterProfileFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<WaiterProfileContract.Presenter> presenterProvider;

  public WaiterProfileFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WaiterProfileContract.Presenter> presenterProvider) {
    // Both arguments must be non-null, but the asserts check this only when assertions are
    // enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(WaiterProfileFragment instance) {
    if (instance == null) {
      // Stops a null target with an explicit message before any injection.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are set before the presenter field.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<WaiterProfileFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WaiterProfileContract.Presenter> presenterProvider) {
    return new WaiterProfileFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
