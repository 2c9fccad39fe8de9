/*
 * Looks up a Facebook profile picture URL through the Graph API. Callers set size, redirect flag
 * and an optional user id on a Builder. getUrl then sends an asynchronous GET to the picture edge
 * and reports the data.url field through PictureCallback. Without an id the request targets the
 * current user, and both cases use the current access token.
 */
package com.melroro.android.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPicture {

    public interface PictureCallback {
        void onSuccess(String url);

        void onFailure(Exception exception);
    }

    public static class Builder {

        /**
         * By default the Builder asks for a 200 by 200 picture of type normal for the current
         * user.
         */
        private int height = 200;
        private int width = 200;
        private String type = "normal";
        private String fbId = null;

        /**
         * False asks the Graph API for JSON describing the picture instead of a redirect to the
         * image; getUrl needs that JSON to find data.url.
         */
        boolean redirect = false;

        public Builder isRedirect(boolean redirect) {
            this.redirect = redirect;
            return this;
        }

        public Builder setDimensions(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFBId(String id) {
            this.fbId = id;
            return this;
        }

        /**
         * Returns at once; the callback fires later, when the SDK completes the request.
         */
        public void getUrl(final PictureCallback callback) {

            GraphRequest.Callback graphCallback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    JSONObject object = response.getJSONObject();
                    if (object != null) {

                        JSONObject data = object.optJSONObject("data");
                        if (data != null) {
                            // A data object without a url still counts as success and passes an
                            // empty string.
                            String url = data.optString("url", "");
                            callback.onSuccess(url);
                        } else {
                            callback.onFailure(new JSONException("Couldn't retrieve picture url"));
                        }
                    } else
                        callback.onFailure(new JSONException("FB returned null, check connection"));
                }
            };

            Bundle params = new Bundle();
            params.putBoolean("redirect", this.redirect);
            // Sizes are sent as strings; type always stays normal because the Builder has no
            // setter for it.
            params.putString("height", String.valueOf(height));
            params.putString("type", type);
            params.putString("width", String.valueOf(width));

            // With setFBId("123") the path is /123/picture; with no id set it is /me/picture.
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    fbId == null ? "/me/picture" : String.format("/%s/picture", fbId),
                    params,
                    HttpMethod.GET,
                    graphCallback
            ).executeAsync();
        }
    }
}
