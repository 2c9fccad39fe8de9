/*
 * Models a message tied to a user and an establishment, mapped from JSON with Gson, passed through
 * Android Parcels and also usable as a SearchItem. The Parcel constructor and writeToParcel handle
 * the ten fields in one shared order that mixes longs, strings, an int and booleans stored as
 * bytes, so the two must be edited together. UserMetadata and RestaurantMetadata are small
 * Parcelable pairs of an id and an updated_at value, each parceled as two longs.
 */
package com.melroro.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message implements Parcelable, SearchItem
{
    /**
     * Kept as the raw long from created_at, with no unit conversion here.
     */
    @Expose
    @SerializedName("created_at")
    public long created;

    @Expose
    @SerializedName("message_id")
    public long messageId;

    @Expose
    @SerializedName("user_id")
    public long userId;

    @Expose
    @SerializedName("establishment_id")
    public long restaurantId;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("updated_at")
    public long updated;

    @Expose
    @SerializedName("photo_url")
    public String photoUrl;

    @Expose
    @SerializedName("active")
    public boolean active;

    /**
     * Parceled with writeInt, unlike the booleans around it, which take one byte each.
     */
    @Expose
    @SerializedName("score")
    public int score;

    @Expose
    @SerializedName("liked")
    public boolean liked;

    public Message()
    {

    }

    protected Message(Parcel in)
    {
        // Reads follow writeToParcel's order: four longs, a string, a long, a string, a byte, an
        // int and a byte. A mismatch would shift every later value into the wrong field.
        created = in.readLong();
        messageId = in.readLong();
        userId = in.readLong();
        restaurantId = in.readLong();
        message = in.readString();
        updated = in.readLong();
        photoUrl = in.readString();
        active = in.readByte() != 0;
        score = in.readInt();
        liked = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(created);
        dest.writeLong(messageId);
        dest.writeLong(userId);
        dest.writeLong(restaurantId);
        dest.writeString(message);
        dest.writeLong(updated);
        dest.writeString(photoUrl);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(score);
        dest.writeByte((byte) (liked ? 1 : 0));
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * Every Message returns the same constant 2 through SearchItem, whatever its contents.
     */
    @Override
    public int getType()
    {
        return 2;
    }

    public static class UserMetadata implements Parcelable
    {
        @Expose
        @SerializedName("user_id")
        public long userId;

        /**
         * Starts at 0, so metadata whose time was never set reports an updated value of 0.
         */
        @Expose
        @SerializedName("updated_at")
        public long updated = 0;

        public UserMetadata()
        {

        }

        /**
         * Public, unlike the outer class's protected Parcel constructor. It reads userId and then
         * updated, matching writeToParcel.
         */
        public UserMetadata(Parcel in)
        {
            userId = in.readLong();
            updated = in.readLong();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeLong(userId);
            dest.writeLong(updated);
        }

        public static final Creator<UserMetadata> CREATOR = new Creator<UserMetadata>() {
            @Override
            public UserMetadata createFromParcel(Parcel in) {
                return new UserMetadata(in);
            }

            @Override
            public UserMetadata[] newArray(int size) {
                return new UserMetadata[size];
            }
        };
    }

    public static class RestaurantMetadata implements Parcelable
    {
        @Expose
        @SerializedName("establishment_id")
        public long restaurantId;

        @Expose
        @SerializedName("updated_at")
        public long updated = 0;

        public RestaurantMetadata()
        {

        }

        /**
         * Mirrors UserMetadata's layout: restaurantId first, then updated, both as longs.
         */
        public RestaurantMetadata(Parcel in)
        {
            restaurantId = in.readLong();
            updated = in.readLong();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeLong(restaurantId);
            dest.writeLong(updated);
        }

        public static final Creator<RestaurantMetadata> CREATOR = new Creator<RestaurantMetadata>() {
            @Override
            public RestaurantMetadata createFromParcel(Parcel in) {
                return new RestaurantMetadata(in);
            }

            @Override
            public RestaurantMetadata[] newArray(int size) {
                return new RestaurantMetadata[size];
            }
        };
    }
}
