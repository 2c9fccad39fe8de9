/*
 * Connects a restaurant row holder to its image, name and info views found in the row layout, and
 * clears those references in unbind.
 */
package com.melroro.android.restaurantpairing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class RestaurantPairingDialog$RestaurantAdapter$RestaurantHolder_ViewBinding<T extends RestaurantPairingDialog.RestaurantAdapter.RestaurantHolder> implements Unbinder {
  protected T target;

  public RestaurantPairingDialog$RestaurantAdapter$RestaurantHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong view type, naming the field in the
    // message.
    target.restImageView = Utils.findRequiredViewAsType(source, R.id.item_rest_picker_image_iv, "field 'restImageView'", ImageView.class);
    target.restTextView = Utils.findRequiredViewAsType(source, R.id.item_rest_picker_name_tv, "field 'restTextView'", TextView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.item_rest_picker_info_tv, "field 'infoTextView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.restImageView = null;
    target.restTextView = null;
    target.infoTextView = null;

    this.target = null;
  }
}
