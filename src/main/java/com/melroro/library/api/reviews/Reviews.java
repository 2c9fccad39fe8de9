/*
 * Posts a review with establishment and service scores, a note, served and dined flags, optional
 * flairs, and a nonce with a tip amount, emitting the reply as a String.
 */
package com.melroro.library.api.reviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface Reviews {
    class Add {

       public static class Request {

            @Expose
            @SerializedName("waiter_id")
            public long waiterId;

            @Expose
            @SerializedName("establishment_score")
            public double restaurantScore;

            @Expose
            @SerializedName("service_score")
            public double serviceScore;

            @Expose
            @SerializedName("note")
            public String note;

            @Expose
            @SerializedName("establishment_id")
            public long restaurantId;

            @Expose
            @SerializedName("dined")
            public boolean dined;

            @Expose
            @SerializedName("served")
            public boolean served;

            @Expose
            @SerializedName("nonce")
            public String nonce;

            /**
             * tipAmount and tableRequestId are boxed so they can be left null, unlike the
             * primitive fields, which are sent as 0 or false when unset.
             */
            @Expose
            @SerializedName("amount")
            public Double tipAmount;

            @Expose
            @SerializedName("tablerequest_id")
            public Long tableRequestId;

            // Flairs
            @Expose
            @SerializedName("flairs")
            public List<String> flairs;
        }
    }

    @POST("/api/reviews/")
    Observable<String> addReview(@Body Add.Request request);
}
