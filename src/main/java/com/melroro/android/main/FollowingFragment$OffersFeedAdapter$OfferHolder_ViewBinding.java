/*
 * Attaches the eight row views of an offer holder to its fields and later detaches them. The
 * constructor finds each view by id inside source and stores it on the target. The lookup is
 * strict: a missing view or one of the wrong type throws instead of leaving the field null.
 * unbind() clears every field and the stored target. A second unbind() therefore throws rather
 * than silently doing nothing.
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

public class FollowingFragment$OffersFeedAdapter$OfferHolder_ViewBinding<T extends FollowingFragment.OffersFeedAdapter.OfferHolder> implements Unbinder {
  /**
   * Holder whose fields are filled. It is non-null from construction until the first unbind().
   */
  protected T target;

  public FollowingFragment$OffersFeedAdapter$OfferHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears only in the exception message when the id is absent from the
    // item layout.
    target.waiterName = Utils.findRequiredViewAsType(source, R.id.item_offer_waiter_name, "field 'waiterName'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.item_offer_avatar, "field 'avatarImageView'", RoundedImageView.class);
    target.restName = Utils.findRequiredViewAsType(source, R.id.item_offer_rest_name, "field 'restName'", TextView.class);
    target.availabilityView = Utils.findRequiredViewAsType(source, R.id.item_offer_availability, "field 'availabilityView'", AvailabilityView.class);
    target.requestButton = Utils.findRequiredViewAsType(source, R.id.item_offer_waiter_request_button, "field 'requestButton'", Button.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.item_offer_message_tv, "field 'messageTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_offer_msg_iv, "field 'imageView'", ImageView.class);
    target.flairPickerView = Utils.findRequiredViewAsType(source, R.id.item_offer_feed_flair_picker_view, "field 'flairPickerView'", FlairPickerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null target is the marker for an earlier unbind(), so repeat calls fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.waiterName = null;
    target.avatarImageView = null;
    target.restName = null;
    target.availabilityView = null;
    target.requestButton = null;
    target.messageTextView = null;
    target.imageView = null;
    target.flairPickerView = null;

    // Dropping the target also releases this binding's reference to the holder.
    this.target = null;
  }
}
