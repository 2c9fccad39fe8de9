/*
 * Implements the instant-invite data layer with network API calls. Each method asks the inherited
 * getApi for the matching API interface and returns that interface's observable unchanged. Nothing
 * here subscribes, picks a scheduler or handles errors, so all of that falls to the caller.
 */
package com.melroro.android.invite;

import android.content.Context;

import com.google.gson.Gson;
import com.melroro.library.api.contacts.ContactsApi;
import com.melroro.library.api.invites.InviteApi;
import com.melroro.library.api.payments.PaymentsApi;

import okhttp3.OkHttpClient;

import rx.Observable;

public class InstantInviteDataImpl extends InstantInviteContract.Data {
    public InstantInviteDataImpl(Context context, OkHttpClient okHttpClient, String endpoint) {
        super(context, okHttpClient, endpoint);
    }

    @Override
    public Gson getGson() {
        // A new default Gson with no custom adapters or settings is built on every call.
        return new Gson();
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
    public Observable<PaymentsApi.GuestIncentiveInfo> fetchGuestIncentiveInfo() {
        PaymentsApi paymentsApi = getApi(PaymentsApi.class);
        // The payments interface names this call requestGuestIncentiveInfo; its observable is
        // passed through as is.
        return paymentsApi.requestGuestIncentiveInfo();
    }
}
