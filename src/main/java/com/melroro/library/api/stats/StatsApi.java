/*
 * Declares Retrofit endpoints that fetch the user's stats and page through referrals and tips as
 * lists.
 */
package com.melroro.library.api.stats;

import com.melroro.library.models.Referral;
import com.melroro.library.models.Stats;
import com.melroro.library.models.Tip;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface StatsApi {

    @GET("/api/stats")
    Observable<Stats> fetchUserStats();

    /**
     * The caller drives paging with the last_id and page_size query values, and pageTips takes the
     * same pair.
     */
    @GET("/api/stats/referrals")
    Observable<List<Referral>> pageReferrals(@Query("last_id") long lastId, @Query("page_size") int pageSize);

    @GET("/api/stats/tips")
    Observable<List<Tip>> pageTips(@Query("last_id") long lastId, @Query("page_size") int pageSize);

}
