/*
 * Groups the three roles of the followers screen. The View shows a follower list and a progress
 * state, and its lifecycle comes from FragmentEvent. The Presenter starts a fetch for a waiter id.
 * The Data layer returns the follower response as an Observable.
 */
package com.melroro.android.myfollowers;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.User;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class MyFollowersContract {
	public interface View extends ViewLayer<FragmentEvent>{
		void setFollowers(List<User> followerList);
		void showProgress(boolean b);
	}

	public interface Presenter{
		void fetchWaiterFollowers(long waiterId);
	}

	public static abstract class Data extends BaseData  {

		public Data(Context context, OkHttpClient okHttpClient, String baseUrl) {
			super(context, okHttpClient, baseUrl);
		}

		public abstract Observable<UsersApi.FollowersApi.Response> fetchWaiterFollowers(long waiterId);
	}
}
