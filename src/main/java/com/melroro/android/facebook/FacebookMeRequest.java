/*
 * Fetches the signed-in user's Graph API profile asynchronously and hands the JSON to a callback
 * supplied by the caller. executeMeRequest stores that callback in a field. The shared inner
 * GraphJSONObjectCallback reads the field when the response arrives and turns a null body into
 * onFailure. Because each call overwrites the field, a second call made before the first completes
 * sends both responses to the newer callback.
 */
package com.melroro.android.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import timber.log.Timber;

public class FacebookMeRequest {

    public  interface MeRequestCallback {
        void onSuccess(JSONObject meObject, GraphResponse meResponse);

        void onFailure(Exception exception);
    }

    /**
     * Keys for reading meObject; each one matches a name in the requested fields list.
     */
    public static final String FB_ID = "id";
    public static final String EMAIL = "email";
    public static final String GENDER = "gender";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";

    MeRequestCallback meRequestcallback;

    private final GraphRequest.GraphJSONObjectCallback callback = new GraphRequest.GraphJSONObjectCallback() {
        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {
            // Reached only when executeMeRequest was given null while a token exists; the
            // exception is then thrown inside the asynchronous completion, not to the original
            // caller.
            if (meRequestcallback == null)
                throw new NullPointerException("MeRequestCallback cannot be null");

            if (object == null)
                meRequestcallback.onFailure(new NullPointerException("Response is null, check internet connection or permissions"));
            else {
                Timber.d("Me Response: %s", object.toString());
                meRequestcallback.onSuccess(object, response);
            }
        }
    };

    /**
     * Executes an asynchronous call to "me" endpoint.
     * MeRequestCallback returns 'meObject' - JSONObject containing facebook id, email,
     * first and last name and gender.
     *
     * @param callback gives response or exception
     */
    public void executeMeRequest(MeRequestCallback callback) {
        meRequestcallback = callback;

        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            // Fails synchronously on the calling thread, and no network request is made.
            meRequestcallback.onFailure(new NullPointerException("Invalid token, make sure user is signed in."));
        } else {
            GraphRequest meRequest = GraphRequest.newMeRequest(token, this.callback);

            Bundle parameters = new Bundle();
            // Requests more fields than the key constants cover; which of them appear in meObject
            // depends on what the user granted.
            String fields = "id,first_name,last_name,gender,email,updated_time,relationship_status,birthday";
            parameters.putString("fields", fields);
            meRequest.setParameters(parameters);

            meRequest.executeAsync();
        }
    }

}
