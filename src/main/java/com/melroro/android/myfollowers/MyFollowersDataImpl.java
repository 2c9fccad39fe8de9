/*
 * Implements the data role by asking the base class for a UsersApi and returning its follower call
 * unchanged. getGson registers ResponseDeserializer for the followers response type.
 */
package com.melroro.android.myfollowers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.user.UsersApi;

import okhttp3.OkHttpClient;

import rx.Observable;

public class MyFollowersDataImpl extends  MyFollowersContract.Data{
	public MyFollowersDataImpl(Context context, OkHttpClient okHttpClient, String baseUrl) {
		super(context, okHttpClient, baseUrl);
	}

	@Override
	public Gson getGson() {
		// Each call builds a new Gson that carries only this one adapter.
		return new GsonBuilder()
				.registerTypeAdapter(UsersApi.FollowersApi.Response.class, new UsersApi.FollowersApi.ResponseDeserializer())
				.create();
	}

	@Override
	public Observable<UsersApi.FollowersApi.Response> fetchWaiterFollowers(long waiterId) {
		UsersApi api = getApi(UsersApi.class);
		return api.fetchWaiterFollowers(waiterId);
	}
}
