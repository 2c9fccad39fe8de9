/*
 * Bundles a message with its waiter and restaurant into one search item, type code 2, that can be
 * parceled. writeToParcel writes the three objects as nested Parcelables in the order message,
 * waiter, restaurant, and the Parcel constructor reads them back in that same order, each with its
 * own class's loader.
 */
package com.melroro.library.models.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;

public class MessageBean implements Parcelable, SearchItem {

    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
    public Message message;
    public Waiter waiter;
    public Restaurant restaurant;

    public MessageBean() {

    }

    /**
     * Each read must follow the write order in writeToParcel; swapping two lines hands an object
     * to the wrong field or fails to unmarshal.
     */
    public MessageBean(Parcel in) {
        this.message = in.readParcelable(Message.class.getClassLoader());
        this.waiter = in.readParcelable(Waiter.class.getClassLoader());
        this.restaurant = in.readParcelable(Restaurant.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.message, 0);
        dest.writeParcelable(this.waiter, 0);
        dest.writeParcelable(this.restaurant, 0);
    }
}
