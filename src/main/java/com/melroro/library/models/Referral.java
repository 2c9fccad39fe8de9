/*
 * Holds one referral record that Gson maps from JSON by field annotations, plus a deserializer
 * that turns a JSON array into a list of referrals. Each array element is first mapped through the
 * context. Then any table request, guest and name values found under a nested "data" object
 * replace the top-level ones. Input that is not an array yields an empty list rather than null.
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

public class Referral {

    @SerializedName("account_activity_id")
    @Expose
    public long id;

    @SerializedName("user_id")
    @Expose
    public long userId;

    @SerializedName("guest_id")
    @Expose
    public long guestId;

    @SerializedName("first_name")
    @Expose
    public String firstName;

    @SerializedName("last_name")
    @Expose
    public String lastName;

    @SerializedName("tablerequest_id")
    @Expose
    public long tableRequestId;

    @SerializedName("amount")
    @Expose
    public double amount;

    @SerializedName("updated_at")
    @Expose
    public long updated;

    @SerializedName("created_at")
    @Expose
    public long created;

    /**
     * Produces a whole List<Referral> rather than a single item, so it applies to the list type.
     * Each element still goes through the context's annotation-based mapping of the fields above.
     */
    public static class Deserializer implements JsonDeserializer<List<Referral>> {

        public static final String GUEST_ID = "guest_id";
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String TABLEREQUEST_ID = "tablerequest_id";

        @Override
        public List<Referral> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            List<Referral> referralList = new ArrayList<>();
            Referral referral;
            // A non-array input, such as a single object, skips the loop and returns the empty
            // list.
            if (json.isJsonArray()) {
                JsonArray jsonArray = json.getAsJsonArray();
                JsonElement jsonElement;
                JsonObject jsonObject1;
                for (int i = 0; i < jsonArray.size(); i++) {
                    jsonElement = jsonArray.get(i);
                    // Default mapping must run first so the "data" values below can override it;
                    // in the other order the top-level values would win.
                    referral = context.deserialize(jsonElement, Referral.class);

                    if (jsonElement.isJsonObject()) {
                        jsonObject1 = jsonElement.getAsJsonObject();
                        // When present, "data" must be an object, since getAsJsonObject casts it.
                        // Only keys it holds are copied, so a missing key keeps the top-level
                        // value. A key holding JSON null makes getAsLong or getAsString throw.
                        if (jsonObject1.has("data")) {
                            jsonObject1 = jsonObject1.getAsJsonObject("data");
                            if (jsonObject1.has(TABLEREQUEST_ID)) {
                                referral.tableRequestId = jsonObject1.get(TABLEREQUEST_ID).getAsLong();
                            }
                            if (jsonObject1.has(GUEST_ID)) {
                                referral.guestId = jsonObject1.get(GUEST_ID).getAsLong();
                            }
                            if (jsonObject1.has(FIRST_NAME)) {
                                referral.firstName = jsonObject1.get(FIRST_NAME).getAsString();
                            }
                            if (jsonObject1.has(LAST_NAME)) {
                                referral.lastName = jsonObject1.get(LAST_NAME).getAsString();
                            }
                        }
                    }

                    // Every array element adds exactly one entry, so the list keeps the size and
                    // order of the input array.
                    referralList.add(referral);
                }
            }
            return referralList;
        }
    }
}
