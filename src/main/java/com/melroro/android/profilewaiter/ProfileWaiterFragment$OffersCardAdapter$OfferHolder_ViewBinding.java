/*
 * Connects an OfferHolder to its row. The constructor assigns the image and message views found
 * under source, and unbind sets both back to null and forgets the holder.
 */
package com.melroro.android.profilewaiter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

/**
 * Looks up the offer row's image and message in source and clears them again in unbind().
 */
public class ProfileWaiterFragment$OffersCardAdapter$OfferHolder_ViewBinding<T extends ProfileWaiterFragment.OffersCardAdapter.OfferHolder> implements Unbinder {
  protected T target;

  public ProfileWaiterFragment$OffersCardAdapter$OfferHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type raises an error that names the field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_profile_offer_msg_iv, "field 'imageView'", ImageView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.item_profile_offer_message_tv, "field 'messageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.messageTextView = null;

    this.target = null;
  }
}
