/*
 * Defines the tutorial's view and presenter contract: the presenter fetches incentives, and the
 * view toggles progress and learns when they arrive.
 */
package com.melroro.android.tutorial;

import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.trello.rxlifecycle.FragmentEvent;

public class TutorialContract {

  public interface View extends ViewLayer<FragmentEvent> {

    void onIncentivesFetched();

    void showProgress(boolean show);
  }

  public interface Presenter extends BasePresenter {

    void fetchIncentives();
  }

}
