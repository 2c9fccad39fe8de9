/*
 * Binds the fragment's view fields: the constructor looks up each view by id in the inflated
 * source and assigns it to the matching field of the target, and unbind sets them all back to
 * null. Because target is cleared at the end of unbind, a second call fails the guard and throws.
 */
package com.melroro.android.confirmationdetails;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.ui.widgets.ConfettiView;
import com.melroro.android.ui.widgets.ProperRatingBar;

public class ConfirmationFragment_ViewBinding<T extends ConfirmationFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  protected T target;

  public ConfirmationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws, with the quoted
    // field description in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_confirmation_toolbar, "field 'toolbar'", Toolbar.class);
    target.confettiView = Utils.findRequiredViewAsType(source, R.id.fragment_confirmation_confetti, "field 'confettiView'", ConfettiView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.fragment_confirmation_riv, "field 'imageView'", RoundedImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_confirmation_name_tv, "field 'nameTextView'", TextView.class);
    target.properRatingBar = Utils.findRequiredViewAsType(source, R.id.fragment_confirmation_prb, "field 'properRatingBar'", ProperRatingBar.class);
    target.trTextView = Utils.findRequiredViewAsType(source, R.id.fragment_confirmation_detail_tv, "field 'trTextView'", TextView.class);
    target.restNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_confirmation_restaurant_name_tv, "field 'restNameTextView'", TextView.class);
    target.restInfoTextView = Utils.findRequiredViewAsType(source, R.id.fragment_confirmation_restaurant_detail_info_tv, "field 'restInfoTextView'", TextView.class);
    target.restRatingBar = Utils.findRequiredViewAsType(source, R.id.fragment_confirmation_restaurant_detail_prb, "field 'restRatingBar'", ProperRatingBar.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.fragment_confirmation_detail_address_tv, "field 'addressTextView'", TextView.class);
    target.directionButton = Utils.findRequiredViewAsType(source, R.id.fragment_confirmation_direc_btn, "field 'directionButton'", Button.class);
    target.mapImageView = Utils.findRequiredViewAsType(source, R.id.fragment_confirmation_map_iv, "field 'mapImageView'", ImageView.class);
    target.placesButton = Utils.findRequiredViewAsType(source, R.id.confirmation_detail_launch_iv, "field 'placesButton'", ImageButton.class);
    // Uses findRequiredView without a cast because the field is a plain View.
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references stops the fragment from holding the destroyed view hierarchy.
    target.toolbar = null;
    target.confettiView = null;
    target.imageView = null;
    target.nameTextView = null;
    target.properRatingBar = null;
    target.trTextView = null;
    target.restNameTextView = null;
    target.restInfoTextView = null;
    target.restRatingBar = null;
    target.addressTextView = null;
    target.directionButton = null;
    target.mapImageView = null;
    target.placesButton = null;
    target.progressLayout = null;

    // Clearing target makes a later unbind fail the guard above.
    this.target = null;
  }
}
