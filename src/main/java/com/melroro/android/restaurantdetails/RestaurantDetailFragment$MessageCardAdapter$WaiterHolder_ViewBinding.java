/*
 * Connects a WaiterHolder to its grid cell's image and name views by id, and clears both fields
 * and the holder reference on unbind, which may run only once.
 */
package com.melroro.android.restaurantdetails;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class RestaurantDetailFragment$MessageCardAdapter$WaiterHolder_ViewBinding<T extends RestaurantDetailFragment.MessageCardAdapter.WaiterHolder> implements Unbinder {
  protected T target;

  public RestaurantDetailFragment$MessageCardAdapter$WaiterHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws an exception naming the quoted field if the id is missing from source or the view is
    // of another class.
    target.waiterImageView = Utils.findRequiredViewAsType(source, R.id.item_waiter_grid_image, "field 'waiterImageView'", RoundedImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.item_waiter_grid_name, "field 'nameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.waiterImageView = null;
    target.nameTextView = null;

    this.target = null;
  }
}
