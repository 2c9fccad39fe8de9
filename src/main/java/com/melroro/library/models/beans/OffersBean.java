/*
 * Bundles an offer with its waiter and restaurant into one search item, type code 3, that can be
 * parceled. writeToParcel writes the three objects as nested Parcelables in the order offer,
 * waiter, restaurant, and the Parcel constructor reads them back in that same order, each with its
 * own class's loader.
 */
package com.melroro.library.models.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.melroro.library.models.Offer;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;

public class OffersBean implements Parcelable, SearchItem {

    public static final Creator<OffersBean> CREATOR = new Creator<OffersBean>() {
        @Override
        public OffersBean createFromParcel(Parcel source) {
            return new OffersBean(source);
        }

        @Override
        public OffersBean[] newArray(int size) {
            return new OffersBean[size];
        }
    };
    public Offer offer;
    public Waiter waiter;
    public Restaurant restaurant;

    public OffersBean() {

    }

    /**
     * Each read must follow the write order in writeToParcel; swapping two lines hands an object
     * to the wrong field or fails to unmarshal.
     */
    public OffersBean(Parcel in) {
        this.offer = in.readParcelable(Offer.class.getClassLoader());
        this.waiter = in.readParcelable(Waiter.class.getClassLoader());
        this.restaurant = in.readParcelable(Restaurant.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.offer, 0);
        dest.writeParcelable(this.waiter, 0);
        dest.writeParcelable(this.restaurant, 0);
    }
}
