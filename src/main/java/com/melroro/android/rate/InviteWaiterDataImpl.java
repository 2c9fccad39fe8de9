/*
 * Implements the invite-waiter data source by asking the inherited getApi for a typed API
 * interface on every request. The request body is passed through unchanged, and the interface's
 * Observable is returned as is. Subscribing, threading and error handling are left to the caller.
 * No fields are kept beyond what BaseData holds.
 */
package com.melroro.android.rate;

import android.content.Context;

import com.google.gson.Gson;
import com.melroro.library.api.contacts.ContactsApi;
import com.melroro.library.api.establishments.EstablishmentsApi;
import com.melroro.library.api.invites.InviteApi;

import okhttp3.OkHttpClient;

import rx.Observable;

public class InviteWaiterDataImpl extends InviteWaiterContract.Data {

    public InviteWaiterDataImpl(Context context, OkHttpClient client, String apiUrl) {
        super(context, client, apiUrl);
    }

    @Override
    public Observable<String> postProspect(EstablishmentsApi.Prospect.Request request) {
        // The API lookup is repeated on every call; nothing is cached in this class.
        EstablishmentsApi establishmentsApi = getApi(EstablishmentsApi.class);
        return establishmentsApi.postProspect(request);
    }

    @Override
    public Observable<String> uploadContacts(ContactsApi.ContactsBody contactsBody) {
        ContactsApi contactsApi = getApi(ContactsApi.class);
        return contactsApi.uploadContacts(contactsBody);
    }

    @Override
    public Observable<String> inviteContacts(InviteApi.InviteBody inviteBody) {
        InviteApi inviteApi = getApi(InviteApi.class);
        return inviteApi.inviteContacts(inviteBody);
    }

    @Override
    public Gson getGson() {
        // Each call returns a new Gson with default settings.
        return new Gson();
    }
}
