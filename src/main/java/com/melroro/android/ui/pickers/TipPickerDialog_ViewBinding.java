/*
 * Sets and clears the three view fields of a TipPickerDialog: the constructor looks each up by id
 * in the inflated view, and unbind sets them back to null.
 */
package com.melroro.android.ui.pickers;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.CircleLayout;

public class TipPickerDialog_ViewBinding<T extends TipPickerDialog> implements Unbinder {
  protected T target;

  public TipPickerDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.fab = Utils.findRequiredViewAsType(source, R.id.dialog_flair_fab, "field 'fab'", Button.class);
    target.circleLayout = Utils.findRequiredViewAsType(source, R.id.dialog_tip_circle_layout, "field 'circleLayout'", CircleLayout.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.dialog_tip_close_ib, "field 'closeButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fab = null;
    target.circleLayout = null;
    target.closeButton = null;

    this.target = null;
  }
}
