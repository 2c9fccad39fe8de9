/*
 * Supplies the SMS invite screen with its data: contacts read from the device, contacts cached in
 * a local content provider, and the invite, contact-upload and user-update network calls. The
 * device and local reads are wrapped in fromCallable, so their work runs only when subscribed, on
 * whatever scheduler the caller chooses. Each network method gets a service from the inherited
 * getApi and returns that service's observable unchanged. updateContact is the one method that
 * writes right away on the calling thread.
 */
package com.melroro.android.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.ContactsDbContract;
import com.melroro.library.api.contacts.ContactsApi;
import com.melroro.library.api.invites.InviteApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Contact;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class SmsInviteDataImpl extends SmsInviteContract.Data {

    public SmsInviteDataImpl(Context context,
                             OkHttpClient httpClient,
                             String baseUrl) {
        super(context, httpClient, baseUrl);
    }

    @Override
    public Observable<List<Contact>> fetchContacts() {
        // Deferred so that reading the device contacts happens at subscription time, not when this
        // method is called.
        return Observable.fromCallable(() -> ContactsUtil.fetchContacts(getApplication()));
    }

    @Override
    public Observable<List<Contact>> readContactsLocal() {
        return Observable.fromCallable(() -> {
            List<Contact> contacts = new ArrayList<>();
            ContentResolver resolver = getApplication().getContentResolver();
            Uri uri = Uri.parse("content://com.melroro.android.content_provider/contacts");
            // A null projection returns every column for the mapper; rows whose raw number is
            // empty are skipped, and results come back sorted by name.
            Cursor cursor = resolver.query(uri, null, "col_raw_number != ''", null, "col_name ASC");
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it past the end, so the loop never runs
                // and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    contacts.add(ContactsDbContract.mapper(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }
            // If the provider returns no cursor, the subscriber still gets an empty list rather
            // than an error.
            return contacts;
        });
    }

    @Override
    public Observable<InviteApi.TemplateResponse> fetchTemplate() {
        InviteApi api = getApi(InviteApi.class);
        return api.fetchInviteTemplate();
    }

    @Override
    public Observable<InviteApi.ServerTemplateResponse> fetchServerTemplate() {
        InviteApi api = getApi(InviteApi.class);
        return api.fetchServerInviteTemplate();
    }

    @Override
    public Observable<String> uploadContacts(ContactsApi.ContactsBody body) {
        ContactsApi api = getApi(ContactsApi.class);
        return api.uploadContacts(body);
    }

    @Override
    public Observable<String> inviteAll(InviteApi.InviteAllBody body) {
        InviteApi api = getApi(InviteApi.class);
        return api.inviteAll(body);
    }

    @Override
    public Observable<InviteApi.InviteNativeResponse> inviteContacts(InviteApi.InviteBody body) {
        InviteApi api = getApi(InviteApi.class);
        return api.inviteContactsNative(body);
    }

    @Override
    public void updateContact(Contact contact) {
        ContentResolver resolver = getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.melroro.android.content_provider/contacts");
        // Runs synchronously on the caller's thread and passes the contact's mapped values to the
        // provider's insert; any merge with an existing row is left to the provider.
        resolver.insert(uri, ContactsDbContract.mapper(contact));
    }

    @Override
    public Observable<UsersApi.EmailLogin.Response> updateUser(long id, UsersApi.Update.Request request) {
        UsersApi api = getApi(UsersApi.class);
        return api.updateUser(id, request);
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on each call; only fields marked with @Expose are read or written,
        // and InviteNativeResponse is parsed by its own deserializer.
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(InviteApi.InviteNativeResponse.class, new InviteApi.InviteNativeResponse.InviteNativeResponseDeserializer())
                .create();
    }
}
