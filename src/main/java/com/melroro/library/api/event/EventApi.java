/*
 * Declares a Retrofit endpoint that posts a batch of events, wrapped in Log.Request under the
 * "events" key, and emits the response body as a String. Each Event carries a name, group and
 * device id, plus an id made by hashing those three values with the creation time. An Event can
 * also be copied into an Android Bundle under the same keys as its JSON names.
 */
package com.melroro.library.api.event;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface EventApi {

    @POST("/api/events/record")
    Observable<String> logEvents(@Body Log.Request body);

    class Event {

        @SerializedName("event_id")
        @Expose
        public final String eventId;

        @SerializedName("event_name")
        @Expose
        public String eventName;

        @SerializedName("event_group")
        @Expose
        public String eventGroup;


        @SerializedName("device_id")
        @Expose
        public String deviceId;

        public Event(String eventName, String eventGroup, String deviceId) {

            // The id is computed once here and is final. Because makeEventHash appends
            // System.currentTimeMillis(), identical fields created in different milliseconds get
            // different ids, while ones created in the same millisecond get the same id.
            eventId = makeEventHash(eventName + eventGroup + deviceId);
            this.eventName = eventName;
            this.eventGroup = eventGroup;
            this.deviceId = deviceId;
        }

        // SHA-1 hex digest of the key plus the current time, or null if SHA-1 is unavailable
        private static String makeEventHash(String key) {

            StringBuilder sb = new StringBuilder(key)
                    .append(System.currentTimeMillis());
            String hash = null;
            try {
                MessageDigest md = MessageDigest.getInstance("SHA1");
                md.reset();

                byte[] buffer = sb.toString().getBytes();
                md.update(buffer);

                byte[] digest = md.digest();

                hash = "";
                for (int i = 0; i < digest.length; i++) {
                    // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two,
                    // including any leading zero. Byte 0x0a gives 266, "10a", then "0a"; byte -1
                    // masks to 255, gives 511, "1ff", then "ff". A SHA-1 digest has 20 bytes, so
                    // the hash is 40 characters long.
                    hash += Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1);
                }

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            return hash;
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            // Null fields are left out of the Bundle rather than stored as null. eventId can be
            // null here when SHA-1 was unavailable.
            if (eventId != null)
                bundle.putString("event_id", eventId);
            if (eventName != null)
                bundle.putString("event_name", eventName);
            if (eventGroup != null)
                bundle.putString("event_group", eventGroup);
            if (deviceId != null)
                bundle.putString("device_id", deviceId);
            return bundle;
        }
    }

    class Log {

        public static class Request {
            @SerializedName("events")
            @Expose
            public List<Event> events;
        }
    }
}
