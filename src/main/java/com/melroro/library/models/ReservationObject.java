/*
 * Holds one reservation, mapped from JSON by Gson annotations and passed between Android
 * components as a Parcelable. The parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.melroro.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReservationObject implements Parcelable {

    @SerializedName("reservation_id")
    public long reservationId;

    /**
     * Unlike the other ids, this one is a String.
     */
    @SerializedName("user_id")
    public String userId;

    @SerializedName("establishment_id")
    public long restaurantId;

    @SerializedName("when")
    public long timestamp;

    @SerializedName("wait_staff_id")
    public long waiterId;

    @SerializedName("how_many")
    public int party;

    @SerializedName("active")
    public boolean active;

    @SerializedName("special_occasion")
    public String[] occasion;

    @SerializedName("created_at")
    public long created;

    public ReservationObject() {
    }

    /**
     * Reads must match writeToParcel exactly in order and width; changing one side alone shifts
     * every later value.
     */
    protected ReservationObject(Parcel in) {
        reservationId = in.readLong();
        userId = in.readString();
        restaurantId = in.readLong();
        timestamp = in.readLong();
        waiterId = in.readLong();
        party = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false.
        active = in.readByte() != 0;
        // If a null array was written, createStringArray returns null, so occasion may be null
        // after unparcelling.
        occasion = in.createStringArray();
        created = in.readLong();
    }

    public static final Creator<ReservationObject> CREATOR = new Creator<ReservationObject>() {
        @Override
        public ReservationObject createFromParcel(Parcel in) {
            return new ReservationObject(in);
        }

        @Override
        public ReservationObject[] newArray(int size) {
            return new ReservationObject[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reservationId);
        dest.writeString(userId);
        dest.writeLong(restaurantId);
        dest.writeLong(timestamp);
        dest.writeLong(waiterId);
        dest.writeInt(party);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeStringArray(occasion);
        dest.writeLong(created);
    }
}
