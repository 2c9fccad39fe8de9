/*
 * Binds a restaurant card's child views into the RestaurantHolder's fields by resource id lookups
 * within the card view, and releases them on unbind. The constructor sets all eight fields
 * together, and any missing or wrongly typed view makes the lookup throw with the quoted field
 * name. Unbind nulls each field and then the stored target, so a second unbind throws
 * IllegalStateException instead of silently passing.
 */
package com.melroro.android.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.ProperRatingBar;

public class RestaurantsFragment$RestaurantCardAdapter$RestaurantHolder_ViewBinding<T extends RestaurantsFragment.RestaurantCardAdapter.RestaurantHolder> implements Unbinder {
    protected T target;

    public RestaurantsFragment$RestaurantCardAdapter$RestaurantHolder_ViewBinding(T target, View view) {
        this.target = target;
        target.mRestNameTextView = Utils.findRequiredViewAsType(view, R.id.layout_item_restaurant_name_tv, "field 'mRestNameTextView'", TextView.class);
        target.mRestInfoTextView = Utils.findRequiredViewAsType(view, R.id.layout_item_restaurant_info_tv, "field 'mRestInfoTextView'", TextView.class);
        target.mRestRating = Utils.findRequiredViewAsType(view, R.id.layout_item_restaurant_rb, "field 'mRestRating'", ProperRatingBar.class);
        target.mRestReviewTextView = Utils.findRequiredViewAsType(view, R.id.layout_item_restaurant_review_tv, "field 'mRestReviewTextView'", TextView.class);
        target.mRestCuisineImageView = Utils.findRequiredViewAsType(view, R.id.item_restaurant_cuisine_iv, "field 'mRestCuisineImageView'", ImageView.class);
        target.timeSlotsRecylerView = Utils.findRequiredViewAsType(view, R.id.item_restaurant_time_slots_rv, "field 'timeSlotsRecylerView'", RecyclerView.class);
        // This view is looked up without a type check, so the field accepts any View found under
        // that id.
        target.mRestInfoContainer = Utils.findRequiredView(view, R.id.item_restaurant_card_info_container, "field 'mRestInfoContainer'");
        target.waitersRecyclerView = Utils.findRequiredViewAsType(view, R.id.item_restaurant_card_waiter_rv, "field 'waitersRecyclerView'", RecyclerView.class);
    }

    public void unbind() {
        // A null target here means unbind has already run on this binding.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRestNameTextView = null;
        target.mRestInfoTextView = null;
        target.mRestRating = null;
        target.mRestReviewTextView = null;
        target.mRestCuisineImageView = null;
        target.timeSlotsRecylerView = null;
        target.mRestInfoContainer = null;
        target.waitersRecyclerView = null;
        this.target = null;
    }
}
