package com.melroro.android.features;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/***
 A class that performs twitter actions
 ***/
public class TwitterFeatureImpl implements TwitterFeature {

    // A client to handle twitter authorization
    private final TwitterAuthClient twitterAuthClient;

    /**
     * authorize and onLoginActivityResult go through this one client, so the same instance must
     * handle both halves of a login.
     */
    public TwitterFeatureImpl() {
        twitterAuthClient = new TwitterAuthClient();
    }

    public TwitterAuthClient getTwitterAuthClient() {
        return twitterAuthClient;
    }

    /**
     * Checks if the current twitter user is logged in
     *
     * @return true if logged in and false if not
     */
    @Override
    public boolean checkTwitterUserIsLoggedIn() {
        Session session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        // Any active session counts as logged in. The session is not checked against the server.
        return session != null;
    }

    /**
     * Executes twitter log in and sets up a callback for when the user chooses to log in
     *
     * @param callback the callback object for handling the login completions
     */
    @Override
    public void loginTwitterUser(Activity activity, Callback<TwitterSession> callback) {
        twitterAuthClient.authorize(activity, callback);
    }

    /**
     * Handles the result after closing the twitter login authorize activity
     *
     * @param data        the data being returned
     */
    @Override
    public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {
        // Call this from the activity's onActivityResult so the login started by loginTwitterUser
        // completes and its callback fires.
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the active twitter session
     */
    @Override
    public void clearSession() {
        // This clears the active session in the shared TwitterCore session manager, which affects
        // every later checkTwitterUserIsLoggedIn call.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }
}
