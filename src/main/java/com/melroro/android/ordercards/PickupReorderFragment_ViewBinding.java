/*
 * Binds the fragment's five view fields by ID from the inflated layout and clears them again,
 * acting as the Unbinder the fragment keeps.
 */
package com.melroro.android.ordercards;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class PickupReorderFragment_ViewBinding<T extends PickupReorderFragment> implements Unbinder {
  protected T target;

  public PickupReorderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source, and the typed lookups also cast to the
    // field's class, so a layout mismatch fails at bind time.
    target.formContainer = Utils.findRequiredView(source, R.id.reorder_cards_form_container, "field 'formContainer'");
    target.fromEditText = Utils.findRequiredViewAsType(source, R.id.reorder_cards_from_et, "field 'fromEditText'", EditText.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.waiter_cards_reorder_fab, "field 'mFab'", Button.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_waiter_reorder_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.formContainer = null;
    target.fromEditText = null;
    target.mFab = null;
    target.progressLayout = null;
    target.toolbar = null;

    this.target = null;
  }
}
