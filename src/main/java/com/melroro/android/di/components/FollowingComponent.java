/*
 * Declares injection for FollowingFragment plus getters for that screen's View, Presenter and Data
 * contracts.
 */
package com.melroro.android.di.components;

import com.melroro.android.main.FollowingContract;
import com.melroro.android.main.FollowingFragment;

public interface FollowingComponent {
  void inject(FollowingFragment fragment);

  FollowingContract.View getView();

  FollowingContract.Presenter getPresenter();

  FollowingContract.Data getData();

}
