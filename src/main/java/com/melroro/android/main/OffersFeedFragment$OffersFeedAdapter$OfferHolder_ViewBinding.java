/*
 * Fills the nine view fields of an offer row holder with the views found by id in the inflated
 * row, and clears those fields again on unbind. The constructor looks up every field with
 * Utils.findRequiredViewAsType, where the quoted string names the field in the error raised if a
 * view is missing. Call unbind at most once after construction; a second call throws because
 * target has been nulled.
 */
package com.melroro.android.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.ui.widgets.AvailabilityView;
import com.melroro.android.ui.widgets.FlairPickerView;

public class OffersFeedFragment$OffersFeedAdapter$OfferHolder_ViewBinding<T extends OffersFeedFragment.OffersFeedAdapter.OfferHolder> implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  public OffersFeedFragment$OffersFeedAdapter$OfferHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.waiterName = Utils.findRequiredViewAsType(source, R.id.item_offer_waiter_name, "field 'waiterName'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.item_offer_avatar, "field 'avatarImageView'", RoundedImageView.class);
    target.restName = Utils.findRequiredViewAsType(source, R.id.item_offer_rest_name, "field 'restName'", TextView.class);
    target.availabilityView = Utils.findRequiredViewAsType(source, R.id.item_offer_availability, "field 'availabilityView'", AvailabilityView.class);
    target.requestButton = Utils.findRequiredViewAsType(source, R.id.item_offer_waiter_request_button, "field 'requestButton'", Button.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.item_offer_message_tv, "field 'messageTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_offer_msg_iv, "field 'imageView'", ImageView.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.item_offer_feed_delete_iv, "field 'deleteView'", ImageView.class);
    target.flairPickerView = Utils.findRequiredViewAsType(source, R.id.item_offer_feed_flair_picker_view, "field 'flairPickerView'", FlairPickerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding, since the fields below were already cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.waiterName = null;
    target.avatarImageView = null;
    target.restName = null;
    target.availabilityView = null;
    target.requestButton = null;
    target.messageTextView = null;
    target.imageView = null;
    target.deleteView = null;
    target.flairPickerView = null;

    // Dropping the holder reference marks the binding as spent.
    this.target = null;
  }
}
