/*
 * Binds the schedule screen's view fields on an AvailabilityFragment from an inflated view. The
 * constructor looks each view up by id in source and stores it on target. unbind() nulls those
 * same fields and drops target, so one binding can be unbound only once.
 */
package com.melroro.android.availability;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

/**
 * Looks up the fragment's schedule screen views in source and clears them again in unbind().
 */
public class AvailabilityFragment_ViewBinding<T extends AvailabilityFragment> implements Unbinder {
  protected T target;

  public AvailabilityFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The findRequired lookups throw if the id is absent from source; the typed ones also throw if
    // the found view is not of the given class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.availability_fragment_toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.availability_fragment_swrl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_my_schedule_rv, "field 'recyclerView'", RecyclerView.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fragment_my_schedule_fab, "field 'floatingActionButton'", FloatingActionButton.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.floatingActionButton = null;
    target.progressLayout = null;

    this.target = null;
  }
}
