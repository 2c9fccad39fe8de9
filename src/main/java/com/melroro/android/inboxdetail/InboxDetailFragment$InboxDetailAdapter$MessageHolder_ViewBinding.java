/*
 * Looks up the four child views of one inbox message row by resource id and assigns them to the
 * matching fields of the holder. The constructor does all lookups at once; unbind sets each field
 * back to null and then drops the target, so a second unbind throws.
 */
package com.melroro.android.inboxdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class InboxDetailFragment$InboxDetailAdapter$MessageHolder_ViewBinding<T extends InboxDetailFragment.InboxDetailAdapter.MessageHolder> implements Unbinder {
  protected T target;

  public InboxDetailFragment$InboxDetailAdapter$MessageHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if no view has the id or the view is not of the given class; the quoted
    // field name is used in that error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_inbox_tablerequest_iv, "field 'imageView'", RoundedImageView.class);
    target.tsTextView = Utils.findRequiredViewAsType(source, R.id.item_inbox_tablerequest_ts_tv, "field 'tsTextView'", TextView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.item_inbox_tablerequest_body_tv, "field 'bodyTextView'", TextView.class);
    target.btnContainer = Utils.findRequiredViewAsType(source, R.id.item_inbox_tablerequest_btn_container, "field 'btnContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.tsTextView = null;
    target.bodyTextView = null;
    target.btnContainer = null;

    this.target = null;
  }
}
