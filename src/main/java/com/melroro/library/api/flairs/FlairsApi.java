/*
 * Declares a Retrofit call that posts a user id with its list of flair strings as the JSON body
 * and emits the raw response text as a String.
 */
package com.melroro.library.api.flairs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FlairsApi {

    class ProfileFlairs {
        @Expose
        @SerializedName("user_id")
        public long userId;
        @Expose
        @SerializedName("flairs")
        public List<String> flairs;
    }

    @POST("/api/flairs/")
    Observable<String> postWaiterFlairs(@Body ProfileFlairs flairs);

}
