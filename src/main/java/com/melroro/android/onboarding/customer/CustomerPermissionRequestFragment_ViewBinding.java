/*
 * Binds this fragment's three views to its fields by resource ID and clears them again on unbind.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, and names the field in
 * its message. unbind is meant to be called once: it nulls the fields and drops the target.
 */
package com.melroro.android.onboarding.customer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class CustomerPermissionRequestFragment_ViewBinding<T extends CustomerPermissionRequestFragment> implements Unbinder {
  protected T target;

  public CustomerPermissionRequestFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.reasoningTextView = Utils.findRequiredViewAsType(source, R.id.fragment_permission_request_tv, "field 'reasoningTextView'", TextView.class);
    target.locationButton = Utils.findRequiredViewAsType(source, R.id.fragment_permission_request_location_btn, "field 'locationButton'", Button.class);
    target.contactButton = Utils.findRequiredViewAsType(source, R.id.fragment_permission_request_contact_btn, "field 'contactButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reasoningTextView = null;
    target.locationButton = null;
    target.contactButton = null;

    this.target = null;
  }
}
