/*
 * Groups the three layers of the settings screen: a Presenter that handles logout, account
 * deletion and setting changes, and a View bound to activity lifecycle events that shows progress
 * and outcomes. The third is a Data class on BaseData with the server calls and local cleanup the
 * presenter needs.
 */
package com.melroro.android.settings;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.tokens.DeregisterPushToken;
import com.trello.rxlifecycle.ActivityEvent;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Settings interface details.
 */
public class SettingsContract {
	public interface Presenter extends BasePresenter {
		void onLogoutUser();

		void onDeleteUser();

		void putSetting(String key, String value);
	}

	public interface View extends ViewLayer<ActivityEvent> {
		Presenter getPresenter();

		void showProgress(boolean show);

		void onUserLoggedOut();

		void onUserDeleted();

		/**
		 * The single failure callback; no error detail is passed to the view.
		 */
		void onAccountError();
	}

	public static abstract class Data extends BaseData {
		public Data(Context context, final OkHttpClient okHttpClient, final String appUrl) {
			super(context, okHttpClient, appUrl);
		}

		abstract public Observable<ResponseBody> logOut();

		/**
		 * Synchronous and returns nothing, unlike the server calls; in SettingsDataImpl it touches
		 * only local state.
		 */
		abstract public void resetTables();

		abstract public Observable<String> deleteAccount(long userId);

		abstract public Observable<String> deregisterToken(DeregisterPushToken.Request request);
	}
}
