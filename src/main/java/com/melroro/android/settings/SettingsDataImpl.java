/*
 * Carries out the settings screen's account operations: server calls for logout, account deletion
 * and push-token deregistration, plus resetTables to erase local user data. deleteAccount and
 * logOut run their request on the io scheduler and deliver on the Android main thread, whereas
 * deregisterToken returns the bare API Observable. getGson returns a plain Gson with no custom
 * adapters, unlike the session data layer.
 */
package com.melroro.android.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.melroro.android.MelroRoApplication;
import com.melroro.library.api.tokens.DeregisterPushToken;
import com.melroro.library.api.tokens.TokensApi;
import com.melroro.library.api.user.UsersApi;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Settings data layer implementation.
 */
public class SettingsDataImpl extends SettingsContract.Data {
	public SettingsDataImpl(final Context context, final OkHttpClient okHttpClient, final String appUrl) {
		super(context, okHttpClient, appUrl);
	}

	@Override public Observable<String> deleteAccount(final long userId) {
		UsersApi api = getApi(UsersApi.class);
		// observeOn and subscribeOn together make the request run on io and its result arrive on
		// the main thread, so subscribers may update views directly.
		return api.deleteAccount(userId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
	}

	@Override public Observable<String> deregisterToken(final DeregisterPushToken.Request request) {
		TokensApi api = getApi(TokensApi.class);
		// No schedulers are set here, so the caller picks the threads.
		return api.deregisterPushToken(request);
	}

	@Override public Observable<ResponseBody> logOut() {
		UsersApi api = getApi(UsersApi.class);
		return api.logOut().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
	}

	/**
	 * Deletes every row at each listed content-provider URI, then clears the default shared
	 * preferences and all stored cookies. Once the login table is empty,
	 * SessionDataImpl.isLoggedIn reports false because its row count is zero.
	 */
	@Override public void resetTables() {
		ContentResolver cr = getApplication().getContentResolver();
		cr.delete(Uri.parse("content://com.melroro.android.content_provider/login"), null, null);
		cr.delete(Uri.parse("content://com.melroro.android.content_provider/restaurants"), null, null);
		cr.delete(Uri.parse("content://com.melroro.android.content_provider/users"), null, null);
		cr.delete(Uri.parse("content://com.melroro.android.content_provider/notifications"), null, null);
		cr.delete(Uri.parse("content://com.melroro.android.content_provider/reviews"), null, null);
		cr.delete(Uri.parse("content://com.melroro.android.content_provider/table_requests"), null, null);
		cr.delete(Uri.parse("content://com.melroro.android.content_provider/contacts"), null, null);
		cr.delete(Uri.parse("content://com.melroro.android.content_provider/restaurants"), null, null);
		SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(getApplication()).edit();
		// apply writes asynchronously, so the preferences are cleared in memory at once but on
		// disk later.
		preferences.clear().apply();
		MelroRoApplication.appModule.provideCookieManager().getCookieStore().removeAll();
	}

	@Override public Gson getGson() {
		return new Gson();
	}
}
