/*
 * Finds each view the fragment needs in the inflated layout by id and assigns it to the matching
 * package-visible field. If a view is missing or has the wrong type, it fails with a message
 * naming the field. unbind sets the same eight fields and the stored target to null, so each
 * binding can be released only once.
 */
package com.melroro.android.rate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class InviteWaiterFragment_ViewBinding<T extends InviteWaiterFragment> implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared; it is null afterwards.
   */
  protected T target;

  public InviteWaiterFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.nameButton = Utils.findRequiredViewAsType(source, R.id.waiter_invite_name_btn, "field 'nameButton'", Button.class);
    target.ccEditText = Utils.findRequiredViewAsType(source, R.id.waiter_invite_cc_et, "field 'ccEditText'", EditText.class);
    target.numberEditText = Utils.findRequiredViewAsType(source, R.id.waiter_invite_number_et, "field 'numberEditText'", EditText.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.waiter_invite_name_et, "field 'nameEditText'", EditText.class);
    target.restNameEditText = Utils.findRequiredViewAsType(source, R.id.waiter_invite_rest_name_et, "field 'restNameEditText'", EditText.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.waiter_invite_done_btn, "field 'doneButton'", Button.class);
    // progressLayout is declared as a plain View, so this lookup has no type to check.
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.waiter_invite_close_btn, "field 'closeButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameButton = null;
    target.ccEditText = null;
    target.numberEditText = null;
    target.nameEditText = null;
    target.restNameEditText = null;
    target.doneButton = null;
    target.progressLayout = null;
    target.closeButton = null;

    this.target = null;
  }
}
