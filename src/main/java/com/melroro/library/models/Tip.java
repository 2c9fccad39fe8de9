/*
 * Describes a tip record together with a Gson deserializer that turns a JSON array into a list of
 * tips. Each array element is first mapped by the context using the field annotations. After that,
 * a nested "data" object can override tableRequestId, guestId, firstName and lastName with its own
 * values. Input that is not an array yields an empty list.
 */
package com.melroro.library.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Tip {
    @Expose @SerializedName("account_activity_id") public long id;
    @Expose @SerializedName("guest_id") public long guestId;
    @Expose @SerializedName("first_name") public String firstName;
    @Expose @SerializedName("last_name") public String lastName;
    @Expose @SerializedName("amount") public double amount;
    @Expose @SerializedName("tablerequest_id") public long tableRequestId;
    @Expose @SerializedName("updated_at") public long updated;
    @Expose @SerializedName("created_at") public long created;
    @Expose @SerializedName("user_id") public long userId;

    public static class Deserializer implements JsonDeserializer<List<Tip>> {
        /**
         * These are the key names looked up inside the nested "data" object. They match the
         * top-level names in the field annotations.
         */
        public static final String TABLEREQUEST_ID = "tablerequest_id";
        public static final String LAST_NAME = "last_name";
        public static final String FIRST_NAME = "first_name";
        public static final String GUEST_ID = "guest_id";
        @Override
        public List<Tip> deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
            List<Tip> objectList = new ArrayList<>();
            if(element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for(int i = 0; i < array.size(); i++) {
                    JsonElement arrayElement = array.get(i);
                    // The top-level keys are mapped first. Any key that "data" lacks keeps its
                    // top-level value. For example, a top-level guest_id of 3 with a data.guest_id
                    // of 7 ends up as 7, while a missing data.guest_id leaves 3.
                    Tip obj = context.deserialize(arrayElement, Tip.class);
                    if(arrayElement.isJsonObject()) {
                        JsonObject baseObject = arrayElement.getAsJsonObject();
                        if(baseObject.has("data")) {
                            // getAsJsonObject casts the value, so a "data" entry that is not an
                            // object throws instead of being skipped.
                            JsonObject extra = baseObject.getAsJsonObject("data");
                            if(extra.has(TABLEREQUEST_ID))
                                obj.tableRequestId = extra.get(TABLEREQUEST_ID).getAsLong();
                            if(extra.has(GUEST_ID))
                                obj.guestId = extra.get(GUEST_ID).getAsLong();
                            if(extra.has(FIRST_NAME))
                                obj.firstName = extra.get(FIRST_NAME).getAsString();
                            if(extra.has(LAST_NAME))
                                obj.lastName = extra.get(LAST_NAME).getAsString();
                        }
                    }
                    // The tip is added even when the element is not an object, with only the
                    // context-mapped values.
                    objectList.add(obj);
                }
            }
            return objectList;
        }
    }
}
