/*
 * Describes the user-account HTTP endpoints as a Retrofit interface and holds the nested request
 * and response classes that Gson maps to and from JSON through their @SerializedName keys. Every
 * call returns an RxJava Observable, so no request runs until something subscribes. Most bodies
 * are converted by field annotation alone. Four hand-written JsonDeserializers read JSON by hand
 * instead: bulk users, a single waiter, the follower list and the flair map. They take effect only
 * on a Gson instance they are registered with.
 */
package com.melroro.library.api.user;

import android.support.v4.util.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.api.base.AuthRequest;
import com.melroro.library.api.base.ListResponse;
import com.melroro.library.api.feeds.MessagesFeed;
import com.melroro.library.models.Flags;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations. Every path starts with "/", so
 * Retrofit resolves it against the host root of the base URL and drops any path segment the base
 * URL carries.
 */
public interface UsersApi {
    /**
     * Posts email and password and reads the reply into the full profile shape that checkSession
     * and updateUser also return.
     */
    @POST("/api/users/login")
    Observable<EmailLogin.Response> loginWithEmail(@Body EmailLogin.Request request);

    @POST("/api/users/register")
    Observable<String> registerUser(@Body UserRegistration.Request userRegistration);

    @POST("/api/users/facebook/token")
    Observable<FacebookLogin.Response> loginWithFacebook(@Body FacebookLogin.Request request);

    /**
     * Reuses the login body shape. The reply comes back as a raw ResponseBody, so the caller reads
     * the body or the status itself rather than getting a parsed object.
     */
    @POST("/api/users/exists")
    Observable<ResponseBody> checkUserExists(@Body EmailLogin.Request request);

    /**
     * Sends no body and parses the reply into the same EmailLogin.Response as a login, so one
     * profile mapping serves both.
     */
    @GET("/api/users/check")
    Observable<EmailLogin.Response> checkSession();

    @PUT("/api/users/username")
    Observable<String> changeUsername(@Body Username.Request request);

    /**
     * The id is a String placed in the path. Retrofit URL-encodes path values unless told
     * otherwise.
     */
    @GET("/api/users/checkfbid/{id}")
    Observable<String> checkFacebookUserExists(@Path("id") String id);

    @GET("/api/users/waitstaff/follow")
    Observable<FollowingList.Response> listFollowing();

    /**
     * Unfollowing puts the id in the path of a DELETE, while following uses a PUT with a JSON body
     * to the same base path.
     */
    @DELETE("/api/users/waitstaff/unfollow/{waitstaff_id}")
    Observable<String> unfollowWaiter(@Path("waitstaff_id") long waiterId);

    @DELETE("/api/users/establishment/unfollow/{establishment_id}")
    Observable<String> unfollowRestaurant(@Path("establishment_id") long restaurantId);

    /**
     * Uses the same path that listFollowing reads with GET. The HTTP method alone tells the two
     * calls apart.
     */
    @PUT("/api/users/waitstaff/follow")
    Observable<String> followWaiter(@Body Follow.Waiter.Request request);

    @PUT("/api/users/establishment/follow")
    Observable<String> followRestaurant(@Body Follow.Restaurant.Request request);

    @POST("/api/users/block/")
    Observable<String> blockUser(@Body Block.Request request);

    @GET("/api/users/{user_id}/messages")
    Observable<MessagesFeed.Get.Response> fetchWaiterMessages(@Path("user_id") long userId);

    @POST("/api/checkin")
    Observable<String> waiterCheckin(@Body Checkin.Request body);

    /**
     * A plain String body is encoded by whichever converter handles String. With a Gson converter
     * it becomes a quoted JSON string, not raw text.
     */
    @POST("/api/checkin/reminder")
    Observable<String> requestCheckinReminder(@Body String body);

    @POST("/api/checkin/notify")
    Observable<String> waiterCheckinNotify(@Body String body);

    @PUT("/api/users/availability/")
    Observable<String> setAvailability(@Body AvailabilityApi.Set.Request request);

    @HTTP(method = "DELETE", path = "/api/users/availability/", hasBody = true)
    Observable<String> removeAvailability(@Body Waiter.Availability availability);

    /**
     * The reply is a JSON array of follower objects, read into a list by
     * FollowersApi.ResponseDeserializer when that deserializer is registered.
     */
    @GET("/api/users/{user_id}/followers/")
    Observable<FollowersApi.Response> fetchWaiterFollowers(@Path("user_id") long userId);

    @POST("/api/users/logout")
    Observable<ResponseBody> logOut();

    @DELETE("/api/users/{user_id}")
    Observable<String> deleteAccount(@Path("user_id") long userId);

    @POST("/api/users/verifyphone")
    Observable<String> phoneVerification(@Body PhoneVerification.Request request);

    /**
     * Sends {"coupon_code": ...}. The reply's two ids are primitives and read as 0 when the server
     * leaves them out.
     */
    @POST("/api/users/redeemcode")
    Observable<RedeemResponse> redeemPromoCode(@Body PromoCode promoCode);

