/*
 * Presenter for the stats screen: fetchWaiter shows progress, loads the profile off the main
 * thread, and on the main thread hides progress, fills the view and keeps the outstanding payout.
 * The subscription is bound to the fragment lifecycle and restoring state triggers a fresh fetch.
 */
package com.melroro.android.waiterstats;

import android.os.Bundle;

import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.trello.rxlifecycle.RxLifecycle;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class StatsPresenterImpl implements StatsContract.Presenter {

  StatsContract.View view;
  StatsContract.Data data;

  /**
   * Tips earned minus payouts already made; for example, 120.0 in tips and 80.0 paid out gives
   * 40.0.
   */
  double duePayout;

  public StatsPresenterImpl(StatsContract.View view, StatsContract.Data data) {
    this.data = data;
    this.view = view;
  }

  /**
   * Saved fields are not read back here; the profile is simply fetched again, which recomputes
   * duePayout.
   */
  @Override public void onRestoreInstanceState(Bundle savedInstanceState) {

    fetchWaiter();
  }

  @Override public void onSaveInstanceState(Bundle saveState) {

  }

  @Override public void fetchWaiter() {

    view.showProgress(true);

    SessionUser sessionUser = SessionManager.getSessionUser();

    UsersApi.UserBulk.Request body = new UsersApi.UserBulk.Request();
    body.userIds = new long[] { sessionUser.userId };

    // Binding to the fragment lifecycle ends the subscription at the matching fragment event, so a
    // late response is dropped rather than touching a destroyed view.
    data.fetchWaiterProfile()
        .compose(RxLifecycle.bindFragment(view.getLifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(response -> {

          view.showProgress(false);

          view.setWaiter(response);
          duePayout = response.totalTips - response.totalPayouts;
        })
        .onErrorReturn(throwable -> {
          view.showProgress(false);
          Timber.e(throwable, throwable.getMessage());
          return null;
        })
        .subscribe();
  }
}
