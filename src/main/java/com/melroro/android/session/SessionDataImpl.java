/*
 * Implements the session data layer against two sources: the app's content provider for the stored
 * login, and REST interfaces obtained from getApi for everything else. The two local lookups query
 * the login URI and close their cursor before returning. Each remote method creates its API object
 * on every call and returns that interface's Observable without adding schedulers. getGson
 * supplies a converter with custom deserializers for search, establishment, user, settings and map
 * payloads.
 */
package com.melroro.android.session;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.LoginDbContract;
import com.melroro.library.api.configuration.ConfigurationApi;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class SessionDataImpl extends SessionContract.Data {
	public SessionDataImpl(Context context, OkHttpClient okHttpClient, String appUrl) {
		super(context, okHttpClient, appUrl);
	}

	/**
	 * Builds a new Gson on each call; the three establishment deserializers take the application
	 * object, so getApplication must already return it. HashMap and ArrayMap are registered as raw
	 * classes, mapped to the flair and cuisine-image deserializers respectively.
	 */
	@Override public Gson getGson() {
		// @formatter:off
		return new GsonBuilder()
			.registerTypeAdapter(SearchData.Messages.Response.class, new SearchData.Messages.SearchDeserializer())
			.registerTypeAdapter(SearchData.Restaurants.Response.class, new SearchData.Restaurants.RestaurantDeserializer())
			.registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
			.registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
			.registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
			.registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
			.registerTypeAdapter(SettingsApi.Settings.class, new SettingsApi.Settings.SettingsDeserializer())
			.registerTypeAdapter(HashMap.class, new UsersApi.EmailLogin.FlairMapDeserializer())
			.registerTypeAdapter(ArrayMap.class, new ConfigurationApi.CuisineImagesMapDeserializer())
			.create();
		// @formatter:on
	}

	/**
	 * Counts rows at the login URI: exactly one row means logged in, so an empty table, two or
	 * more rows or a null cursor all give false.
	 */
	@Override public boolean isLoggedIn() {
		Cursor cursor = getApplication().getContentResolver()
			.query(Uri.parse("content://com.melroro.android.content_provider/login"),
				null, null, null, null);
		boolean loggedIn = false;
		if (null != cursor) {
			loggedIn = cursor.getCount() == 1;
			cursor.close();
		}
		return loggedIn;
	}

	@Override public Observable<UsersApi.EmailLogin.Response> checkSession() {
		// A fresh API object per call; no scheduler is set here, so the subscriber decides which
		// threads run the request.
		UsersApi api = getApi(UsersApi.class);
		return api.checkSession();
	}

	/**
	 * Reads the same login URI as isLoggedIn and hands the cursor to LoginDbContract.mapper; the
	 * cursor is closed only after mapping, so the mapper has to read what it needs first. A null
	 * cursor yields null.
	 */
	@Override public SessionUser getSession() {
		Cursor cursor = getApplication().getContentResolver()
			.query(Uri.parse("content://com.melroro.android.content_provider/login"),
				null, null, null, null);
		SessionUser session = null;
		if (null != cursor) {
			session = LoginDbContract.mapper(cursor);
			cursor.close();
		}
		return session;
	}

	@Override public Observable<String> pingServer() {
		ConfigurationApi api = getApi(ConfigurationApi.class);
		// Sends a newly built Ping as the request argument each time.
		return api.pingServer(new ConfigurationApi.Ping());
	}

	@Override public Observable<SettingsApi.Settings> fetchSettings() {
		SettingsApi settingsApi = getApi(SettingsApi.class);
		return settingsApi.getSettings();
	}

	/**
	 * These three payment queries go through PaymentsApi, while fetchWaiterInviteAllBonus below
	 * uses ConfigurationApi despite its bonus name.
	 */
	@Override public Observable<PaymentsApi.GuestIncentiveInfo> fetchGuestIncentiveInfo() {
		PaymentsApi api = getApi(PaymentsApi.class);
		return api.requestGuestIncentiveInfo();
	}

	@Override public Observable<String> fetchReferralIncentiveInfo() {
		PaymentsApi api = getApi(PaymentsApi.class);
		return api.requestReferralIncentiveInfo();
	}

	@Override public Observable<String> fetchWaiterReferralBonusInfo() {
		PaymentsApi api = getApi(PaymentsApi.class);
		return api.requestWaiterReferralBonus();
	}

	@Override public Observable<List<String>> fetchCuisines() {
		ConfigurationApi api = getApi(ConfigurationApi.class);
		return api.fetchCuisines();
	}

	@Override public Observable<ArrayMap<String, String>> fetchCuisineImages() {
		ConfigurationApi api = getApi(ConfigurationApi.class);
		return api.fetchCuisineImages();
	}

	@Override public Observable<List<String>> fetchFlairs() {
		ConfigurationApi api = getApi(ConfigurationApi.class);
		return api.fetchFlairs();
	}

	@Override public Observable<ConfigurationApi.WaiterCheckInCopy> fetchWaiterCheckInCopy() {
		ConfigurationApi api = getApi(ConfigurationApi.class);
		return api.fetchWaiterCheckinCopy();
	}

	@Override public Observable<String> fetchWaiterInviteAllBonus() {
		ConfigurationApi api = getApi(ConfigurationApi.class);
		return api.fetchWaiterInviteAllBonus();
	}

	@Override public Observable<String> fetchPickupDescription() {
		ConfigurationApi api = getApi(ConfigurationApi.class);
		return api.fetchPickUpDescription();
	}

	@Override public Observable<ArrayList<String>> fetchFakeAvatars() {
		ConfigurationApi api = getApi(ConfigurationApi.class);
		return api.fetchFakeAvatars();
	}
}
