/*
 * Declares the Retrofit search endpoints for messages, establishments and users near a
 * latitude/longitude, each returning an RxJava Observable of a response type that SearchData or
 * WaiterSearch defines together with a Gson deserializer.
 */
package com.melroro.library.api.search;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SearchApi {

    /**
     * Same path as search but sends no "pb" query value, so the server picks the page.
     */
    @GET("/api/search")
    Observable<SearchData.Messages.Response> searchNearbyMessages(@Query("q") String searchTerm, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("maxDistance") double maxDistanceKm);

    @GET("/api/search")
    Observable<SearchData.Messages.Response> search(@Query("q") String searchTerm, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("maxDistance") double maxDistanceKm, @Query("pb") int page);

    @GET("/api/search/establishments")
    Observable<SearchData.Restaurants.Response> searchRestaurants(@Query("q") String searchTerm, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("maxDistance") double maxDistanceKm, @Query("pb") int page);

    /**
     * Overload that adds a "complete" query value; Java chooses it over the five-argument form
     * only by argument count.
     */
    @GET("/api/search/establishments")
    Observable<SearchData.Restaurants.Response> searchRestaurants(@Query("q") String query, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("maxDistance") double maxDistanceKm, @Query("complete") int complete, @Query("pb") int page);

    /**
     * Sends only the search text, with no location or page.
     */
    @GET("/api/search/users")
    Observable<WaiterSearch.Response> searchUsers(@Query("q") String username);

}
