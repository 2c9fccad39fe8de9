/*
 * Pairs a restaurant with messages keyed by Long as search item type 0; unlike the other beans it
 * is not Parcelable.
 */
package com.melroro.library.models.beans;

import android.support.v4.util.ArrayMap;

import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;

public class RestaurantBean implements SearchItem {
    public Restaurant restaurant;
    public ArrayMap<Long, Message> messageMap;

    @Override
    public int getType() {
        return 0;
    }
}
