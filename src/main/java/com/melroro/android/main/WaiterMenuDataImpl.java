/*
 * Implements the waiter menu Data role. Each network method obtains an API interface through
 * getApi and returns that interface's observable unchanged, so threading and error handling are
 * left to the presenter's subscription. getGson supplies the custom deserializers that these
 * responses need. The review-pending flag is the only locally stored state, kept as one boolean in
 * the default SharedPreferences of the application context.
 */
package com.melroro.android.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.configuration.ConfigurationApi;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.stats.StatsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Stats;
import com.melroro.library.models.Waiter;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import rx.Observable;

public class WaiterMenuDataImpl extends WaiterMenuContract.Data {

    /**
     * Preference key that holds whether the review-pending dialog should still be shown.
     */
    private static final String SHOW_REVIEW_PENDING_DIALOG = "prefs_show_review_pending_dialog";

    public WaiterMenuDataImpl(Context application, OkHttpClient okHttpClient, String baseUrl) {
        super(application, okHttpClient, baseUrl);
    }

    @Override
    public Observable<String> removeAvailability(Waiter.Availability availability) {

        UsersApi usersApi = getApi(UsersApi.class);

        return usersApi.removeAvailability(availability);
    }

    /**
     * Builds a new Gson on every call. It registers deserializers for stats, establishment lists
     * (which need the application context), restaurants and follower responses. Because the flair
     * deserializer is registered for the exact type HashMap, every HashMap field parsed by this
     * Gson goes through it.
     */
    @Override
    public Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Stats.class, new Stats.Deserializer())
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(Restaurant.class, new Restaurant.Deserializer())
                .registerTypeAdapter(UsersApi.FollowersApi.Response.class, new UsersApi.FollowersApi.ResponseDeserializer())
                .registerTypeAdapter(HashMap.class, new UsersApi.EmailLogin.FlairMapDeserializer())
                .create();
    }

    @Override
    public Observable<UsersApi.FollowersApi.Response> fetchWaiterFollowers(long userId) {
        UsersApi usersApi = getApi(UsersApi.class);

        return usersApi.fetchWaiterFollowers(userId);
    }

    @Override
    public boolean shouldShowReviewPendingDialog() {
        // Defaults to true when the key has never been written, so the dialog shows until it is
        // explicitly turned off.
        return PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean(SHOW_REVIEW_PENDING_DIALOG, true);
    }

    @Override
    public void setReviewPendingPreference(boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // apply() commits in memory at once and writes to disk in the background, so this returns
        // without waiting for storage.
        prefs.edit().putBoolean(SHOW_REVIEW_PENDING_DIALOG, value).apply();
    }

    @Override
    public Observable<Stats> fetchUserStats() {
        StatsApi statsApi = getApi(StatsApi.class);

        return statsApi.fetchUserStats();
    }

    @Override
    public Observable<String> fetchWaiterReferrals() {
        // Referrals come from the configuration API as a raw string; interpreting it is left to
        // the caller.
        ConfigurationApi configurationApi = getApi(ConfigurationApi.class);

        return configurationApi.fetchReferrals();
    }
}
