/*
 * Groups the JSON bodies sent by TableRequestApi, one nested class per action, each holding a
 * Request and, for Create, also a Response. Gson writes every field under its @SerializedName key.
 * Most action bodies carry only a TableRequest.History.Data under "data", while Create and Offer
 * add their own scheduling fields.
 */
package com.melroro.library.api.tablerequests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.models.TableRequest;

public class TableRequestData
{
    public static class Create
    {
        public static class Request
        {
            /**
             * A primitive long, so an unset time goes out as 0 rather than being left null.
             */
            @Expose
            @SerializedName("when")
            public long time;

            @Expose
            @SerializedName("how_many")
            public int partySize;

            @Expose
            @SerializedName("timezone")
            public String timezone;

            @Expose
            @SerializedName("requested_wait_staff_id")
            public long waiterId;

            @Expose
            @SerializedName("establishment_id")
            public long estId;

            /**
             * An array, so several occasions fit in one request; it is left null unless assigned.
             */
            @Expose
            @SerializedName("special_occasion")
            public String[] occasion;

            @Expose
            @SerializedName("notes")
            public String notes;
        }

        /**
         * Maps the reply key reservation_id to id.
         */
        public static class Response
        {
            @Expose
            @SerializedName("reservation_id")
            public long id;
        }
    }

    public static class Claim
    {
        /**
         * Has no fields, so it serializes to an empty JSON object; claimRequest still takes it as
         * the body argument.
         */
        public static class Request
        {

        }
    }

    public static class Resolve
    {
        public static class Request
        {
            @Expose
            @SerializedName("data")
            public TableRequest.History.Data data;
        }
    }

    public static class Take
    {
        public static class Request
        {
            @Expose
            @SerializedName("data")
            public TableRequest.History.Data data;
        }
    }

    public static class Reject
    {
        public static class Request
        {

            @Expose
            @SerializedName("data")
            public TableRequest.History.Data data;
        }
    }

    public static class Decline
    {
        public static class Request
        {

            @Expose
            @SerializedName("data")
            public TableRequest.History.Data data;
        }
    }

    public static class Offer
    {
        public static class Request
        {
            /**
             * These fields are boxed Longs, unlike the primitive longs in Create, so either can
             * stay null and a caller can set just one of them.
             */
            @Expose
            @SerializedName("when")
            public Long when;

            @Expose
            @SerializedName("wait_staff_id")
            public Long waiterId;

            @Expose
            @SerializedName("data")
            public TableRequest.History.Data data;
        }
    }

    public static class Accept
    {
        public static class Request
        {

            /**
             * Primitive, so it is always present in the body, with 0 when the caller never sets
             * it.
             */
            @Expose
            @SerializedName("reservation_id")
            public long reservationId;

            @Expose
            @SerializedName("data")
            public TableRequest.History.Data data;

        }
    }
}
