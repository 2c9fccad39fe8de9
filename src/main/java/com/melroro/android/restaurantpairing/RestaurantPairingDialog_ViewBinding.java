/*
 * A ButterKnife binding that assigns the pairing dialog's empty view, dismiss button, search
 * field, infinite recycler view and progress layout from a source view, then clears them all in
 * unbind.
 */
package com.melroro.android.restaurantpairing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.InfiniteRecyclerView;

public class RestaurantPairingDialog_ViewBinding<T extends RestaurantPairingDialog> implements Unbinder {
  protected T target;

  public RestaurantPairingDialog_ViewBinding(T target, View source) {
    this.target = target;

    // The findRequired calls throw if the id is missing from source, so the layout must contain
    // all five views.
    target.emptyView = Utils.findRequiredView(source, R.id.dialog_rest_pairing_empty_view, "field 'emptyView'");
    target.dismissBtn = Utils.findRequiredViewAsType(source, R.id.dialog_restaurant_pairing_dismiss_btn, "field 'dismissBtn'", ImageButton.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.dialog_rest_pairing_et, "field 'searchEditText'", EditText.class);
    target.restRecyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_rest_pairing_rv, "field 'restRecyclerView'", InfiniteRecyclerView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress_dialog, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;
    target.dismissBtn = null;
    target.searchEditText = null;
    target.restRecyclerView = null;
    target.progressLayout = null;

    this.target = null;
  }
}
