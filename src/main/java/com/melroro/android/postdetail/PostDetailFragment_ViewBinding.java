/*
 * Binds nine views from a layout onto fields of a PostDetailFragment, or a subclass of it, and
 * clears them again. The constructor looks up each view by resource id and casts it to the field's
 * type. unbind nulls those same fields and drops its own target reference, so the pair must be
 * called in that order and only once.
 */
package com.melroro.android.postdetail;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.ui.widgets.AvailabilityView;

public class PostDetailFragment_ViewBinding<T extends PostDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with an error naming the quoted field if the id is absent from source or the
   * view has a different type. So every one of these nine ids must exist in the inflated layout.
   */
  public PostDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.wNameTextView = Utils.findRequiredViewAsType(source, R.id.item_followed_name, "field 'wNameTextView'", TextView.class);
    target.wAvailView = Utils.findRequiredViewAsType(source, R.id.item_followed_availability, "field 'wAvailView'", AvailabilityView.class);
    target.tsTextView = Utils.findRequiredViewAsType(source, R.id.item_followed_ts_tv, "field 'tsTextView'", TextView.class);
    target.msgTextView = Utils.findRequiredViewAsType(source, R.id.item_followed_message_tv, "field 'msgTextView'", TextView.class);
    target.postImageView = Utils.findRequiredViewAsType(source, R.id.item_followed_msg_iv, "field 'postImageView'", ImageView.class);
    target.rNameTextView = Utils.findRequiredViewAsType(source, R.id.item_followed_rest_name, "field 'rNameTextView'", TextView.class);
    target.postToolbar = Utils.findRequiredViewAsType(source, R.id.post_detail_toolbar, "field 'postToolbar'", Toolbar.class);
    target.waiterImageView = Utils.findRequiredViewAsType(source, R.id.item_followed_avatar, "field 'waiterImageView'", RoundedImageView.class);
    target.requestButton = Utils.findRequiredViewAsType(source, R.id.item_followed_waiter_request_button, "field 'requestButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a second unbind throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wNameTextView = null;
    target.wAvailView = null;
    target.tsTextView = null;
    target.msgTextView = null;
    target.postImageView = null;
    target.rNameTextView = null;
    target.postToolbar = null;
    target.waiterImageView = null;
    target.requestButton = null;

    // Nulling the reference is what the guard above checks on a later call.
    this.target = null;
  }
}
