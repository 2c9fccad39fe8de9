/*
 * Retrofit calls that register and deregister a push token. Register uses PUT and deregister uses
 * POST, and both emit a String through an Observable.
 */
package com.melroro.library.api.tokens;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

public interface TokensApi
{
    @PUT("/api/pushtokens/register/android")
    Observable<String> registerPushToken(
            @Body RegisterPushToken.Request request
    );

    @POST("/api/pushtokens/deregister/android")
    Observable<String> deregisterPushToken(
            @Body DeregisterPushToken.Request request
    );
}
