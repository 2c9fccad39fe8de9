/*
 * Binds ProfileWaiterFragment's view fields to views found by id in the inflated layout, and
 * unbind clears them again. It must be built after the layout exists and unbound once when the
 * views are released.
 */
package com.melroro.android.profilewaiter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class ProfileWaiterFragment_ViewBinding<T extends ProfileWaiterFragment> implements Unbinder {
  protected T target;

  public ProfileWaiterFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has the wrong type, and the quoted
    // field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_profile_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_profile_rv, "field 'recyclerView'", RecyclerView.class);
    target.requestButton = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_public_profile_request_btn, "field 'requestButton'", Button.class);
    // These three fields use the plain View type, so no cast is checked.
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.container = Utils.findRequiredView(source, R.id.waiter_public_profile_container, "field 'container'");
    target.descBanner = Utils.findRequiredView(source, R.id.dialog_flair_desc_banner, "field 'descBanner'");
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.dialog_flair_desc_tv, "field 'descTextView'", TextView.class);
    target.descImageView = Utils.findRequiredViewAsType(source, R.id.dialog_flair_desc_iv, "field 'descImageView'", ImageView.class);
    target.descNameTextView = Utils.findRequiredViewAsType(source, R.id.dialog_flair_desc_name_tv, "field 'descNameTextView'", TextView.class);
    target.paymentDialog = Utils.findRequiredView(source, R.id.dialog_payment, "field 'paymentDialog'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target doubles as the bound flag, so calling unbind a second time throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the fragment's references to the old view tree.
    target.toolbar = null;
    target.recyclerView = null;
    target.requestButton = null;
    target.progressLayout = null;
    target.container = null;
    target.descBanner = null;
    target.descTextView = null;
    target.descImageView = null;
    target.descNameTextView = null;
    target.paymentDialog = null;

    this.target = null;
  }
}
