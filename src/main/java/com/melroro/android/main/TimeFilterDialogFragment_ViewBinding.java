/*
 * Binds TimeFilterDialogFragment's progress layout, toolbar, three spinners and fab from the
 * inflated dialog layout, and fails at bind time when an id is missing or a view has another
 * class. The fragment keeps the returned Unbinder and calls unbind() in onDestroyView, which
 * clears those six fields; a second unbind() throws.
 */
package com.melroro.android.main;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class TimeFilterDialogFragment_ViewBinding<T extends TimeFilterDialogFragment> implements Unbinder {
  protected T target;

  public TimeFilterDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The progress layout is looked up without a type check because the fragment only changes its
    // visibility.
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.dialog_timepicker_filter_toolbar, "field 'toolbar'", Toolbar.class);
    target.daySpinner = Utils.findRequiredViewAsType(source, R.id.dialog_timepicker_filter_day_spinner, "field 'daySpinner'", Spinner.class);
    target.timeSpinner = Utils.findRequiredViewAsType(source, R.id.dialog_timepicker_filter_time_spinner, "field 'timeSpinner'", Spinner.class);
    target.partySpinner = Utils.findRequiredViewAsType(source, R.id.dialog_timepicker_filter_party_spinner, "field 'partySpinner'", Spinner.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.dialog_timepicker_filter_fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressLayout = null;
    target.toolbar = null;
    target.daySpinner = null;
    target.timeSpinner = null;
    target.partySpinner = null;
    target.fab = null;

    this.target = null;
  }
}
