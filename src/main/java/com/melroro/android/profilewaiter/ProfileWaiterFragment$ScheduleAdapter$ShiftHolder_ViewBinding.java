/*
 * Binds a shift cell's day and hours TextViews from source into the holder, and unbind clears both
 * along with the target.
 */
package com.melroro.android.profilewaiter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

/**
 * Looks up the shift cell's day and hours texts in source and clears them again in unbind().
 */
public class ProfileWaiterFragment$ScheduleAdapter$ShiftHolder_ViewBinding<T extends ProfileWaiterFragment.ScheduleAdapter.ShiftHolder> implements Unbinder {
  protected T target;

  public ProfileWaiterFragment$ScheduleAdapter$ShiftHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must resolve to TextViews, or binding stops with an error naming the field.
    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.item_schedule_shift_day_tv, "field 'dayTextView'", TextView.class);
    target.shiftTextView = Utils.findRequiredViewAsType(source, R.id.item_schedule_shift_tv, "field 'shiftTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dayTextView = null;
    target.shiftTextView = null;

    this.target = null;
  }
}
