/*
 * Activity-scoped component that injects MainActivity and exposes the MainActivityContract View,
 * Presenter and Data. It also builds a TimeTableRequestComponent from a given
 * TimeTableRequestModule.
 */
package com.melroro.android.di.components;

import com.melroro.android.di.TimeTableRequestModule;
import com.melroro.android.di.scopes.ActivityScope;
import com.melroro.android.main.MainActivity;
import com.melroro.android.main.MainActivityContract;

@ActivityScope
public interface MainComponent {
  void inject(MainActivity activity);
  MainActivityContract.View getView();
  MainActivityContract.Presenter getPresenter();
  MainActivityContract.Data getData();
  TimeTableRequestComponent newTimeTableRequestComponent(TimeTableRequestModule timeTableRequestModule);
}
