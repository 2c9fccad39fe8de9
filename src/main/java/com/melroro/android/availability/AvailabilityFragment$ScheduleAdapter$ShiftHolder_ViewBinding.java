/*
 * Attaches a shift row's views to its holder. The constructor finds three views by id and stores
 * them in the holder's fields, and reads the repeat format string from resources. unbind clears
 * the three view fields and the stored target.
 */
package com.melroro.android.availability;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class AvailabilityFragment$ScheduleAdapter$ShiftHolder_ViewBinding<T extends AvailabilityFragment.ScheduleAdapter.ShiftHolder> implements Unbinder {
  protected T target;

  public AvailabilityFragment$ScheduleAdapter$ShiftHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.availTextView = Utils.findRequiredViewAsType(source, R.id.item_availability_tv, "field 'availTextView'", TextView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.item_availability_edit_btn, "field 'editButton'", Button.class);
    target.subTextView = Utils.findRequiredViewAsType(source, R.id.item_availability_sub_tv, "field 'subTextView'", TextView.class);
    // The string is read from the row view's resources when the holder is bound; unbind does not
    // clear it, only the three view fields.
    target.shiftRepeatFormatText = source.getResources().getString(R.string.format_availability_shift_repeat_subtext);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already null and throws, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.availTextView = null;
    target.editButton = null;
    target.subTextView = null;

    this.target = null;
  }
}
