/*
 * Connects the schedule card holder to its views. A RecyclerView, an empty-state view, a name text
 * and an AvailabilityView are found under source and stored on the holder. unbind clears all four
 * and then the target.
 */
package com.melroro.android.profilewaiter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.AvailabilityView;

/**
 * Looks up the schedule card's views in source and clears them again in unbind().
 */
public class ProfileWaiterFragment$OffersCardAdapter$ScheduleHolder_ViewBinding<T extends ProfileWaiterFragment.OffersCardAdapter.ScheduleHolder> implements Unbinder {
  protected T target;

  public ProfileWaiterFragment$OffersCardAdapter$ScheduleHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The list and its empty state are both required, so neither may be missing from the layout.
    target.schedRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_schedule_rv, "field 'schedRecyclerView'", RecyclerView.class);
    // emptyState is fetched without a type check, so any View at this id is accepted.
    target.emptyState = Utils.findRequiredView(source, R.id.item_schedule_empty_state, "field 'emptyState'");
    target.schedNameTextView = Utils.findRequiredViewAsType(source, R.id.item_schedule_tv, "field 'schedNameTextView'", TextView.class);
    target.schedAvailabilityView = Utils.findRequiredViewAsType(source, R.id.item_schedule_av, "field 'schedAvailabilityView'", AvailabilityView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.schedRecyclerView = null;
    target.emptyState = null;
    target.schedNameTextView = null;
    target.schedAvailabilityView = null;

    this.target = null;
  }
}
