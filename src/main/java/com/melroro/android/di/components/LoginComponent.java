/*
 * Injects both LaunchActivity and LoginEmailActivity through overloaded inject methods, and
 * exposes the View, Presenter and Data of LoginContract.
 */
package com.melroro.android.di.components;

import com.melroro.android.launch.LaunchActivity;
import com.melroro.android.launch.LoginContract;
import com.melroro.android.launch.LoginEmailActivity;

public interface LoginComponent {
  void inject(LaunchActivity launchActivity);

  void inject(LoginEmailActivity loginEmailActivity);

  LoginContract.View getView();

  LoginContract.Presenter getPresenter();

  LoginContract.Data getData();

}
