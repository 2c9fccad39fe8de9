/*
 * Declares the Retrofit endpoints for reading and updating settings and for checking and
 * subscribing zip codes, with their request and response models nested inside.
 * Settings.SettingsDeserializer flattens the settings payload, an array of name/value objects,
 * into a value map and a last-updated timestamp map that share the same keys.
 */
package com.melroro.library.api.settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

public interface SettingsApi {

    @GET("/api/settings")
    Observable<Settings> getSettings();

    /**
     * Sends one name/value pair per call.
     */
    @PUT("/api/settings/update")
    Observable<String> putSetting(@Body Settings.Put.Request putRequest);

    /**
     * The server's answer is read directly as a Boolean.
     */
    @POST("/api/zipcodes/check")
    Observable<Boolean> checkZip(@Body MailingList.Request zipReq);

    @POST("/api/zipcodes/subscribe")
    Observable<String> subscribeMailingList(@Body MailingList.Request zipReq);

    class MailingList {

        public static class Request {

            @Expose
            @SerializedName("zip")
            public String zip;

            @Expose
            @SerializedName("email")
            public String email = null;

        }

        public static class Response {

            /**
             * Reads the "ok" member and stays false when it is absent.
             */
            @Expose
            @SerializedName("ok")
            public boolean isValid = false;

        }

    }

    class Settings {
        /**
         * Setting values keyed by setting_name, both kept as strings.
         */
        public Map<String, String> settingsMap = new HashMap<>();
        /**
         * Only settings that carry "updated_at" get an entry, so a lookup here can return null
         * even when settingsMap has the key.
         */
        public Map<String, Long> keyTimestampMap = new HashMap<>();

        public static class Put {
            public static class Request {
                @Expose
                @SerializedName("setting_name")
                public String name;
                @Expose
                @SerializedName("setting_value")
                public String value;
            }
        }

        public static class SettingsDeserializer implements JsonDeserializer<Settings> {

            @Override
            public Settings deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                Settings settings = new Settings();
                // Any root that is not an array yields empty maps instead of an error.
                if (json.isJsonArray()) {
                    JsonArray settingsJsonArray = json.getAsJsonArray();
                    for (JsonElement element : settingsJsonArray) {
                        // Non-object array elements are skipped.
                        if (!element.isJsonObject()) {
                            continue;
                        }
                        JsonObject setting = element.getAsJsonObject();
                        // Entries missing a name or a value are skipped. With a duplicate name,
                        // the later value wins, but if that later entry has no "updated_at" the
                        // earlier timestamp stays.
                        if (setting.has("setting_name") && setting.has("setting_value")) {
                            String key = setting.get("setting_name").getAsString();
                            settings.settingsMap.put(key, setting.get("setting_value").getAsString());
                            if (setting.has("updated_at")) {
                                settings.keyTimestampMap.put(key, setting.get("updated_at").getAsLong());
                            }
                        }
                    }
                }
                return settings;
            }
        }
    }

}
