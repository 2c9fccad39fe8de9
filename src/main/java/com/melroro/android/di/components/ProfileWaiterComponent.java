/*
 * Injects ProfileWaiterFragment and exposes ProfileWaiterContract's View, Presenter and Data, plus
 * the FollowingContract Data from the following feature.
 */
package com.melroro.android.di.components;

import com.melroro.android.main.FollowingContract;
import com.melroro.android.profilewaiter.ProfileWaiterContract;
import com.melroro.android.profilewaiter.ProfileWaiterFragment;

public interface ProfileWaiterComponent {
  void inject(ProfileWaiterFragment fragment);

  ProfileWaiterContract.View getView();

  ProfileWaiterContract.Presenter getPresenter();

  ProfileWaiterContract.Data getData();

  FollowingContract.Data getFollowingData();

}
