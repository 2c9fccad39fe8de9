/*
 * Attaches a schedule day-header row's views to its holder. The constructor finds the title text
 * view and the add image view in the row view by id and stores them in the holder's fields. unbind
 * clears both fields and the stored target.
 */
package com.melroro.android.availability;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class AvailabilityFragment$ScheduleAdapter$HeaderHolder_ViewBinding<T extends AvailabilityFragment.ScheduleAdapter.HeaderHolder> implements Unbinder {
  protected T target;

  public AvailabilityFragment$ScheduleAdapter$HeaderHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.item_schedule_header_tv, "field 'headerTextView'", TextView.class);
    target.addImageView = Utils.findRequiredViewAsType(source, R.id.item_schedule_header_add_iv, "field 'addImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already null and throws, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTextView = null;
    target.addImageView = null;

    this.target = null;
  }
}
