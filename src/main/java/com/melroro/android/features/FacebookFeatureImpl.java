/*
 * Wraps Facebook login for one screen. The constructor creates a callback manager, and onCreate
 * registers the caller's login callback on it with the shared LoginManager. onLoginActivityResult
 * forwards activity results into that manager, so the login result reaches the callback only when
 * both calls are made. The login methods request the permissions in
 * FacebookLogin.WRITE_PERMISSIONS, and the check methods read the SDK's current access token.
 */
package com.melroro.android.features;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.melroro.android.facebook.FacebookLogin;

import java.util.Arrays;

public class FacebookFeatureImpl implements FacebookFeature {

    /**
     * onCreate and onLoginActivityResult both use this one manager, so the results that are
     * forwarded reach the callback registered in onCreate.
     */
    private CallbackManager fbCallbackManager;

    public FacebookFeatureImpl() {
        fbCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onCreate(FacebookCallback<LoginResult> loginCallback) {
        LoginManager.getInstance().registerCallback(fbCallbackManager, loginCallback);
    }

    @Override
    public boolean checkFacebookUserIsLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    @Override
    public boolean checkFacebookUserIsLoggedWritePermissions() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A null token means no login. Otherwise every permission in WRITE_PERMISSIONS must be
        // granted, so a token that lacks any one of them returns false.
        return accessToken != null && accessToken.getPermissions().containsAll(Arrays.asList(FacebookLogin.WRITE_PERMISSIONS));
    }

    @Override
    public void loginWithWritePermissions(Activity context) {
        // Uses the native Facebook app when it can and falls back otherwise, with posts visible to
        // friends.
        LoginManager
            .getInstance()
            .setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
            .setDefaultAudience(DefaultAudience.FRIENDS)
            .logInWithPublishPermissions(context, Arrays.asList(FacebookLogin.WRITE_PERMISSIONS));
    }
    @Override
    public void loginWithWritePermissions(Fragment context) {
        LoginManager
            .getInstance()
            .setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
            .setDefaultAudience(DefaultAudience.FRIENDS)
            .logInWithPublishPermissions(context, Arrays.asList(FacebookLogin.WRITE_PERMISSIONS));
    }

    @Override
    public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
