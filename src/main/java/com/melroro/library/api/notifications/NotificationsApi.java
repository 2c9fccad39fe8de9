/*
 * Declares Retrofit calls to list notifications with the all and since query values, fetch one by
 * id as raw text, and mark notifications read using the id array in
 * NotificationsData.MarkRead.Request.
 */
package com.melroro.library.api.notifications;

import com.melroro.library.models.Notification;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface NotificationsApi {

    @GET("/api/notifications")
    Observable<List<Notification>> getNotifications(@Query("all") int loadAll, @Query("since") long mark);

    @GET("/api/notifications/{notification_id}")
    Observable<String> getNotification(@Path("notification_id") long id);

    @PUT("/api/notifications/markread")
    Observable<String> markRead(@Body NotificationsData.MarkRead.Request request);

}
