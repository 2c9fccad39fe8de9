/*
 * Retrofit interface for establishment endpoints. It covers name and location search, pairing and
 * unpairing, fetching single or bulk establishments, messages, cuisine updates, verification and
 * claims, and prospect submission. Search results come back as EstablishmentList.Response and
 * single establishments as Restaurant. Bulk fetches use EstablishmentBulk.Response and
 * MessageBulk.Response. The two nested deserializers build MessageBulk.Response and
 * Establishment.Messages.Response from their JSON shapes.
 */
package com.melroro.library.api.establishments;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.api.feeds.EstablishmentFeed;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * APIs for dealing with Establishments on the server-side
 */
public interface EstablishmentsApi {
    /**
     * Result of the per-establishment messages call. EstablishmentMessagesDeserializer fills both
     * lists and flattens every staff member's messages into one messageList.
     */
    class Establishment {
        public static class Messages {
            public static class Response {
                public List<Message> messageList;
                public List<Waiter> waiterList;
            }
        }
    }

    @GET("/api/establishments/pairing") Observable<EstablishmentList.Response> fetchWaiterRestaurants();
    /**
     * The fetchRestaurant overloads are told apart by parameter types: name search, geo search, or
     * a single id. complete is sent as an int query flag.
     */
    @GET("/api/establishments/search/name") Observable<EstablishmentList.Response> fetchRestaurant(@Query("name") String name, @Query("complete") int complete);
    @GET("/api/establishments/search/geo") Observable<EstablishmentList.Response> fetchRestaurant(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("maxDistance") double maxDistance, @Query("complete") int complete);
    @PUT("/api/establishments/pairing/add/byplaceid") Observable<Restaurant> pairEstablishment(@Body EstablishmentPair.Request request);
    @DELETE("/api/establishments/pairing/{establishment_id}") Observable<String> unpairEstablishment(@Path("establishment_id") long establishmentId);
    /**
     * This call and the next use the same URL, and the declared return type decides how the body
     * is parsed: here as one Restaurant, next as a list of Message.
     */
    @GET("/api/establishments/{establishment_id}") Observable<Restaurant> fetchRestaurant(@Path("establishment_id") long establishmentId, @Query("include_staff") int includeStaff);
    @GET("/api/establishments/{establishment_id}") Observable<List<Message>> fetchRestaurantMessages(@Path("establishment_id") long establishmentId, @Query("include_staff") int includeStaff);
    /**
     * The /messages endpoint's staff objects with nested messages fit the shape that
     * EstablishmentMessagesDeserializer reads.
     */
    @GET("/api/establishments/{establishment_id}/messages") Observable<Establishment.Messages.Response> fetchRestaurantMessages(@Path("establishment_id") long establishmentId);
    /**
     * Sends message ids in a MessageBulk.Request and expects a JSON array of messages back.
     */
    @POST("/api/messages/bulkfetch") Observable<MessageBulk.Response> fetchMessageBulk(@Body MessageBulk.Request request);
    /**
     * The body reuses EstablishmentFeed.Request, and EstablishmentBulk.Response indexes the reply
     * by establishment id.
     */
    @POST("/api/establishments/bulkfetch") Observable<EstablishmentBulk.Response> bulkEstablishments(@Body EstablishmentFeed.Request request, @Query("include_staff") int includeStaff);
    @GET("/api/establishments/verify/mine") Observable<List<Restaurant>> fetchMyUnverifiedRestaurants();
    @PUT("/api/establishments/{establishment_id}/cuisine") Observable<Restaurant> setEstablishmentCuisine(@Path("establishment_id") long establishmentId, @Body EstablishmentPair.Cuisine.Request request);
    @GET("/api/establishments/verify") Observable<List<Restaurant>> fetchUnverifiedRestaurants();
    /**
     * Verify.Request uses boxed Boolean fields, so a caller can leave a flag null instead of
     * sending false.
     */
    @PUT("/api/establishments/{establishment_id}/verify") Observable<Verify.Response> verifyRestaurant(@Path("establishment_id") long establishmentId, @Body Verify.Request request);
    /**
     * The body is a raw String.
     */
    @PUT("/api/establishments/{establishment_id}/verify/claim") Observable<Restaurant> claimUnverifiedRestaurant(@Path("establishment_id") long establishmentId, @Body String body);
    @POST("/api/establishments/prospects") Observable<String> postProspect(@Body Prospect.Request request);

    class Verify {
        public static class Request {
            @Expose @SerializedName("phone_number") public String phoneNumber;
            @Expose @SerializedName("address") public String address;
            @Expose @SerializedName("establishment_name") public String name;
            @Expose @SerializedName("takes_reservations") public Boolean takesReservations;
            @Expose @SerializedName("claims_tablerequests") public Boolean claimRequests;
        }
        public static class Response {
        }
    }

    class Prospect {
        public static class Request {
            @Expose @SerializedName("waiter_name") public String waiterName;
            @Expose @SerializedName("establishment_name") public String estName;
            @Expose @SerializedName("notes") public String notes;
        }
    }

    class MessageBulkDeserializer implements JsonDeserializer<MessageBulk.Response> {
        /**
         * A body that is not an array gives an empty messageList. Otherwise each element goes to
         * the context as a Message and is added without a null check, so the list keeps one entry
         * per element, in order.
         */
        @Override public MessageBulk.Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            MessageBulk.Response response = new MessageBulk.Response();
            response.messageList = new ArrayList<>();
            if (json.isJsonArray()) {
                JsonArray array = json.getAsJsonArray();
                for (JsonElement e : array) {
                    Message message = context.deserialize(e, Message.class);
                    response.messageList.add(message);
                }
            }
            return response;
        }
    }

    class EstablishmentMessagesDeserializer implements JsonDeserializer<Establishment.Messages.Response> {
        @Override public Establishment.Messages.Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Both lists are created before parsing, so a non-object body or a missing wait_staff
            // key yields two empty lists.
            Establishment.Messages.Response response = new Establishment.Messages.Response();
            response.messageList = new ArrayList<>();
            response.waiterList = new ArrayList<>();
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                if (object.has("wait_staff")) {
                    JsonArray waiterArray = object.getAsJsonArray("wait_staff");
                    // Entries that are not objects are skipped. Each staff object is parsed whole
                    // as a Waiter, and its messages go into the shared messageList. For staff A
                    // with 2 messages and B with 1, messageList holds A's two, then B's one, with
                    // no link back to the waiter.
                    for (JsonElement e : waiterArray) {
                        if (e.isJsonObject()) {
                            JsonObject waiterObject = e.getAsJsonObject();
                            Waiter waiter = context.deserialize(waiterObject, Waiter.class);
                            response.waiterList.add(waiter);

                            if (waiterObject.has("messages")) {
                                JsonArray messageArray = waiterObject.getAsJsonArray("messages");
                                for (JsonElement m : messageArray) {
                                    Message message = context.deserialize(m, Message.class);
                                    response.messageList.add(message);
                                }
                            }
                        }
                    }
                }
            }
            return response;
        }
    }

    /**
     * Pairs the id-list request body for the bulk messages call with the response that
     * MessageBulkDeserializer fills.
     */
    class MessageBulk {
        public static class Request {
            @Expose @SerializedName("message_ids") public List<Long> messageList;
        }

        public static class Response {
            public List<Message> messageList;
        }
    }
}
