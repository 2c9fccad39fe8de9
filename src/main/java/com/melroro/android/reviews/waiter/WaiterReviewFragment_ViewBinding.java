/*
 * Binds WaiterReviewFragment's view fields to views in an inflated layout through ButterKnife's
 * Unbinder. The constructor looks up each field's view in the source view by resource id, casting
 * it where a specific widget type is needed. unbind sets every one of those fields to null, then
 * clears its own target. This makes a binding usable once, and a second unbind call throws.
 */
package com.melroro.android.reviews.waiter;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.ui.widgets.ConfettiView;
import com.melroro.android.ui.widgets.FlairPickerView;
import com.melroro.android.ui.widgets.ProperRatingBar;

public class WaiterReviewFragment_ViewBinding<T extends WaiterReviewFragment> implements Unbinder {
  /**
   * Holds the fragment while it is bound. Being null afterwards is how unbind tells that the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * Must run after the layout holding all these ids has been inflated into source. Each lookup is
   * required, so an id missing from the layout stops binding with an error.
   */
  public WaiterReviewFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field text is only used in the error message, for example naming 'toolbar' if
    // R.id.toolbar is absent or is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This uses findRequiredView without a class, so container stays a plain View and needs no
    // cast. ratingLayout, excellentLayout, progressLayout and paymentDialog are bound the same
    // way.
    target.container = Utils.findRequiredView(source, R.id.fragment_waiter_review_container, "field 'container'");
    target.waiterImageView = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_image, "field 'waiterImageView'", RoundedImageView.class);
    target.wrongWaiterButton = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_waiter_button, "field 'wrongWaiterButton'", Button.class);
    target.wrongRestaurantButton = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_rest_button, "field 'wrongRestaurantButton'", Button.class);
    target.ratingLayout = Utils.findRequiredView(source, R.id.dialog_waiter_rating_layout, "field 'ratingLayout'");
    target.waiterServiceHeader = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_service_tv, "field 'waiterServiceHeader'", TextView.class);
    target.serviceRatingBar = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_service_rating_bar, "field 'serviceRatingBar'", ProperRatingBar.class);
    target.qualityRatingBar = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_quality_rating_bar, "field 'qualityRatingBar'", ProperRatingBar.class);
    target.incentiveButton = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_incentive_btn, "field 'incentiveButton'", Button.class);
    target.excellentLayout = Utils.findRequiredView(source, R.id.dialog_waiter_excellent_layout, "field 'excellentLayout'");
    target.flairContainer = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_review_flair_container, "field 'flairContainer'", LinearLayout.class);
    target.followButton = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_follow, "field 'followButton'", ToggleButton.class);
    target.bonusButton = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_bonus_button, "field 'bonusButton'", Button.class);
    target.giveFlairsButton = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_note_button, "field 'giveFlairsButton'", Button.class);
    // mFab is bound as a FloatingActionButton from the support design library, so the view with
    // this id must be of that type.
    target.mFab = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_fab, "field 'mFab'", FloatingActionButton.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.confettiView = Utils.findRequiredViewAsType(source, R.id.waiter_rating_confetti_view, "field 'confettiView'", ConfettiView.class);
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_tip_tv, "field 'tipTextView'", TextView.class);
    target.paymentDialog = Utils.findRequiredView(source, R.id.dialog_payment, "field 'paymentDialog'");
    // The last field set is the flair picker. It must be a FlairPickerView, the app's own widget
    // type.
    target.flairPickerView = Utils.findRequiredViewAsType(source, R.id.dialog_waiter_flair_picker_view, "field 'flairPickerView'", FlairPickerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws an IllegalStateException, not silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.container = null;
    target.waiterImageView = null;
    target.wrongWaiterButton = null;
    target.wrongRestaurantButton = null;
    target.ratingLayout = null;
    target.waiterServiceHeader = null;
    target.serviceRatingBar = null;
    target.qualityRatingBar = null;
    target.incentiveButton = null;
    target.excellentLayout = null;
    target.flairContainer = null;
    target.followButton = null;
    target.bonusButton = null;
    target.giveFlairsButton = null;
    target.mFab = null;
    target.progressLayout = null;
    target.confettiView = null;
    target.tipTextView = null;
    target.paymentDialog = null;
    target.flairPickerView = null;

    // Clearing target last is what makes any later unbind call fail the guard above.
    this.target = null;
  }
}
