package com.melroro.library.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.melroro.library.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import timber.log.Timber;

public class HttpErrorHandler {
    /**
     * Retrieves http error message in the following format:
     * <p>
     * <code>[{ "code":"parameter_does_not_exist", "msg":"Missing userEmail" }]</code>
     * <p>
     * It still retrieves the readable error message from
     * <code>
     * {"message": "There is no venue with that id"}
     * </code>
     *
     * @param error {@link HttpException}
     * @return Http error message, otherwise the generic error message, or null without a context.
     */
    public static String getErrorMessage(@Nullable Context context, HttpException error) {
        // string() reads and closes the body, so the error body can be read only once.
        ResponseBody body = error.response().errorBody();
        try {
            String responseString = body.string();

            JSONObject obj;
            JSONArray array;
            try {
                // The array form is tried first; a JSONException falls back to the object form.
                array = new JSONArray(responseString);
                obj = array.optJSONObject(0);
                // An array whose first element has no "msg" ends with the generic message, without
                // trying the object form.
                if (obj != null && obj.has("msg")) {
                    return obj.getString("msg");
                }
            } catch (JSONException e) {
                // not an array, retrieve our general error message
                try {
                    obj = new JSONObject(responseString);

                    if (obj.has("message")) {
                        return obj.getString("message");
                    }

                } catch (JSONException e1) {
                    Timber.e(e1, e1.getMessage());
                }
            }

        } catch (IOException e) {
            Timber.e(e, e.getMessage());
        }

        // Without a context there is no string resource, so null is returned.
        return context != null ? context.getString(R.string.msg_generic_error) : null;

    }


    public static String getErrorMessage(HttpException error) {
        return getErrorMessage(null, error);
    }
}
