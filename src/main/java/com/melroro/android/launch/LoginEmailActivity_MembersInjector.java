package com.melroro.android.launch;

import com.melroro.android.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets LoginEmailActivity's presenter after its supertype members.
 */
public final class LoginEmailActivity_MembersInjector
    implements MembersInjector<LoginEmailActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<LoginContract.Presenter> presenterProvider;

  public LoginEmailActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LoginEmailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<LoginEmailActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginContract.Presenter> presenterProvider) {
    return new LoginEmailActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
