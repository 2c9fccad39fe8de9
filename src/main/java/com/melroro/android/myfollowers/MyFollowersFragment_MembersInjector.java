/*
 * Dagger uses injectMembers to fill a MyFollowersFragment. Inherited BaseFragment members are
 * injected first. Then the presenter field is assigned from presenterProvider. create constructs
 * the injector from the supertype injector and that provider.
 */
package com.melroro.android.myfollowers;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets MyFollowersFragment's presenter after its supertype members.
 */
public final class MyFollowersFragment_MembersInjector
    implements MembersInjector<MyFollowersFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<MyFollowersContract.Presenter> presenterProvider;

  public MyFollowersFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<MyFollowersContract.Presenter> presenterProvider) {
    // The dependencies must be non-null, and these asserts only check that when assertions are
    // enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MyFollowersFragment instance) {
    if (instance == null) {
      // Fails fast with a clear message on a null target.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs before the presenter is set, so base fields are in place first.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<MyFollowersFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<MyFollowersContract.Presenter> presenterProvider) {
    return new MyFollowersFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
