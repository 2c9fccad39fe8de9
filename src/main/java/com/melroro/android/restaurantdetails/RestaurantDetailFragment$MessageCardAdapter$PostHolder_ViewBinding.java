/*
 * Connects a PostHolder to the views of one post row. The constructor looks up twelve views by id
 * in the given root and stores each one, cast to its field's type, into the holder. Later, unbind
 * sets the same twelve fields to null and drops the holder reference. The constructor must run
 * before unbind, and unbind works only once.
 */
package com.melroro.android.restaurantdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.ui.widgets.AvailabilityView;
import com.melroro.android.ui.widgets.ProperRatingBar;

public class RestaurantDetailFragment$MessageCardAdapter$PostHolder_ViewBinding<T extends RestaurantDetailFragment.MessageCardAdapter.PostHolder> implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  protected T target;

  public RestaurantDetailFragment$MessageCardAdapter$PostHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is absent from source
    // or, for the typed lookups, when the view has another class. A layout missing any of these
    // ids therefore cannot be bound.
    target.avarImageView = Utils.findRequiredViewAsType(source, R.id.item_waiter_avatar, "field 'avarImageView'", RoundedImageView.class);
    target.wNameTextView = Utils.findRequiredViewAsType(source, R.id.item_waiter_name, "field 'wNameTextView'", TextView.class);
    target.wAvailView = Utils.findRequiredViewAsType(source, R.id.item_waiter_av, "field 'wAvailView'", AvailabilityView.class);
    target.tsTextView = Utils.findRequiredViewAsType(source, R.id.item_waiter_post_ts_tv, "field 'tsTextView'", TextView.class);
    target.msgTextView = Utils.findRequiredViewAsType(source, R.id.item_waiter_post_msg_tv, "field 'msgTextView'", TextView.class);
    target.postImageView = Utils.findRequiredViewAsType(source, R.id.item_waiter_post_image_iv, "field 'postImageView'", ImageView.class);
    target.restLayout = Utils.findRequiredView(source, R.id.item_waiter_post_rest_layout, "field 'restLayout'");
    target.restDivider = Utils.findRequiredView(source, R.id.item_waiter_post_rest_divider, "field 'restDivider'");
    target.rNameTextView = Utils.findRequiredViewAsType(source, R.id.item_waiter_post_rest_name_tv, "field 'rNameTextView'", TextView.class);
    target.rRatingBar = Utils.findRequiredViewAsType(source, R.id.item_restaurant_rating, "field 'rRatingBar'", ProperRatingBar.class);
    target.rInfoTextView = Utils.findRequiredViewAsType(source, R.id.item_restaurant_info, "field 'rInfoTextView'", TextView.class);
    target.rCuisinesTextView = Utils.findRequiredViewAsType(source, R.id.item_restaurant_cuisines, "field 'rCuisinesTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avarImageView = null;
    target.wNameTextView = null;
    target.wAvailView = null;
    target.tsTextView = null;
    target.msgTextView = null;
    target.postImageView = null;
    target.restLayout = null;
    target.restDivider = null;
    target.rNameTextView = null;
    target.rRatingBar = null;
    target.rInfoTextView = null;
    target.rCuisinesTextView = null;

    this.target = null;
  }
}
