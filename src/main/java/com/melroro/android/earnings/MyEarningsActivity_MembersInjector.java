/*
 * Injects a MyEarningsActivity in two steps: the BaseActivity injector runs first, then the
 * presenter field is set from its provider.
 */
package com.melroro.android.earnings;

import com.melroro.android.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets MyEarningsActivity's presenter after its supertype members.
 */
public final class MyEarningsActivity_MembersInjector
    implements MembersInjector<MyEarningsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<EarningsContract.Presenter> presenterProvider;

  public MyEarningsActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<EarningsContract.Presenter> presenterProvider) {
    // These asserts fire only when assertions are enabled. Otherwise a null argument shows up at
    // the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MyEarningsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every call, so injecting twice calls get() twice and overwrites the
    // field.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<MyEarningsActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<EarningsContract.Presenter> presenterProvider) {
    return new MyEarningsActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
