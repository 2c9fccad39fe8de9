/*
 * Binds the rate fragment's toolbar, list, search widget and progress layout from its inflated
 * layout into the fragment's fields, and clears those fields again on unbind.
 */
package com.melroro.android.rate;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.SearchWidget;

public class RateFragment_ViewBinding<T extends RateFragment> implements Unbinder {
  protected T target;

  public RateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, using the quoted field name in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.rate_dialog_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rate_dialog_rv, "field 'recyclerView'", RecyclerView.class);
    target.searchWidget = Utils.findRequiredViewAsType(source, R.id.rate_dialog_sw, "field 'searchWidget'", SearchWidget.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.recyclerView = null;
    target.searchWidget = null;
    target.progressLayout = null;

    this.target = null;
  }
}
