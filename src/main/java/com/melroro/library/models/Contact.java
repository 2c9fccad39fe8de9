/*
 * Holds one contact with name, phone, email and invite state. Gson fills the annotated fields from
 * JSON, and the contact travels between Android components as a Parcelable. The Parcel constructor
 * reads the same ten fields in the same order that writeToParcel writes them, so any new field
 * must be added at the same position in both.
 */
package com.melroro.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contact implements Parcelable
{
    public String id;

    /**
     * Filled from the JSON key first_name.
     */
    @Expose
    @SerializedName("first_name")
    public String fullName;

    /**
     * Defaults to an empty string for a Contact built with the no-arg constructor, but a null
     * written to a Parcel comes back as null, not an empty string.
     */
    @Expose
    @SerializedName("last_name")
    public String lastName = "";

    public String photoUri;

    public String plainNumber;

    @Expose
    @SerializedName("phone")
    public String phoneNumber;

    public String phoneType;

    @Expose
    @SerializedName("email")
    public String email;

    public boolean invited = false;

    @Expose
    @SerializedName("native")
    public boolean inviteNative = false;

    public Contact()
    {

    }

    protected Contact(Parcel in)
    {
        // Read order must match writeToParcel exactly; swapping two reads would silently put one
        // string into the other's field.
        id = in.readString();
        fullName = in.readString();
        lastName = in.readString();
        photoUri = in.readString();
        plainNumber = in.readString();
        phoneNumber = in.readString();
        phoneType = in.readString();
        email = in.readString();
        invited = in.readByte() != 0;
        inviteNative = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(fullName);
        dest.writeString(lastName);
        dest.writeString(photoUri);
        dest.writeString(plainNumber);
        dest.writeString(phoneNumber);
        dest.writeString(phoneType);
        dest.writeString(email);
        dest.writeByte((byte) (invited ? 1 : 0));
        dest.writeByte((byte) (inviteNative ? 1 : 0));
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>()
    {
        @Override
        public Contact createFromParcel(Parcel in)
        {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size)
        {
            return new Contact[size];
        }
    };
}
