/*
 * Wires the waiter stats card holder. The constructor resolves seven views under source, among
 * them a RoundedImageView, a ProperRatingBar and a ToggleButton, and stores them on the holder.
 * unbind nulls each of those fields and then the target, so a binding can be cleared only once.
 */
package com.melroro.android.profilewaiter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.ui.widgets.ProperRatingBar;

/**
 * Looks up the waiter stats card's views in source and clears them again in unbind().
 */
public class ProfileWaiterFragment$OffersCardAdapter$ProfileHolder_ViewBinding<T extends ProfileWaiterFragment.OffersCardAdapter.ProfileHolder> implements Unbinder {
  protected T target;

  public ProfileWaiterFragment$OffersCardAdapter$ProfileHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks both that the view exists and its type, and the quoted field name appears
    // in the error if either check fails.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_profile_riv, "field 'imageView'", RoundedImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_profile_name_tv, "field 'nameTextView'", TextView.class);
    target.followersTextView = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_followers_tv, "field 'followersTextView'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_profile_rb, "field 'ratingBar'", ProperRatingBar.class);
    // The rate and bonus buttons are looked up as Button, so the layout must declare them as
    // Button or a subclass of it.
    target.rateButton = Utils.findRequiredViewAsType(source, R.id.item_waiter_stats_rate_btn, "field 'rateButton'", Button.class);
    target.bonusButton = Utils.findRequiredViewAsType(source, R.id.item_waiter_stats_reward_btn, "field 'bonusButton'", Button.class);
    target.followToggleButton = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_profile_follow_tb, "field 'followToggleButton'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared binding has no target, so repeating unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.nameTextView = null;
    target.followersTextView = null;
    target.ratingBar = null;
    target.rateButton = null;
    target.bonusButton = null;
    target.followToggleButton = null;

    this.target = null;
  }
}
