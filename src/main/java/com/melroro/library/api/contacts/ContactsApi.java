/*
 * Retrofit interface that uploads the contact list in one POST. The list is wrapped in a
 * ContactsBody so that it serializes under the JSON key "contacts", and the reply is read as a
 * String.
 */
package com.melroro.library.api.contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.models.Contact;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * API for uploading user contacts list
 */
public interface ContactsApi {
    @POST("/api/contacts/add") Observable<String> uploadContacts(@Body ContactsBody body);

    class ContactsBody {
        @Expose @SerializedName("contacts") public List<Contact> contacts;
    }
}
