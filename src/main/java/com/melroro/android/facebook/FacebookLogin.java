/*
 * Drives a Facebook read-permission login from an Activity or a support Fragment. The constructor
 * creates a CallbackManager and registers the caller's callback with the LoginManager singleton.
 * logIn then sets the app id and starts the login. The host must pass its own onActivityResult
 * into this object's onActivityResult so the CallbackManager can deliver the LoginResult to that
 * callback. Construction must come before logIn, and the two logIn overloads differ only in what
 * they start the login from.
 */
package com.melroro.android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.melroro.android.BuildConfig;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;

import java.util.Arrays;

import timber.log.Timber;

public class FacebookLogin {

    /**
     * Passed by both logIn overloads as the read permissions the login asks for.
     */
    public static final String[] READ_PERMISSIONS = new String[]{
            "public_profile",
            "email"
    };

    /**
     * A publish permission; neither logIn overload requests it.
     */
    public static final String[] WRITE_PERMISSIONS = new String[]{
            "publish_actions"
    };

    CallbackManager fbCallbackManager;

    public FacebookLogin(FacebookCallback<LoginResult> callback) {
        fbCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(fbCallbackManager, callback);
    }

    public void logIn(Activity activity) {
        // Debug builds choose the debug or prod app id by server environment, and every other
        // build type uses fb_app_id. The id is set before each login, so a changed environment
        // takes effect on the next call.
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            FacebookSdk.setApplicationId(activity.getString(
                    MelroRoApplication.SERVER_ENVIRONMENT
                            == MelroRoApplication.ServerEnvironment.DEV_ENV
                            ? R.string.fb_app_id_debug : R.string.fb_app_id_prod));
        }
        else {
            FacebookSdk.setApplicationId(activity.getString(R.string.fb_app_id));
        }

        // Tries the native Facebook app first and falls back to the web dialog if it is
        // unavailable; the default audience is friends.
        LoginManager.getInstance()
                .setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
                .setDefaultAudience(DefaultAudience.FRIENDS)
                .logInWithReadPermissions(activity, Arrays.asList(READ_PERMISSIONS));
    }

    public void logIn(android.support.v4.app.Fragment fragment) {
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            FacebookSdk.setApplicationId(fragment.getString(
                    MelroRoApplication.SERVER_ENVIRONMENT
                            == MelroRoApplication.ServerEnvironment.DEV_ENV
                            ? R.string.fb_app_id_debug : R.string.fb_app_id_prod));
        }
        else {
            FacebookSdk.setApplicationId(fragment.getString(R.string.fb_app_id));
        }

        LoginManager.getInstance()
                .setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
                .setDefaultAudience(DefaultAudience.FRIENDS)
                .logInWithReadPermissions(fragment, Arrays.asList(READ_PERMISSIONS));
    }

    /**
     * Only forwards the result; unless the host calls this from its own onActivityResult, the
     * registered callback is never invoked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fbCallbackManager == null)
            Timber.e("Facebook: fbCallbackManager == null... DAFUQ?");
        else {
            // Logged at error level on every result; a null Intent prints as an empty string.
            Timber.e("Facebook: RequestCode = %d | ResultCode = %d | Data = %s",
                    requestCode, resultCode, data != null ? data.toString() : "");

            fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
