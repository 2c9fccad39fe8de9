/*
 * Posts a review tied to a table request, with served and dined flags and a note, and emits the
 * reply as a String; the flags are primitive, so unset ones are sent as false.
 */
package com.melroro.library.api.reviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface CustomerReviews {
    class ConsumerReview {
        public static class Request {
            @Expose
            @SerializedName("tablerequest_id")
            public long tableRequestId;

            @Expose
            @SerializedName("served")
            public boolean served;

            @Expose
            @SerializedName("dined")
            public boolean dined;

            @Expose
            @SerializedName("note")
            public String note;
        }
    }

    @POST("/api/staff_reviews/")
    Observable<String> postConsumerReview(@Body final ConsumerReview.Request request);
}
