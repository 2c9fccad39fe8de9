/*
 * Connects each bound field of PhoneReorderFragment to the view with its id inside the inflated
 * layout, using required lookups, and sets all of them back to null on unbind. The target
 * reference is what allows unbind to succeed only once.
 */
package com.melroro.android.ordercards;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class PhoneReorderFragment_ViewBinding<T extends PhoneReorderFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; it doubles as the marker for whether the bindings are
   * still live.
   */
  protected T target;

  public PhoneReorderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.formContainer = Utils.findRequiredView(source, R.id.reorder_cards_form_container, "field 'formContainer'");
    target.fromEditText = Utils.findRequiredViewAsType(source, R.id.reorder_cards_from_et, "field 'fromEditText'", EditText.class);
    target.ccEditText = Utils.findRequiredViewAsType(source, R.id.reorder_cards_cc_et, "field 'ccEditText'", EditText.class);
    target.numberEditText = Utils.findRequiredViewAsType(source, R.id.reorder_cards_number_et, "field 'numberEditText'", EditText.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.waiter_cards_reorder_fab, "field 'mFab'", Button.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_waiter_reorder_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.formContainer = null;
    target.fromEditText = null;
    target.ccEditText = null;
    target.numberEditText = null;
    target.mFab = null;
    target.progressLayout = null;
    target.toolbar = null;

    // Dropping the reference releases the fragment and makes any later unbind call throw.
    this.target = null;
  }
}
