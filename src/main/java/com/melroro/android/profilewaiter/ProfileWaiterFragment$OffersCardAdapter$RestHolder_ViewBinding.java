/*
 * Binds the restaurant card holder's six views from source into the holder's m-prefixed fields:
 * image, name, info, rating, review and an image button. unbind reverses this by nulling every
 * field, then drops the target so any further unbind fails.
 */
package com.melroro.android.profilewaiter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.ProperRatingBar;

/**
 * Looks up the restaurant card's views in source and clears them again in unbind().
 */
public class ProfileWaiterFragment$OffersCardAdapter$RestHolder_ViewBinding<T extends ProfileWaiterFragment.OffersCardAdapter.RestHolder> implements Unbinder {
  protected T target;

  public ProfileWaiterFragment$OffersCardAdapter$RestHolder_ViewBinding(T target, View source) {
    this.target = target;

    // These ids come from the table request restaurant layout, so that layout's views must be
    // present inside the card.
    target.mRestCuisineImageView = Utils.findRequiredViewAsType(source, R.id.layout_table_request_restaurant_iv, "field 'mRestCuisineImageView'", ImageView.class);
    target.mRestNameTextView = Utils.findRequiredViewAsType(source, R.id.layout_table_request_restaurant_name_tv, "field 'mRestNameTextView'", TextView.class);
    target.mRestInfoTextView = Utils.findRequiredViewAsType(source, R.id.layout_table_request_restaurant_info_tv, "field 'mRestInfoTextView'", TextView.class);
    // The rating must be a ProperRatingBar, not a platform RatingBar, or the typed lookup fails.
    target.mRestRating = Utils.findRequiredViewAsType(source, R.id.layout_table_request_restaurant_rb, "field 'mRestRating'", ProperRatingBar.class);
    target.mRestReviewTextView = Utils.findRequiredViewAsType(source, R.id.layout_table_request_restaurant_review_tv, "field 'mRestReviewTextView'", TextView.class);
    // Looked up as ImageButton, so a plain Button at this id would fail the type check.
    target.mRestYelpButton = Utils.findRequiredViewAsType(source, R.id.layout_table_request_restaurant_yelp_btn, "field 'mRestYelpButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRestCuisineImageView = null;
    target.mRestNameTextView = null;
    target.mRestInfoTextView = null;
    target.mRestRating = null;
    target.mRestReviewTextView = null;
    target.mRestYelpButton = null;

    // Dropping target marks the binding as spent.
    this.target = null;
  }
}