    /**
     * Combines a path id with a String body, so both the URL and the converter's encoding of the
     * string reach the server.
     */
    @POST("/api/users/{user_id}/profileview")
    Observable<String> reportProfileViewed(@Path("user_id") long userId, @Body String body);

    /**
     * The reply uses the login profile shape, so the fields that come back are parsed the same way
     * as at login.
     */
    @PUT("/api/users/{user_id}")
    Observable<EmailLogin.Response> updateUser(@Path("user_id") long userId, @Body Update.Request request);

    /**
     * The reply is read as a top-level JSON array by UserBulkDeserializer, which turns it into a
     * map keyed by user id.
     */
    @POST("/api/users/bulkfetch")
    Observable<UserBulk.Response> bulkUsers(@Body UserBulk.Request request);

    /**
     * Wraps a single code string as {"coupon_code": ...}.
     */
    class PromoCode {
        @Expose
        @SerializedName("coupon_code")
        public String promoCode;
    }


    /**
     * Holds the approval-status strings that arrive as approval_status and become accountStatus in
     * the deserializers below. The WaiterStatuses annotation has no members and SOURCE retention,
     * so the compiler drops it and it adds no checking at run time.
     */
    class WaiterStatus {
        @Retention(RetentionPolicy.SOURCE)
        public @interface WaiterStatuses {
        }

        /**
         * These are the wire values themselves. Compare them with equals against parsed strings,
         * because a string read from JSON is a different object from these constants.
         */
        public static final String PENDING_REVIEW = "pending_review";
        public static final String REJECTED = "rejected";
        public static final String NOT_INTERESTED = "no_longer_interested";
        public static final String NO_ANSWER = "did_not_answer";
        public static final String APP_BY_POST = "approved_deliver_via_post";
        public static final String APP_PICKUP = "approved_will_pickup";
        public static final String APP_BY_MESSENGER = "approved_deliver_by_messenger";
        public static final String APP_TO_RESTAURANT = "approved_deliver_to_restaurant";

        /**
         * The status field is a plain String, so nothing in the type limits it to the constants
         * above.
         */
        public static class Request {
            @Expose
            @SerializedName("status")
            public String status;
        }
    }

    class UserBulk {

        /**
         * Serializes as a JSON array of numbers, for example {"user_ids":[4,9]}.
         */
        public static class Request {
            @Expose
            @SerializedName("user_ids")
            public long[] userIds;
        }

        public static class Response {
            /**
             * Has no serialized name. It is filled only by UserBulkDeserializer. An ArrayMap
             * orders its entries by key hash, so iterating it does not follow the server's order.
             */
            public ArrayMap<Long, Waiter> userArrayMap;
        }

        /**
         * Expects the whole body to be a JSON array of objects. Gson's getAsJsonArray and
         * getAsJsonObject throw IllegalStateException on any other shape, and that fails the whole
         * bulk parse rather than one entry.
         */
        public static class UserBulkDeserializer implements JsonDeserializer<Response> {
            @Override
            public Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                ArrayMap<Long, Waiter> userArrayMap = new ArrayMap<>();

                JsonArray array = json.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject o = array.get(i).getAsJsonObject();
                    // userId starts at -1 but is overwritten before use. updated and followers
                    // stay 0 when their keys are missing.
                    long userId = -1, updated = 0;
                    int followers = 0;
                    // The string fields default to "" rather than null, so a missing username,
                    // phone or email shows up as an empty string. accountStatus has no default
                    // here and is set further down.
                    String userName = "",
                            firstName = "",
                            lastName = "",
                            phone = "",
                            email = "",
                            profileImageUrl = "",
                            accountStatus;
                    double rating = 0.0;
                    boolean liked;
                    Flags flags;

                    // user_id is required. A missing key makes o.get return null and throws
                    // NullPointerException. A JSON null throws UnsupportedOperationException from
                    // JsonNull. has() is true for a key whose value is null, so the has() checks
                    // below do not guard against explicit nulls either.
                    userId = o.get("user_id").getAsLong();
                    if (o.has("username")) {
                        userName = o.get("username").getAsString();
                    }

                    if (o.has("updated_at")) {
                        updated = o.get("updated_at").getAsLong();
                    }

                    // When present, rating must be an object with a numeric "average". Its "count"
                    // is not read here.
                    if (o.has("rating")) {
                        JsonObject r = o.get("rating").getAsJsonObject();
                        rating = r.get("average").getAsDouble();
                    }

                    // When name is present, both first and last are required. The values already
                    // read for a skipped entry are discarded, so a caller looking up that id in
                    // the map gets null.
                    if (o.has("name")) {
                        JsonObject names = o.get("name").getAsJsonObject();
                        firstName = names.get("first").getAsString();
                        lastName = names.get("last").getAsString();
                    } else {
                        // entries without a name are left out of the result
                        continue;
                    }

