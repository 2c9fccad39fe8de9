/*
 * Assigns the fragment's view fields from views found by id in the inflated layout, and sends
 * cancel-button clicks to onDoneClicked through a debouncing listener. Each lookup is required, so
 * binding fails if the layout lacks any of these ids. unbind reverses all of this by nulling every
 * bound field, detaching the click listener and dropping the target.
 */
package com.melroro.android.contacts;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class InviteAllFragment_ViewBinding<T extends InviteAllFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the cancel button so unbind can remove its click listener.
   */
  private View view2131821069;

  public InviteAllFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_invite_toolbar, "field 'toolbar'", Toolbar.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.invite_all_header_tv, "field 'headerTextView'", TextView.class);
    target.previewContainer = Utils.findRequiredView(source, R.id.invite_all_preview, "field 'previewContainer'");
    target.msgPreviewTextView = Utils.findRequiredViewAsType(source, R.id.invite_all_msg_preview_tv, "field 'msgPreviewTextView'", TextView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.fragment_invite_all_send_btn, "field 'sendButton'", Button.class);
    // One lookup serves both the field and the click handler; castView then checks that it is a
    // Button.
    view = Utils.findRequiredView(source, R.id.fragment_invite_all_cancel_btn, "field 'cancelButton' and method 'onDoneClicked'");
    target.cancelButton = Utils.castView(view, R.id.fragment_invite_all_cancel_btn, "field 'cancelButton'", Button.class);
    view2131821069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressLayout = null;
    target.toolbar = null;
    target.headerTextView = null;
    target.previewContainer = null;
    target.msgPreviewTextView = null;
    target.sendButton = null;
    target.cancelButton = null;

    view2131821069.setOnClickListener(null);
    view2131821069 = null;

    this.target = null;
  }
}
