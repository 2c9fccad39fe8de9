/*
 * Holds the JSON body for the push-token deregister call, an AuthRequest subtype adding the device
 * id, plus an empty response type.
 */
package com.melroro.library.api.tokens;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.api.base.AuthRequest;

public class DeregisterPushToken
{
    public static class Request extends AuthRequest
    {
        @Expose
        @SerializedName("device_id")
        public String deviceId;
    }

    public static class Response
    {

    }
}
