/*
 * Holds the Gson body used to mark notifications read: an array of ids serialized under
 * notification_ids.
 */
package com.melroro.library.api.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationsData {

    public static class MarkRead {
        public static class Request {
            @Expose
            @SerializedName("notification_ids")
            public long[] notificationIds;
        }
    }
}
