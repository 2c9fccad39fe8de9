package com.melroro.android.features;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

/***
 A feature for handling Twitter login for the current user
 ***/
public interface TwitterFeature {

    /**
     * Checks if the current twitter user is logged in
     *
     * @return true if logged in and false if not
     */
    boolean checkTwitterUserIsLoggedIn();

    /**
     * Executes twitter log in and sets up a callback for when the user chooses to log in
     *
     * @param callback the callback object for handling the login completions
     */
    void loginTwitterUser(Activity activity, Callback<TwitterSession> callback);

    /**
     * Handles the result after closing the twitter login authorize activity
     *
     * @param data        the data being returned
     */
    void onLoginActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Clears the active twitter session
     */
    void clearSession();
}
