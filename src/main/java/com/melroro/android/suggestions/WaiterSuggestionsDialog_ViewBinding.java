/*
 * Binds the dialog's own views. The constructor fills toolbar, recyclerView, progressLayout and
 * doneButton from the inflated dialog layout and throws if an id is absent or, for the three typed
 * lookups, has the wrong type. progressLayout is looked up as a plain View, so no cast is checked
 * for it. unbind clears all four fields and the target.
 */
package com.melroro.android.suggestions;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class WaiterSuggestionsDialog_ViewBinding<T extends WaiterSuggestionsDialog> implements Unbinder {
  protected T target;

  public WaiterSuggestionsDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.waiter_suggestions_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.waiter_suggestions_rv, "field 'recyclerView'", RecyclerView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.waiter_suggestions_done_btn, "field 'doneButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulled target, so a second call throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.recyclerView = null;
    target.progressLayout = null;
    target.doneButton = null;

    this.target = null;
  }
}
