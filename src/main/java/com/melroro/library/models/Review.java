/*
 * Holds one review, mapped from JSON by Gson annotations and passed between Android components as
 * a Parcelable.
 */
package com.melroro.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Review implements Parcelable {

    @SerializedName("author_name")
    @Expose
    public String authorName;

    /**
     * Mapped from "author_url", so this field holds that value.
     */
    @SerializedName("author_url")
    @Expose
    public String userId;

    @SerializedName("text")
    @Expose
    public String text;

    @SerializedName("rating")
    @Expose
    public double rating;

    @SerializedName("time")
    @Expose
    public long created;

    /**
     * Not mapped from JSON; it is carried only through the parcel.
     */
    public long restaurantId;

    public Review() {
    }

    /**
     * Reads in writeToParcel's order, which differs from the declaration order (text before
     * rating, userId after rating).
     */
    public Review(Parcel in) {
        authorName = in.readString();
        text = in.readString();
        rating = in.readDouble();
        userId = in.readString();
        created = in.readLong();
        restaurantId = in.readLong();
    }

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel in) {
            return new Review(in);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorName);
        dest.writeString(text);
        dest.writeDouble(rating);
        dest.writeString(userId);
        dest.writeLong(created);
        dest.writeLong(restaurantId);
    }
}