                    if (o.has("profile_image_url")) {
                        profileImageUrl = o.get("profile_image_url").getAsString();
                    }

                    // The Waiter is created only after the name check, so skipped entries allocate
                    // nothing. This code adds to availability, restaurantList and flairMap without
                    // creating them, so it relies on Waiter initializing those collections.
                    Waiter user = new Waiter();
                    if (o.has("availability")) {
                        JsonArray availabilityArray = o.get("availability").getAsJsonArray();
                        for (JsonElement availabilityElem : availabilityArray) {
                            Waiter.Availability availability = new Waiter.Availability();
                            JsonObject availabilityObj = availabilityElem.getAsJsonObject();
                            // Each availability item must carry numeric from and to, and a breaks
                            // array, which may be empty. A missing breaks key throws
                            // NullPointerException.
                            availability.from = availabilityObj.get("from").getAsLong();
                            availability.to = availabilityObj.get("to").getAsLong();
                            JsonArray breaksArray = availabilityObj.get("breaks").getAsJsonArray();
                            // An empty breaks array leaves availability.breaks at the Availability
                            // default instead of an empty list. "breaks": [] does not replace it,
                            // while two break objects give a new list of size 2.
                            if (breaksArray.size() > 0) {
                                availability.breaks = new ArrayList<>();
                                for (JsonElement breakElem : breaksArray) {
                                    // Breaks go through the context, so any adapter registered for
                                    // Break on the same Gson is used.
                                    Waiter.Availability.Break aBreak = context.deserialize(breakElem, Waiter.Availability.Break.class);
                                    availability.breaks.add(aBreak);
                                }
                            }
                            // enabled and repeat_weekly are optional. When absent, the
                            // Availability defaults remain.
                            if (availabilityObj.has("enabled")) {
                                availability.enabled = availabilityObj.get("enabled").getAsBoolean();
                            }
                            if (availabilityObj.has("repeat_weekly")) {
                                availability.repeatWeekly = availabilityObj.get("repeat_weekly").getAsBoolean();
                            }
                            user.availability.add(availability);
                        }
                    }

                    // The establishments array takes precedence. When both keys are present,
                    // establishment_id is ignored, so
                    // {"establishments":[3,5],"establishment_id":9} gives [3, 5].
                    if (o.has("establishments")) {
                        JsonArray establishmentArray = o.getAsJsonArray("establishments");
                        for (JsonElement e : establishmentArray) {
                            user.restaurantList.add(e.getAsLong());
                        }
                    } else if (o.has("establishment_id")) {
                        long establishmentId = o.get("establishment_id").getAsLong();
                        user.restaurantList.add(establishmentId);
                    }

                    // Written straight onto the Waiter, so a missing coupon_code leaves the Waiter
                    // default rather than "".
                    if (o.has("coupon_code")) {
                        user.couponCode = o.get("coupon_code").getAsString();
                    }

                    if (o.has("followers")) {
                        followers = o.get("followers").getAsInt();
                    }

                    int requests = 0;
                    if (o.has("tablerequests")) {
                        requests = o.get("tablerequests").getAsInt();
                    }

                    // A flairs_received that is not an object, such as an array, is skipped
                    // without error. Each value must be numeric: {"star":2} puts star mapped to 2L
                    // into flairMap.
                    if (o.has("flairs_received")) {
                        JsonElement flairJson = o.get("flairs_received");
                        if (flairJson.isJsonObject()) {
                            for (Map.Entry<String, JsonElement> entry : flairJson.getAsJsonObject().entrySet()) {
                                user.flairMap.put(entry.getKey(), entry.getValue().getAsLong());
                            }
                        }
                    }

                    if (o.has("phone")) {
                        phone = o.get("phone").getAsString();
                    }

                    if (o.has("email")) {
                        email = o.get("email").getAsString();
                    }

                    // The server's liked flag becomes the Waiter's following field below.
                    liked = false;
                    if (o.has("liked")) {
                        liked = o.get("liked").getAsBoolean();
                    }

                    // Unlike the string fields above, accountStatus and flags stay null when
                    // absent, so callers must null-check them.
                    accountStatus = null;
                    if (o.has("approval_status")) {
                        accountStatus = o.get("approval_status").getAsString();
                    }
                    flags = null;
                    if (o.has("flags")) {
                        // Flags are decoded through the context, so the same Gson's rules for
                        // Flags apply.
                        flags = context.deserialize(o.get("flags"), Flags.class);
                    }


                    // The scalar fields are copied only after every key has parsed, so an
                    // exception above leaves no half-filled Waiter in the map.
                    user.userId = userId;
                    user.userName = userName;
                    user.updated = updated;
                    user.firstName = firstName;
                    user.lastName = lastName;
                    user.profileImageUrl = profileImageUrl;
                    user.rating = rating;
                    user.followerCount = followers;
                    user.following = liked;
                    user.requestCount = requests;
                    user.phoneNumber = phone;
                    user.email = email;
                    user.accountStatus = accountStatus;
                    user.flags = flags;

