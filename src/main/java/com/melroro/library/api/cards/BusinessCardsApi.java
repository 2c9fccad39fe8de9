/*
 * Retrofit interface that posts a business-card order for one establishment as a JSON body, with
 * an optional window and an optional call window given as Unix-time bounds, and emits the reply as
 * a String.
 */
package com.melroro.library.api.cards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface BusinessCardsApi {
    class Cards {
        public static class Order {
            public static class Request {
                /**
                 * A primitive long always has a value (0 when unset), while the boxed Long window
                 * fields below can be left null.
                 */
                @Expose @SerializedName("establishment_id") public long restId;
                @Expose @SerializedName("window_start") public Long windowStartUnix;
                @Expose @SerializedName("window_end") public Long windowEndUnix;
                @Expose @SerializedName("call_window_start") public Long callWindowStartUnix;
                @Expose @SerializedName("call_window_end") public Long callWindowEndUnix;
            }
        }
    }

    /**
     * The nested request object is sent as the JSON body, and the response body is read as a plain
     * String.
     */
    @POST("/api/businesscards/") Observable<String> orderBusinessCards(@Body Cards.Order.Request request);
}
