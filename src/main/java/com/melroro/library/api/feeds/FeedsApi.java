/*
 * Declares the Retrofit GET endpoints for location-based feeds and for favorites, each emitting
 * its parsed response through an RxJava Observable. The location endpoints share latitude,
 * longitude and maxDistance query parameters. fetchRestaurant is deprecated and returns
 * EstablishmentFeed.Response. fetchRestaurantFeed calls a different path and returns
 * SearchData.Restaurants.Response.
 */
package com.melroro.library.api.feeds;

import com.melroro.library.api.search.SearchData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FeedsApi {

    @Deprecated
    @GET("/api/feeds/establishments/geo")
    Observable<EstablishmentFeed.Response> fetchRestaurant(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("maxDistance") double distance);

    @GET("/api/feeds/establishments")
    Observable<SearchData.Restaurants.Response> fetchRestaurantFeed(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("maxDistance") double distance);

    @GET("/api/feeds/nearbymessages")
    Observable<MessagesFeed.Get.Response> fetchNearbyMessages(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("maxDistance") double distance);

    @GET("/api/search/users/suggested")
    Observable<SuggestionsFeed.Response> fetchSuggested(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("maxDistance") double distance);

    @GET("/api/feeds/favoritesv3")
    Observable<FavoritesFeed.Get.Response> fetchFavorites();

}