                    // Keyed by user id. If the array repeats an id, the later object replaces the
                    // earlier one.
                    userArrayMap.put(userId, user);
                }

                // An empty array yields a Response with an empty map, not null.
                Response response = new Response();
                response.userArrayMap = userArrayMap;

                return response;
            }
        }

        /**
         * Parses one user object into a Waiter with the same key-by-key rules as
         * UserBulkDeserializer, which has its own copy of the mapping. A change to one copy does
         * not reach the other. The body must be an object, or getAsJsonObject throws.
         */
        public static class WaiterDeserializer implements JsonDeserializer<Waiter> {
            @Override
            public Waiter deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                JsonObject o = json.getAsJsonObject();
                long userId = -1, updated = 0;
                int followers = 0;
                String userName = "",
                        firstName = "",
                        lastName = "",
                        phone = "",
                        email = "",
                        profileImageUrl = "",
                        accountStatus;
                double rating = 0.0;
                boolean liked;
                Flags flags;

                // As in the bulk parser, user_id is required and explicit JSON nulls pass has()
                // and then throw.
                userId = o.get("user_id").getAsLong();
                if (o.has("username")) {
                    userName = o.get("username").getAsString();
                }

                if (o.has("updated_at")) {
                    updated = o.get("updated_at").getAsLong();
                }

                if (o.has("rating")) {
                    JsonObject r = o.get("rating").getAsJsonObject();
                    rating = r.get("average").getAsDouble();
                }

                // Here a missing name does not reject the object. firstName and lastName simply
                // stay "".
                if (o.has("name")) {
                    JsonObject names = o.get("name").getAsJsonObject();
                    firstName = names.get("first").getAsString();
                    lastName = names.get("last").getAsString();
                }

                if (o.has("profile_image_url")) {
                    profileImageUrl = o.get("profile_image_url").getAsString();
                }

                Waiter user = new Waiter();
                if (o.has("availability")) {
                    JsonArray availabilityArray = o.get("availability").getAsJsonArray();

                    for (JsonElement availabilityElem : availabilityArray) {
                        Waiter.Availability availability = new Waiter.Availability();
                        JsonObject availabilityObj = availabilityElem.getAsJsonObject();
                        availability.from = availabilityObj.get("from").getAsLong();
                        availability.to = availabilityObj.get("to").getAsLong();
                        // breaks is required in each availability item, and an empty array leaves
                        // the Availability default in place.
                        JsonArray breaksArray = availabilityObj.get("breaks").getAsJsonArray();
                        if (breaksArray.size() > 0) {
                            availability.breaks = new ArrayList<>();
                            for (JsonElement breakElem : breaksArray) {
                                Waiter.Availability.Break aBreak = context.deserialize(breakElem, Waiter.Availability.Break.class);
                                availability.breaks.add(aBreak);
                            }
                        }
                        if (availabilityObj.has("enabled")) {
                            availability.enabled = availabilityObj.get("enabled").getAsBoolean();
                        }

                        if (availabilityObj.has("repeat_weekly")) {
                            availability.repeatWeekly = availabilityObj.get("repeat_weekly").getAsBoolean();
                        }
                        user.availability.add(availability);
                    }
                }

                // establishments wins over establishment_id when both are present.
                if (o.has("establishments")) {
                    JsonArray establishmentArray = o.getAsJsonArray("establishments");
                    for (JsonElement e : establishmentArray) {
                        user.restaurantList.add(e.getAsLong());
                    }
                } else if (o.has("establishment_id")) {
                    long establishmentId = o.get("establishment_id").getAsLong();
                    user.restaurantList.add(establishmentId);
                }

                if (o.has("coupon_code")) {
                    user.couponCode = o.get("coupon_code").getAsString();
                }

                if (o.has("followers")) {
                    followers = o.get("followers").getAsInt();
                }

                int requests = 0;
                if (o.has("tablerequests")) {
                    requests = o.get("tablerequests").getAsInt();
                }

                // A non-object flairs_received is ignored, and each flair value must be numeric.
                if (o.has("flairs_received")) {
                    JsonElement flairJson = o.get("flairs_received");
                    if (flairJson.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> entry : flairJson.getAsJsonObject().entrySet()) {
                            user.flairMap.put(entry.getKey(), entry.getValue().getAsLong());
                        }
                    }
                }

                if (o.has("phone")) {
                    phone = o.get("phone").getAsString();
                }

                if (o.has("email")) {
                    email = o.get("email").getAsString();
                }

                liked = false;
                if (o.has("liked")) {
                    liked = o.get("liked").getAsBoolean();
                }

                // accountStatus and flags stay null when missing, unlike the string fields, which
                // default to "".
                accountStatus = null;
                if (o.has("approval_status")) {
                    accountStatus = o.get("approval_status").getAsString();
                }
                flags = null;
                if (o.has("flags")) {
                    flags = context.deserialize(o.get("flags"), Flags.class);
                }


                // Fields are assigned together after parsing. liked is stored as following and
                // tablerequests as requestCount.
                user.userId = userId;
                user.userName = userName;
                user.updated = updated;
                user.firstName = firstName;
                user.lastName = lastName;
                user.profileImageUrl = profileImageUrl;
                user.rating = rating;
                user.followerCount = followers;
                user.following = liked;
                user.requestCount = requests;
                user.phoneNumber = phone;
                user.email = email;
                user.accountStatus = accountStatus;
                user.flags = flags;

                return user;
            }
        }


    }

    /**
     * Body for updateUser. Under Gson's default settings null fields are left out of the JSON, so
     * the boxed Long, Boolean and Double fields and the strings can be omitted. dob is a
     * primitive, so it is always written, as 0 if never set.
     */
    class Update {
        public static class Request {
            @Expose
            @SerializedName("first_name")
            public String firstName;
            @Expose
            @SerializedName("last_name")
            public String lastName;
            @Expose
            @SerializedName("gender")
            public String gender;
            @Expose
            @SerializedName("dob")
            public long dob;
            @Expose
            @SerializedName("password")
            public String password;
            @Expose
            @SerializedName("new_password")
            public String newPassword;
            @Expose
            @SerializedName("email")
            public String email;
            @Expose
            @SerializedName("username")
            public String username;
            @Expose
            @SerializedName("facebook_id")
            public String facebookId;
            @Expose
            @SerializedName("facebook_token")
            public String facebookToken;
            /**
             * Serialized as a nested JSON object using SessionUser.Address's own field mapping.
             */
            @Expose
            @SerializedName("address")
            public SessionUser.Address address;
            @Expose
            @SerializedName("paypal_id")
            public String paypalId;
            @Expose
            @SerializedName("referring_id")
            public Long referringId;
            @Expose
            @SerializedName("referrer_review_done")
            public Boolean referrerReviewDone;
            @Expose
            @SerializedName("referring_lat")
            public Double referringLat;
            @Expose
            @SerializedName("referring_lon")
            public Double referringLon;
            /**
             * The Java name differs from the wire key: this is sent as referral_location_set.
             */
            @Expose
            @SerializedName("referral_location_set")
            public Boolean referringSet;
            @Expose
            @SerializedName("onboarding_complete")
            public Boolean onboardingComplete;
        }
    }

    /**
     * Both ids are primitives, so a missing key reads as 0 rather than null.
     */
    class RedeemResponse {
        @Expose
        @SerializedName("establishment_id")
        public long establishmentId;

        @Expose
        @SerializedName("referring_id")
        public long referrerId;
    }

    /**
     * The empty Response has no fields, so any body it is parsed from yields no data.
     */
    class PhoneVerification {
        public static class Response {

        }

        /**
         * Inherits whatever AuthRequest declares, in addition to the phone number, the code and
         * the invite flag.
         */
        public static class Request extends AuthRequest {
            @Expose
            @SerializedName("phone_number")
            public String phoneNumber;
            @Expose
            @SerializedName("code")
            public String verificationNumber;
            /**
             * Starts as true and, being a primitive, is always serialized, so every request sends
             * check_invite unless a caller sets it to false.
             */
            @Expose
            @SerializedName("check_invite")
            public boolean checkInvite = true;

            /**
             * A non-static inner class with boxed ids, so a key absent from the parsed JSON stays
             * null.
             */
            public class Error {
                @Expose
                @SerializedName("establishment_id")
                public Long establishmentId;
                @Expose
                @SerializedName("referrer_id")
                public Long referrerId;
            }
        }
    }

    /**
     * Each body is a single id object such as {"waitstaff_id": 12}. Inside Unfollow and Follow,
     * the simple name Waiter means the nested class, not the Waiter model imported above.
     */
    class Unfollow {
        public static class Waiter {
            public static class Request {
                @Expose
                @SerializedName("waitstaff_id")
                public long waiterId;
            }
        }

        public static class Restaurant {
            public static class Request {
                @Expose
                @SerializedName("establishment_id")
                public long restaurantId;
            }
        }
    }

    /**
     * followWaiter sends {"waitstaff_id": n} and followRestaurant sends {"establishment_id": n},
     * using these nested classes, which is why the interface names them as Follow.Waiter.Request.
     */
    class Follow {
        public static class Waiter {
            public static class Request {
                @Expose
                @SerializedName("waitstaff_id")
                public long waiterId;
            }
        }

        public static class Restaurant {
            public static class Request {
                @Expose
                @SerializedName("establishment_id")
                public long restaurantId;
            }
        }
    }

    /**
     * Sends {"user_id": n} for blockUser.
     */
    class Block {
        public static class Request {
            @Expose
            @SerializedName("user_id")
            public long userId;
        }
    }

    class FollowingList {
        /**
         * followingList has no serialized name. It is filled through setList, which keeps the
         * given list object itself, so later changes to that list show through here.
         */
        public static class Response implements ListResponse<Waiter> {
            public List<Waiter> followingList;

            @Override
            public void setList(List<Waiter> list) {
                this.followingList = list;
            }
        }
    }

    class EmailLogin {
        /**
         * Also used as the body of checkUserExists, so both calls send the same email/password
         * shape.
         */
        public static class Request {
            @Expose
            @SerializedName("email")
            public String email;
            @Expose
            @SerializedName("password")
            public String password;
        }

        /**
         * Gson builds this through the public no-arg constructor, so field initializers run.
         * referrerReviewDone therefore stays true when its key is missing, while the other
         * primitives fall back to 0 or false.
         */
        public static class Response {
            @Expose
            @SerializedName("user_id")
            public long userId;
            @Expose
            @SerializedName("type")
            public String userType;
            @Expose
            @SerializedName("username")
            public String userName;
            @Expose
            @SerializedName("profile_image_url")
            public String profileImageUrl;

            @Expose
            @SerializedName("email")
            public String email;
            @Expose
            @SerializedName("address")
            public SessionUser.Address address;
            @Expose
            @SerializedName("dob")
            public long dob;
            @Expose
            @SerializedName("gender")
            public String gender;
            @Expose
            @SerializedName("updated_at")
            public long updatedTs;
            @Expose
            @SerializedName("created_at")
            public long createdTs;

            @Expose
            @SerializedName("name")
            public Name name;
            @Expose
            @SerializedName("paypal_id")
            public String paypalId;

            @Expose
            @SerializedName("approval_status")
            public String accountStatus;
            @Expose
            @SerializedName("phone")
            public String phone;
            @Expose
            @SerializedName("phone_verified")
            public boolean phoneVerified;
            @Expose
            @SerializedName("tablerequests")
            public int tableRequests;
            @Expose
            @SerializedName("followers")
            public int followers;
            /**
             * A HashMap<String, Long>. FlairMapDeserializer targets this exact type if it is
             * registered for it.
             */
            @Expose
            @SerializedName("flairs_received")
            public HashMap<String, Long> flairsMap;
            @Expose
            @SerializedName("offer_count")
            public int offerCount;
            @Expose
            @SerializedName("is_agent")
            public boolean isAgent;
            @Expose
            @SerializedName("availability")
            public List<Waiter.Availability> availability;
            @Expose
            @SerializedName("coupon_code")
            public String couponCode;
            /**
             * Boxed, so an absent referring_id stays null rather than 0.
             */
            @Expose
            @SerializedName("referring_id")
            public Long referringId;
            @Expose
            @SerializedName("referrer_review_done")
            public boolean referrerReviewDone = true;
            @Expose
            @SerializedName("onboarding_complete")
            public boolean onboarded;
            @Expose
            @SerializedName("total_payouts")
            public double totalPayouts;
            @Expose
            @SerializedName("total_tips")
            public double totalTips;
            @Expose
            @SerializedName("total_signup_bonus")
            public double totalBonus;
            @Expose
            @SerializedName("active")
            public boolean isActive;
            @Expose
            @SerializedName("rating")
            public Rating rating;
            /**
             * Maps each stat name to an integer count. Each value must be numeric.
             */
            @Expose
            @SerializedName("stats")
            public Map<String, Integer> stats;
            @Expose
            @SerializedName("flags")
            public Flags flags;

            public Response() {
            }

            /**
             * Sets only userId and leaves every other field at its default, including
             * referrerReviewDone as true.
             */
            public Response(long userId) {
                this.userId = userId;
            }

            /**
             * Maps the nested {"first":..., "last":...} object.
             */
            public class Name {
                @Expose
                @SerializedName("first")
                public String first;
                @Expose
                @SerializedName("last")
                public String last;
            }

            /**
             * average is read into score and count into count.
             */
            public class Rating {
                @Expose
                @SerializedName("average")
                public double score;
                @Expose
                @SerializedName("count")
                public int count;
            }
        }

        /**
         * Any input that is not a JSON object, such as an array or a primitive, returns an empty
         * map instead of throwing. Object values must be numeric: {"a":3,"b":1} gives a=3 and b=1.
         */
        public static class FlairMapDeserializer implements JsonDeserializer<HashMap<String, Long>> {
            @Override
            public HashMap<String, Long> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                HashMap<String, Long> flairMap = new HashMap<>();
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                        flairMap.put(entry.getKey(), entry.getValue().getAsLong());
                    }
                }

                return flairMap;
            }
        }
    }

    /**
     * The fields and the constructor are package-private, so code outside this package builds a
     * Request only through Builder.
     */
    class UserRegistration {
        public static class Request {
            @Expose
            @SerializedName("email")
            String email;
            @Expose
            @SerializedName("password")
            String password;
            @Expose
            @SerializedName("first_name")
            String firstName;
            @Expose
            @SerializedName("last_name")
            String lastName;
            @Expose
            @SerializedName("gender")
            String gender;
            @Expose
            @SerializedName("dob")
            long birthday;
            @Expose
            @SerializedName("type")
            String type;
            @Expose
            @SerializedName("username")
            String userName;
            @Expose
            @SerializedName("facebook_token")
            String facebookToken;
            @Expose
            @SerializedName("facebook_id")
            String facebookId;

            /**
             * The parameter order differs from the field order. userName comes third and the
             * Facebook pair comes last. Since every argument except birthday is a String, swapping
             * two arguments in build() would still compile.
             */
            Request(String email, String password, String userName, String type, String firstName, String lastName, String gender, long birthday, String facebookToken, String facebookId) {
                this.email = email;
                this.password = password;
                this.userName = userName;
                this.type = type;
                this.firstName = firstName;
                this.lastName = lastName;
                this.gender = gender;
                this.birthday = birthday;
                this.facebookToken = facebookToken;
                this.facebookId = facebookId;
            }

            /**
             * Each setter returns the same Builder for chaining. Fields never set stay null, and
             * birthday stays 0. Each build() call creates a new Request from the current values.
             */
            public static class Builder {
                String email;
                String password;
                String firstName;
                String lastName;
                String gender;
                long birthday;
                String type;
                String userName;
                String fbToken;
                String fbId;

                /**
                 * Passes fbToken and fbId into the facebookToken and facebookId fields, which are
                 * sent as facebook_token and facebook_id.
                 */
                public Request build() {
                    return new Request(email, password, userName, type, firstName, lastName, gender, birthday, fbToken, fbId);
                }

                public Builder setFirstName(String firstName) {
                    this.firstName = firstName;
                    return this;
                }

                public Builder setLastName(String lastName) {
                    this.lastName = lastName;
                    return this;
                }

                public Builder setGender(String gender) {
                    this.gender = gender;
                    return this;
                }

                public Builder setBirthday(long birthday) {
                    this.birthday = birthday;
                    return this;
                }

                public Builder setEmail(String email) {
                    this.email = email;
                    return this;
                }

                public Builder setPassword(String password) {
                    this.password = password;
                    return this;
                }

                public Builder setType(String type) {
                    this.type = type;
                    return this;
                }

                public Builder setUserName(String userName) {
                    this.userName = userName;
                    return this;
                }

                public Builder setFbToken(String fbToken) {
                    this.fbToken = fbToken;
                    return this;
                }

                public Builder setFbId(String fbId) {
                    this.fbId = fbId;
                    return this;
                }
            }
        }
    }

    class Username {
        public static class Request {
            /**
             * Sends {"username": ...} for changeUsername.
             */
            @Expose
            @SerializedName("username")
            public String userName;
        }
    }

    class FollowersApi {
        public static class Response {
            public List<User> followers;
        }

        /**
         * Turns the follower array into User objects. user_id, type, updated_at and name with both
         * first and last are required. A missing one throws NullPointerException and fails the
         * whole list. username and profile_image_url are optional.
         */
        public static class ResponseDeserializer implements JsonDeserializer<FollowersApi.Response> {
            @Override
            public FollowersApi.Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                FollowersApi.Response followers = new FollowersApi.Response();
                // The list is created before the loop, so an empty array gives an empty list
                // rather than null.
                followers.followers = new ArrayList<>();

                JsonArray feedArray = json.getAsJsonArray();
                int length = feedArray.size();
                for (int i = 0; i < length; i++) {
                    JsonObject jsonObject = feedArray.get(i).getAsJsonObject();
                    User user = new User();
                    user.userId = jsonObject.get("user_id").getAsLong();

                    if (jsonObject.has("username")) {
                        user.userName = jsonObject.get("username").getAsString();
                    }
                    if (jsonObject.has("profile_image_url")) {
                        user.profileImageUrl = jsonObject.get("profile_image_url").getAsString();
                    }

                    user.userType = jsonObject.get("type").getAsString();
                    user.updated = jsonObject.get("updated_at").getAsLong();
                    JsonObject nameObject = jsonObject.get("name").getAsJsonObject();
                    user.firstName = nameObject.get("first").getAsString();
                    user.lastName = nameObject.get("last").getAsString();
                    // When present, each waitstaff_used entry must carry numeric waitstaff_id and
                    // count.
                    if (jsonObject.has("waitstaff_used")) {
                        JsonArray array = jsonObject.get("waitstaff_used").getAsJsonArray();
                        int size = array.size();
                        for (int j = 0; j < size; j++) {
                            // The map is created only when the first entry is seen, so a missing
                            // or empty array leaves tableRequestStats at the User default.
                            // [{"waitstaff_id":7,"count":2},{"waitstaff_id":9,"count":1}] gives 7
                            // mapped to 2 and 9 mapped to 1. A repeated id keeps the later count.
                            if (j == 0) {
                                user.tableRequestStats = new HashMap<>();
                            }
                            JsonObject o = array.get(j).getAsJsonObject();
                            long key = o.get("waitstaff_id").getAsLong();
                            int value = o.get("count").getAsInt();
                            user.tableRequestStats.put(key, value);
                        }
                    }
                    followers.followers.add(user);
                }

                return followers;
            }

        }
    }

    class AvailabilityApi {
        public static class Set {
            /**
             * Sends the whole list under one "availability" key for setAvailability.
             * removeAvailability, by contrast, sends a single entry.
             */
            public static class Request {
                @Expose
                @SerializedName("availability")
                public List<Waiter.Availability> availabilities;
            }
        }
    }

    class UserList {
        /**
         * Same pattern as FollowingList.Response: the list is not mapped by key and is set through
         * setList, which keeps the given list object itself.
         */
        public static class Response implements ListResponse<Waiter> {
            public List<Waiter> userList;

            @Override
            public void setList(List<Waiter> list) {
                this.userList = list;
            }
        }
    }

    class Checkin {
        /**
         * Both flags are primitives, so they are always sent. A fresh Request sends add_schedule
         * false and send_push true. timezone is a String and is left out when null under Gson's
         * default settings.
         */
        public static class Request {
            @Expose
            @SerializedName("timezone")
            public String timezone;

            @Expose
            @SerializedName("add_schedule")
            public boolean addSchedule = false;

            @Expose
            @SerializedName("send_push")
            public boolean sendPush = true;
        }
    }

    class FacebookLogin {
        /**
         * Sends the access token together with a type string.
         */
        public static class Request {
            @Expose
            @SerializedName("access_token")
            public String accessToken;
            @Expose
            @SerializedName("type")
            public String type;
        }

        /**
         * Has the same keys as EmailLogin.Response except offer_count, with followers stored in
         * followerCount. Its Name and Rating are separate types, so the two responses cannot be
         * mixed without copying fields.
         */
        public static class Response {
            @Expose
            @SerializedName("user_id")
            public long userId;
            @Expose
            @SerializedName("type")
            public String userType;
            @Expose
            @SerializedName("username")
            public String userName;
            @Expose
            @SerializedName("profile_image_url")
            public String profileImageUrl;

            @Expose
            @SerializedName("email")
            public String email;
            @Expose
            @SerializedName("address")
            public SessionUser.Address address;
            @Expose
            @SerializedName("dob")
            public long dob;
            @Expose
            @SerializedName("gender")
            public String gender;
            @Expose
            @SerializedName("updated_at")
            public long updatedTs;
            @Expose
            @SerializedName("created_at")
            public long createdTs;

            @Expose
            @SerializedName("name")
            public Name name;
            @Expose
            @SerializedName("paypal_id")
            public String paypalId;

            @Expose
            @SerializedName("phone_verified")
            public boolean phoneVerified;
            @Expose
            @SerializedName("tablerequests")
            public int tableRequests;
            @Expose
            @SerializedName("followers")
            public int followerCount;
            @Expose
            @SerializedName("flairs_received")
            public HashMap<String, Long> flairsMap;
            @Expose
            @SerializedName("is_agent")
            public boolean isAgent;
            @Expose
            @SerializedName("availability")
            public List<Waiter.Availability> availability;
            @Expose
            @SerializedName("coupon_code")
            public String couponCode;
            @Expose
            @SerializedName("referring_id")
            public Long referringId;
            /**
             * As in the email response, the no-arg constructor lets this initializer run, so a
             * missing key keeps true.
             */
            @Expose
            @SerializedName("referrer_review_done")
            public boolean referrerReviewDone = true;
            @Expose
            @SerializedName("onboarding_complete")
            public boolean onboarded;
            @Expose
            @SerializedName("total_payouts")
            public double totalPayouts;
            @Expose
            @SerializedName("total_tips")
            public double totalTips;
            @Expose
            @SerializedName("total_signup_bonus")
            public double totalBonus;
            @Expose
            @SerializedName("rating")
            public Rating rating;
            @Expose
            @SerializedName("active")
            public boolean isActive;
            @Expose
            @SerializedName("phone")
            public String phone;
            @Expose
            @SerializedName("approval_status")
            public String accountStatus;
            @Expose
            @SerializedName("stats")
            public Map<String, Integer> stats;
            @Expose
            @SerializedName("flags")
            public Flags flags;

            public Response() {
            }

            /**
             * Sets only userId and leaves the other fields at their defaults.
             */
            public Response(long userId) {
                this.userId = userId;
            }


            public class Name {
                @Expose
                @SerializedName("first")
                public String first;
                @Expose
                @SerializedName("last")
                public String last;
            }

            public class Rating {
                @Expose
                @SerializedName("average")
                public double score;
                @Expose
                @SerializedName("count")
                public int count;
            }
        }
    }

    class AccountDelete {
        /**
         * Has no fields, so Gson serializes it as an empty object {}.
         */
        public static class Request {

        }
    }
}
