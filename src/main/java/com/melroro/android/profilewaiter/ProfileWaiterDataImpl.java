/*
 * Backs the waiter profile with the app's content provider and the users API: follow state and
 * restaurants are read from local tables, while profile views go out over the network. It also
 * builds the Gson used to parse feed, bulk and list responses, each of which has its own
 * deserializer.
 */
package com.melroro.android.profilewaiter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.feeds.EstablishmentFeed;
import com.melroro.library.api.feeds.MessagesFeed;
import com.melroro.library.api.offers.OffersApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;

import okhttp3.OkHttpClient;

import rx.Observable;

public class ProfileWaiterDataImpl extends ProfileWaiterContract.Data
{

    public ProfileWaiterDataImpl(Context application, OkHttpClient baseOkHttpClient, String baseApiUrl)
    {
        super(application, baseOkHttpClient, baseApiUrl);
    }

    @Override
    public boolean isFollowing(long waiterId)
    {
        // Counts matching rows instead of reading columns: any row for this user id with
        // col_following set to 1 means followed, and a null cursor yields false.
        ContentResolver r = getApplication().getContentResolver();
        Cursor cur = r.query(Uri.parse("content://com.melroro.android.content_provider/users"), null, "col_user_id = ? AND col_following = 1", new String[] { String.valueOf(waiterId) }, null);
        boolean isFollowed = false;
        if(cur != null)
        {
            isFollowed = cur.getCount() > 0;
            // The cursor is closed only after its count is read, so it does not leak on the normal
            // path.
            cur.close();
        }
        return isFollowed;
    }

    @Override
    public Observable<String> markProfileViewed(long profileViewedId)
    {
		// Returns the request as an Observable, so the caller decides when it runs and how errors
		// are handled.
		return getApi(UsersApi.class).reportProfileViewed(profileViewedId, "");
    }

    @Override
    public Restaurant localRestaurant(long establishmentId) {
        ContentResolver r = getApplication().getContentResolver();
        Cursor cur = r.query(Uri.parse("content://com.melroro.android.content_provider/restaurants"), null, "rest_id = ?" , new String[] { String.valueOf(establishmentId)}, null);
        Restaurant restaurant = null;
        if(cur != null)
        {
            // Only the first row for this rest_id is mapped; no row or a null cursor returns null,
            // so callers must handle a missing restaurant.
            if(cur.moveToFirst()) {
                restaurant = RestaurantDbContract.mapper(cur);
            }

            cur.close();
        }

        return restaurant;
    }

    @Override
    public Gson getGson()
    {
        // A new Gson is built on each call with one deserializer per response type; the bulk and
        // list establishment deserializers also receive the application context.
        return new GsonBuilder()
                .registerTypeAdapter(MessagesFeed.Get.Response.class, new MessagesFeed.NearbyMessagesFeedDeserializer())
                .registerTypeAdapter(EstablishmentFeed.Response.class, new EstablishmentFeed.EstablishmentFeedDeserializer())
                .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(OffersApi.OfferFeed.Response.class, new OffersApi.OffersFeedDeserializer())
                .create();
    }
}
