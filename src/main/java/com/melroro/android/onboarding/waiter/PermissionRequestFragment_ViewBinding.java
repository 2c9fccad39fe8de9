/*
 * Looks up the four views of PermissionRequestFragment in the inflated layout and assigns them to
 * its fields. On unbind it sets those fields back to null so the fragment keeps no references to a
 * destroyed view.
 */
package com.melroro.android.onboarding.waiter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class PermissionRequestFragment_ViewBinding<T extends PermissionRequestFragment> implements Unbinder {
  protected T target;

  public PermissionRequestFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has another view type, and the
    // message names the field.
    target.firstStepTextView = Utils.findRequiredViewAsType(source, R.id.waiter_perm_request_step1_tv, "field 'firstStepTextView'", TextView.class);
    target.secStepTextView = Utils.findRequiredViewAsType(source, R.id.waiter_perm_request_step2_tv, "field 'secStepTextView'", TextView.class);
    target.locationButton = Utils.findRequiredViewAsType(source, R.id.fragment_permission_request_location_btn, "field 'locationButton'", ImageButton.class);
    target.contactButton = Utils.findRequiredViewAsType(source, R.id.fragment_permission_request_contact_btn, "field 'contactButton'", ImageButton.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Because target is cleared below, a second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.firstStepTextView = null;
    target.secStepTextView = null;
    target.locationButton = null;
    target.contactButton = null;

    this.target = null;
  }
}
