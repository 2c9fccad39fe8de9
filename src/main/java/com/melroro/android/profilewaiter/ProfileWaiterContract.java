/*
 * Defines the waiter-profile screen in three roles: a Presenter that loads and holds a Waiter and
 * handles follow and profile-view actions, a View tied to fragment lifecycle events that shows the
 * waiter, a feed, snackbars and progress, and a Data layer for follow state, profile-view
 * reporting and cached restaurants.
 */
package com.melroro.android.profilewaiter;

import android.content.Context;
import android.support.design.widget.Snackbar;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class ProfileWaiterContract
{
	public interface Presenter extends BasePresenter
	{
		void fetchWaiter(Waiter waiter);
		void updateStats(Waiter updatedWaiter);
		Waiter getWaiter();
		void onFollowClicked(boolean isFollowing);
		boolean isFollowing();
		void markProfileViewed(long profileViewedId);
		Restaurant getRestaurant(long establishmentId);

		void setWaiter(Waiter waiter);
	}

	public interface View extends ViewLayer<FragmentEvent>
	{
		void setWaiter(Waiter waiter);
		void setFeed(Waiter waiter, List<SearchItem> items);
		Snackbar showSnackbar(final String message);
		void showProgress(boolean isVisible);
	}

	/**
	 * Abstract so an implementation supplies only the three profile-specific queries, while the
	 * context, HTTP client and API URL go to BaseData.
	 */
	public static abstract class Data extends BaseData
	{

		public Data(Context application, OkHttpClient baseOkHttpClient, String baseApiUrl)
		{
			super(application, baseOkHttpClient, baseApiUrl);
		}

		public abstract boolean isFollowing(long waiterId);
		public abstract Observable<String> markProfileViewed(long profileViewedId);
		public abstract Restaurant localRestaurant(long establishmentId);
	}
}
