/*
 * Binds the fragment's eight view fields to views looked up by ID in the inflated layout, then
 * clears them again on unbind. The fragment keeps this object as the Unbinder returned by
 * ButterKnife.bind and calls it from onDestroyView.
 */
package com.melroro.android.offers;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class OffersPreviewFragment_ViewBinding<T extends com.melroro.android.offers.OffersPreviewFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing ID or a view of the wrong type throws during binding, and
   * the field name appears in the error message.
   */
  public OffersPreviewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.offer_message_et, "field 'mEditText'", EditText.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.offer_image_iv, "field 'mImageView'", ImageView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.offer_create_fab, "field 'fab'", FloatingActionButton.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.offer_progress, "field 'progressLayout'");
    target.photoHolder = Utils.findRequiredView(source, R.id.offer_image_placeholder_tv, "field 'photoHolder'");
    target.instaSwitch = Utils.findRequiredViewAsType(source, R.id.offer_insta_switch, "field 'instaSwitch'", SwitchCompat.class);
    target.twitterSwitch = Utils.findRequiredViewAsType(source, R.id.offer_twitter_switch, "field 'twitterSwitch'", SwitchCompat.class);
    target.facebookSwitch = Utils.findRequiredViewAsType(source, R.id.offer_facebook_switch, "field 'facebookSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;
    target.mImageView = null;
    target.fab = null;
    target.progressLayout = null;
    target.photoHolder = null;
    target.instaSwitch = null;
    target.twitterSwitch = null;
    target.facebookSwitch = null;

    this.target = null;
  }
}
