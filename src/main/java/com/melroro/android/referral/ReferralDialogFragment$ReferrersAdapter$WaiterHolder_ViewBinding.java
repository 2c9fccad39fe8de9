/*
 * Binds the four views of one waiter row to a WaiterHolder and clears them again. The constructor
 * looks up each view by id inside the row's source view. unbind nulls those fields and the stored
 * target, so any later call to unbind throws.
 */
package com.melroro.android.referral;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class ReferralDialogFragment$ReferrersAdapter$WaiterHolder_ViewBinding<T extends ReferralDialogFragment.ReferrersAdapter.WaiterHolder> implements Unbinder {
  protected T target;

  public ReferralDialogFragment$ReferrersAdapter$WaiterHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.roundedImageView = Utils.findRequiredViewAsType(source, R.id.item_waiter_referral_riv, "field 'roundedImageView'", RoundedImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.item_waiter_referral_name_tv, "field 'nameTextView'", TextView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.item_waiter_referral_info_tv, "field 'infoTextView'", TextView.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.item_waiter_referral_tb, "field 'toggleButton'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roundedImageView = null;
    target.nameTextView = null;
    target.infoTextView = null;
    target.toggleButton = null;

    this.target = null;
  }
}
