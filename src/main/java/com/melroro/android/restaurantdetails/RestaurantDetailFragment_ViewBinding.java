/*
 * Wires a RestaurantDetailFragment's view fields to the views with matching ids inside a source
 * view, and clears them again. The constructor assigns every field at once. unbind nulls the same
 * eleven fields and drops the target reference, so afterwards the fragment holds no view
 * references and a second call throws.
 */
package com.melroro.android.restaurantdetails;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.ProperRatingBar;

public class RestaurantDetailFragment_ViewBinding<T extends RestaurantDetailFragment> implements Unbinder {
  protected T target;

  public RestaurantDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_detail_rv, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_iv, "field 'coverImageView'", ImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_detail_rb, "field 'ratingBar'", ProperRatingBar.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_detail_info_tv, "field 'infoTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_detail_desc_tv, "field 'descTextView'", TextView.class);
    // container, waiterEmptyState and progressLayout are looked up with findRequiredView, which
    // returns an untyped View.
    target.container = Utils.findRequiredView(source, R.id.restaurant_detail_container, "field 'container'");
    target.waiterEmptyState = Utils.findRequiredView(source, R.id.fragment_table_request_empty_state, "field 'waiterEmptyState'");
    target.requestButton = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_detail_request_btn, "field 'requestButton'", Button.class);
    target.yelpButton = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_detail_yelp_btn, "field 'yelpButton'", ImageButton.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared binding has a null target, so a second unbind fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.toolbar = null;
    target.coverImageView = null;
    target.ratingBar = null;
    target.infoTextView = null;
    target.descTextView = null;
    target.container = null;
    target.waiterEmptyState = null;
    target.requestButton = null;
    target.yelpButton = null;
    target.progressLayout = null;

    // Nulling the target marks this binding as cleared for the check above.
    this.target = null;
  }
}
