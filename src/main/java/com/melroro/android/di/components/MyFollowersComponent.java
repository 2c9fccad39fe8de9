/*
 * Activity-scoped component that injects MyFollowersFragment and exposes the View, Presenter and
 * Data of MyFollowersContract.
 */
package com.melroro.android.di.components;

import com.melroro.android.di.scopes.ActivityScope;
import com.melroro.android.myfollowers.MyFollowersContract;
import com.melroro.android.myfollowers.MyFollowersFragment;

@ActivityScope
public interface MyFollowersComponent {
  void inject(MyFollowersFragment myFollowersFragment);

  MyFollowersContract.View getView();

  MyFollowersContract.Presenter getPresenter();

  MyFollowersContract.Data getData();

}
