/*
 * Fills the fragment's five view fields from a root view by id and clears them again on unbind.
 * The ButterKnife lookups throw if a required view is missing or has the wrong type.
 */
package com.melroro.android.invite;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class MenuInviteFragment_ViewBinding<T extends MenuInviteFragment> implements Unbinder {
  protected T target;

  public MenuInviteFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.menu_invite_toolbar, "field 'toolbar'", Toolbar.class);
    target.smsButton = Utils.findRequiredView(source, R.id.menu_invite_sms_iv, "field 'smsButton'");
    target.fbButton = Utils.findRequiredView(source, R.id.menu_invite_fb_iv, "field 'fbButton'");
    target.moreButton = Utils.findRequiredView(source, R.id.menu_invite_more_iv, "field 'moreButton'");
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.menu_invite_label_tv, "field 'labelTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.smsButton = null;
    target.fbButton = null;
    target.moreButton = null;
    target.labelTextView = null;

    // The target reference is dropped so that a repeated unbind can be detected.
    this.target = null;
  }
}
