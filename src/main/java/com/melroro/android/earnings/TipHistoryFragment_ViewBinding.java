/*
 * Attaches the tip history fragment's recycler view and empty view from its inflated layout and
 * clears them on unbind. The fragment keeps this Unbinder and calls it in onDestroyView.
 */
package com.melroro.android.earnings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.InfiniteRecyclerView;

public class TipHistoryFragment_ViewBinding<T extends TipHistoryFragment> implements Unbinder {
  protected T target;

  public TipHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.infiniteRecyclerView = Utils.findRequiredViewAsType(source, R.id.tip_history_infiniterv, "field 'infiniteRecyclerView'", InfiniteRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.tip_history_empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.infiniteRecyclerView = null;
    target.emptyView = null;

    this.target = null;
  }
}
