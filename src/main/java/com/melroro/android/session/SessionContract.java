/*
 * Declares the data layer a Session needs: an abstract Data class on top of BaseData with two
 * synchronous lookups of the stored login and a set of Observable-returning server requests.
 * SessionDataImpl fills these in, and Session reaches them only through this type.
 */
package com.melroro.android.session;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.melroro.android.base.BaseData;
import com.melroro.library.api.configuration.ConfigurationApi;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

/**
 * Session contract.
 */
public class SessionContract {
	public static abstract class Data extends BaseData {
		/**
		 * Passes the context, HTTP client and base URL unchanged to BaseData, which subclasses
		 * then build on.
		 */
		public Data(Context context, OkHttpClient okHttpClient, String appUrl) {
			super(context, okHttpClient, appUrl);
		}

		/**
		 * Answers from locally stored state rather than from a request, so it returns a plain
		 * boolean instead of an Observable.
		 */
		abstract public boolean isLoggedIn();

		abstract public SessionUser getSession();

		abstract public Observable<String> pingServer();

		/**
		 * Asks the server about the current session; Session exposes it as updateUser.
		 */
		abstract public Observable<UsersApi.EmailLogin.Response> checkSession();

		abstract public Observable<SettingsApi.Settings> fetchSettings();

		abstract public Observable<List<String>> fetchCuisines();

		abstract public Observable<ArrayMap<String, String>> fetchCuisineImages();

		abstract public Observable<ConfigurationApi.WaiterCheckInCopy> fetchWaiterCheckInCopy();

		abstract public Observable<List<String>> fetchFlairs();

		abstract public Observable<String> fetchPickupDescription();

		abstract public Observable<ArrayList<String>> fetchFakeAvatars();

		abstract public Observable<PaymentsApi.GuestIncentiveInfo> fetchGuestIncentiveInfo();

		abstract public Observable<String> fetchReferralIncentiveInfo();

		abstract public Observable<String> fetchWaiterReferralBonusInfo();

		abstract public Observable<String> fetchWaiterInviteAllBonus();
	}
}
