/*
 * Models an offer tied to a user and an establishment, filled from JSON by Gson and passed between
 * Android components as a Parcelable. offerId is a boxed Long handled with writeValue and
 * readValue, so an offer without an id keeps null through a Parcel, while the primitive longs
 * always carry a value. reactions holds a map of OffersApi.Reaction entries keyed by string and
 * carries no @Expose annotation.
 */
package com.melroro.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.api.offers.OffersApi;

import java.util.HashMap;

/**
 * Parcel order is title, desc, expUnix, userId, establishmentId, displayExpiration, imageUrl, offerId.
 */
public class Offer implements Parcelable
{
    @Expose
    @SerializedName("offer_id")
    public Long offerId;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("description")
    public String desc;

    /**
     * Kept separately from displayExpiration; nothing in this class derives one from the other.
     */
    @Expose
    @SerializedName("expiration_date")
    public long expUnix;

    @Expose
    @SerializedName("user_id")
    public long userId;

    @Expose
    @SerializedName("establishment_id")
    public long establishmentId;

    @Expose
    @SerializedName("created_at")
    public Long createdAt;

    @Expose
    @SerializedName("updated_at")
    public Long updatedAt;

    @Expose
    @SerializedName("display_expiration_date")
    public String displayExpiration;

    @Expose
    @SerializedName("image_url")
    public String imageUrl;

    public HashMap<String, OffersApi.Reaction> reactions;

    public Offer()
    {

    }

    protected Offer(Parcel in)
    {
        // Reads the eight parceled fields in the documented order, so offerId comes last here even
        // though it is declared first.
        title = in.readString();
        desc = in.readString();
        expUnix = in.readLong();
        userId = in.readLong();
        establishmentId = in.readLong();
        displayExpiration = in.readString();
        imageUrl = in.readString();
        // readValue returns null when a null Long was written, so a missing id is not turned into
        // 0.
        offerId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only these eight fields are written, so fields not listed here come back with their
        // default values after unparceling.
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeLong(expUnix);
        dest.writeLong(userId);
        dest.writeLong(establishmentId);
        dest.writeString(displayExpiration);
        dest.writeString(imageUrl);
        dest.writeValue(offerId);
    }

    public static final Creator<Offer> CREATOR = new Creator<Offer>()
    {
        @Override
        public Offer createFromParcel(Parcel in)
        {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size)
        {
            return new Offer[size];
        }
    };
}
