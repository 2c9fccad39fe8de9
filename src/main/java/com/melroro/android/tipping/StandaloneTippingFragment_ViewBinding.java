/*
 * Binds the tipping fragment's toolbar, circle layout, submit button, payment dialog and progress
 * layout from the inflated view into the fragment's fields, and sets those fields back to null on
 * unbind.
 */
package com.melroro.android.tipping;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.CircleLayout;

public class StandaloneTippingFragment_ViewBinding<T extends StandaloneTippingFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a layout missing any of these ids fails with an exception whose
   * text names the field it was meant for.
   */
  public StandaloneTippingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.standlone_tipping_toolbar, "field 'toolbar'", Toolbar.class);
    target.circleLayout = Utils.findRequiredViewAsType(source, R.id.stadalone_tipping_circlelayout, "field 'circleLayout'", CircleLayout.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.standalone_tipping_submit_btn, "field 'submitButton'", Button.class);
    target.paymentDialog = Utils.findRequiredView(source, R.id.dialog_payment, "field 'paymentDialog'");
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding works once, because the last step clears the target, and a second call then lands
    // here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.circleLayout = null;
    target.submitButton = null;
    target.paymentDialog = null;
    target.progressLayout = null;

    this.target = null;
  }
}
