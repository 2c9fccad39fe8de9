/*
 * Declares create, fetch and cancel calls for reservations; fetch and cancel put the numeric id
 * into the URL path, and cancel uses PUT rather than DELETE.
 */
package com.melroro.library.api.reservations;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface ReservationsApi {
    @POST("/api/reservations")
    Observable<Reservation.Create.Response> createReservation(@Body Reservation.Create.Request request);

    @GET("/api/reservations/{reservation_id}")
    Observable<Reservation.Fetch.Response> fetchReservation(@Path("reservation_id") long id);

    @PUT("/api/reservations/cancel/{reservation_id}")
    Observable<Reservation.Cancel.Response> cancelReservation(@Path("reservation_id") long id);
}
