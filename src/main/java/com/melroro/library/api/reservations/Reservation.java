/*
 * Groups the Gson request and response bodies for ReservationsApi by operation; the Fetch and
 * Cancel responses hold no fields, so those calls carry nothing back beyond success or failure.
 */
package com.melroro.library.api.reservations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.api.base.ListResponse;
import com.melroro.library.models.ReservationObject;

import java.util.List;

/**
 * Request and response models for reservations.
 */

public class Reservation {

    public static class Create {

        /**
         * Serialized under the server's key names: time goes out as when, estId as
         * establishment_id, waiterId as wait_staff_id and partySize as how_many, and occasion
         * becomes a JSON array of strings.
         */
        public static class Request {
            @Expose
            @SerializedName("when")
            public long time;

            @Expose
            @SerializedName("establishment_id")
            public long estId;

            @Expose
            @SerializedName("wait_staff_id")
            public long waiterId;

            @Expose
            @SerializedName("how_many")
            public int partySize;

            @Expose
            @SerializedName("notes")
            public String notes;

            @Expose
            @SerializedName("special_occasion")
            public String[] occasion;

        }

        public static class Response {
            /**
             * Server id of the created reservation
             */
            @Expose
            @SerializedName("reservation_id")
            public long id;
        }
    }

    public static class Fetch {

        public static class Response {

        }

    }

    public static class Cancel {

        public static class Response {

        }

    }

    public static class MyList {

        /**
         * setList replaces reservationList with the given list, which lets code that works through
         * ListResponse set the reservations without knowing this field.
         */
        public static class Response implements ListResponse<ReservationObject> {
            @Expose
            public List<ReservationObject> reservationList;

            @Override
            public void setList(List<ReservationObject> list) {
                reservationList = list;
            }
        }

    }

}
