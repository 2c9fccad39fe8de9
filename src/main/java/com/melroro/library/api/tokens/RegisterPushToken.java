/*
 * Holds the JSON body for registering a push token, which extends AuthRequest with the token, the
 * device id and an app name under their snake_case keys, plus an empty response type.
 */
package com.melroro.library.api.tokens;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.api.base.AuthRequest;

public class RegisterPushToken
{
    public static class Request extends AuthRequest
    {
        @Expose
        @SerializedName("push_token")
        public String pushToken;

        @Expose
        @SerializedName("device_id")
        public String deviceId;

        @Expose
        @SerializedName("app")
        public String app;
    }

    public static class Response
    {

    }
}
