/*
 * Drives a follower fetch for the view. It shows progress and subscribes to the data layer's
 * Observable on an io thread. It then sorts the followers by their table request count under the
 * session user's id and hands the list to the view on the main thread. Errors are logged and only
 * hide the progress. The stream is bound to the fragment's lifecycle.
 */
package com.melroro.android.myfollowers;

import com.melroro.library.session.SessionManager;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MyFollowersPresenterImpl implements MyFollowersContract.Presenter {
	MyFollowersContract.View view;
	MyFollowersContract.Data data;

	public MyFollowersPresenterImpl(MyFollowersContract.View view, MyFollowersContract.Data data) {
		this.view = view;
		this.data = data;
	}

	@Override
	public void fetchWaiterFollowers(long waiterId) {
		// Progress shows before the request starts, which also hides the list container.
		view.showProgress(true);
		 // bindFragment ends the stream at the fragment's matching teardown event, so no view
		 // callbacks follow it.
		 data.fetchWaiterFollowers(waiterId).compose(RxLifecycle.bindFragment(view.getLifecycle()))
				.subscribeOn(Schedulers.io())
// Sort by table request stats
				.map(response -> {
					final long currentUserId = SessionManager.getSessionUser().userId;
					// Sorts response.followers in place. Counts 5 and 2 give
					// rCount.compareTo(lCount) < 0, so the follower with 5 comes first, and
					// followers with no count go last.
					Collections.sort(response.followers, (lhs, rhs) -> {
						Integer lCount = lhs.tableRequestStats != null ? lhs.tableRequestStats.get(currentUserId) : null;
						Integer rCount = rhs.tableRequestStats != null ? rhs.tableRequestStats.get(currentUserId) : null;
// Treat null as the smallest value
						if (lCount == null && rCount == null) {
							return 0;
						} else if (lCount == null) {
							return 1;
						} else if (rCount == null) {
							return -1;
						} else {
							// Sort high to low
							return rCount.compareTo(lCount);
						}
					});
					return response;
				})
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(response -> {
					// Runs on the main thread because of observeOn, so touching views here is
					// allowed.
					view.showProgress(false);
					view.setFollowers(response.followers);
				})
				.onErrorReturn(throwable -> {
					// The null returned below is emitted after doOnNext, so it never reaches
					// setFollowers, and the empty subscribe ignores it.
					Timber.e(throwable, throwable.getMessage());
					view.showProgress(false);
					return null;
				}).subscribe();
	}
}
