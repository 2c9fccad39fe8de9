package com.melroro.android.launch;

import com.melroro.android.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets LaunchActivity's presenter after its supertype members.
 */
public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<LoginContract.Presenter> presenterProvider;

  public LaunchActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<LaunchActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginContract.Presenter> presenterProvider) {
    return new LaunchActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
