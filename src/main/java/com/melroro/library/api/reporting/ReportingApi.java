/*
 * Declares two POST endpoints, one flagging content with a free-text message and the other
 * reporting a customer by id with a reason, and both emit the server reply as a String.
 */
package com.melroro.library.api.reporting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ReportingApi {
    class Content {
        public static class Request {
            @Expose
            @SerializedName("message")
            public String message;
        }
    }

    @POST("/api/flag")
    Observable<String> flagPost(@Body Content.Request request);

    /**
     * customerId is primitive, so an unset id is sent as 0.
     */
    class Customer {
        public static class Request {
            @Expose
            @SerializedName("customer_id")
            public long customerId;

            @Expose
            @SerializedName("reason")
            public String reason;
        }
    }
    @POST("/api/reporting/customer")
    Observable<String> reportCustomer(@Body Customer.Request request);
}
