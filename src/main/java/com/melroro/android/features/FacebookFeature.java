package com.melroro.android.features;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

/**
 * Facebook login for sharing posts. Callers must register the login callback in onCreate and pass
 * every onActivityResult to onLoginActivityResult, or the login result never reaches the callback.
 * The check methods read the current access token, so they return false until a login completes
 * and, for write permissions, until every write permission is granted.
 */
public interface FacebookFeature{

    /**
     * This method must be called on activity or fragment onCreate methods to be able to login.
     * @param loginCallback the facebook login callback
     */
    void onCreate(FacebookCallback<LoginResult> loginCallback);

    /**
     * This method must be called on activity or fragment onActivityResult methods to be able to login.
     * @param requestCode received on onActivityResult
     * @param resultCode received on onActivityResult
     * @param data received on onActivityResult
     */
    void onLoginActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Log to facebook to share posts
     * @param context activity
     */
    void loginWithWritePermissions(Activity context);
    /**
     * Log to facebook to share posts
     * @param context fragment
     */
    void loginWithWritePermissions(Fragment context);

    /**
     * Checks the currently logged user and returns if it is logged in facebook.
     * Make sure to login before call this method, or it will return false.
     * @return if the current user is logged in facebook.
     */
    boolean checkFacebookUserIsLoggedIn();

    /**
     * Checks the currently logged user and returns if it is logged in facebook with the write permissions.
     * The write permissions will be needed to share the post on facebook.
     * Make sure to login before call this method, or it will return false.
     * @return if the current user is logged with the correct permission to share post.
     */
    boolean checkFacebookUserIsLoggedWritePermissions();

    /**
     * Callback which is called when a post is shared on facebook.
     */
    interface FacebookShareCallback {
        /**
         * This method is called when a post on facebook is shared.
         */
        void onPostShared(int postId);
    }
}
