/*
 * Supplies the concrete data layer for card reordering. Each network method gets a typed API from
 * getApi and returns that API's Observable unchanged. The local methods write the login record
 * through the application's content resolver. getGson supplies a Gson that reads HashMap fields
 * with a custom deserializer.
 */
package com.melroro.android.ordercards;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.LoginDbContract;
import com.melroro.library.api.cards.BusinessCardsApi;
import com.melroro.library.api.images.ImagesApi;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class WaiterCardsReorderDataImpl extends WaiterCardsReorderContract.Data {

    public WaiterCardsReorderDataImpl(Context app, OkHttpClient httpClient, String routerUrl) {
        super(app, httpClient, routerUrl);
    }

    /**
     * Calls the same endpoint as updateAddress but is not declared in the abstract contract.
     */
    public Observable<UsersApi.EmailLogin.Response> updateUser(long id, UsersApi.Update.Request userUpdateRequest) {
        UsersApi usersApi = getApi(UsersApi.class);
        return usersApi.updateUser(id, userUpdateRequest);
    }

    @Override
    public Observable<UsersApi.EmailLogin.Response> updateAddress(long id, UsersApi.Update.Request userUpdateRequest) {
        UsersApi usersApi = getApi(UsersApi.class);
        return usersApi.updateUser(id, userUpdateRequest);
    }

    @Override
    public Observable<String> uploadProfileImage(RequestBody requestBody) {
        ImagesApi imagesApi = getApi(ImagesApi.class);
        return imagesApi.uploadImage(requestBody);
    }

    @Override
    public void persisAddressChange(SessionUser.Address addr) {
        // Only street, postal code, state and city are put into the update, so other login columns
        // are left untouched.
        ContentValues map = new ContentValues();
        map.put("col_street", addr.street1);
        map.put("col_zip", addr.postalCode);
        map.put("col_state", addr.state);
        map.put("col_city", addr.city);
        Uri loginEntriesUri = Uri.parse("content://com.melroro.android.content_provider/login");
        ContentResolver resolver = getApplication().getContentResolver();
        // No selection is passed, so which rows change is left to the content provider.
        resolver.update(loginEntriesUri, map, null, null);
    }

    @Override
    public void persistLogin(SessionUser user) {
        Uri loginEntriesUri = Uri.parse("content://com.melroro.android.content_provider/login");
        ContentResolver resolver = getApplication().getContentResolver();
        // Inserts a full row built by LoginDbContract.mapper, whereas persisAddressChange updates
        // the address columns only.
        resolver.insert(loginEntriesUri, LoginDbContract.mapper(user));
    }

    @Override
    public Observable<String> orderCards(BusinessCardsApi.Cards.Order.Request requestBody) {
        BusinessCardsApi businessCardsApi = getApi(BusinessCardsApi.class);
        return businessCardsApi.orderBusinessCards(requestBody);
    }

    @Override
    public Observable<PaymentsApi.GuestIncentiveInfo> fetchGuestIncentiveInfo() {
        PaymentsApi api = getApi(PaymentsApi.class);
        return api.requestGuestIncentiveInfo();
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on each call, and HashMap values go through the flair-map
        // deserializer from UsersApi.EmailLogin.
        return new GsonBuilder()
                .registerTypeAdapter(HashMap.class, new UsersApi.EmailLogin.FlairMapDeserializer())
                .create();
    }
}
