/*
 * Finds the four views of the rebate row by resource id inside the source view, assigns them to
 * the rebate holder's fields and sets them to null in unbind. Like the binding for ordinary rows,
 * it keeps the target only until unbind, so a second unbind throws.
 */
package com.melroro.android.inbox;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class InboxConsumerFragment$InboxAdapter$RebateHolder_ViewBinding<T extends InboxConsumerFragment.InboxAdapter.RebateHolder> implements Unbinder {
  protected T target;

  public InboxConsumerFragment$InboxAdapter$RebateHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_inbox_rebate_iv, "field 'imageView'", RoundedImageView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.item_inbox_rebate_body_tv, "field 'bodyTextView'", TextView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.item_inbox_rebate_header_tv, "field 'headerTextView'", TextView.class);
    target.paypalButton = Utils.findRequiredViewAsType(source, R.id.item_inbox_rebate_paypal_btn, "field 'paypalButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing here keeps a second call from passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.bodyTextView = null;
    target.headerTextView = null;
    target.paypalButton = null;

    this.target = null;
  }
}
