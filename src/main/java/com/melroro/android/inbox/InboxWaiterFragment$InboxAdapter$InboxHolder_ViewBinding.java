/*
 * Looks up the five views of one inbox row by id inside the row's root view and stores them on the
 * holder, then clears them again on unbind. The constructor fails if any id is missing or has the
 * wrong class, so the row layout must contain all five views. Unbind may run only once per
 * binding.
 */
package com.melroro.android.inbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class InboxWaiterFragment$InboxAdapter$InboxHolder_ViewBinding<T extends InboxWaiterFragment.InboxAdapter.InboxHolder> implements Unbinder {
  protected T target;

  /**
   * Each quoted field description is what the lookup puts in its error message when a view is
   * absent or of another class.
   */
  public InboxWaiterFragment$InboxAdapter$InboxHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_inbox_iv, "field 'imageView'", RoundedImageView.class);
    target.tsTextView = Utils.findRequiredViewAsType(source, R.id.item_inbox_ts_tv, "field 'tsTextView'", TextView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.item_inbox_body_tv, "field 'bodyTextView'", TextView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.item_inbox_header_tv, "field 'headerTextView'", TextView.class);
    target.chevronView = Utils.findRequiredViewAsType(source, R.id.item_inbox_chevron, "field 'chevronView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.imageView = null;
    target.tsTextView = null;
    target.bodyTextView = null;
    target.headerTextView = null;
    target.chevronView = null;

    this.target = null;
  }
}
