/*
 * Connects the fragment's two bound views. The constructor looks up the infinite list by id as an
 * InfiniteRecyclerView and the empty-state view as a plain View. unbind sets both fields and its
 * own target to null, and the fragment's onDestroyView calls it through its stored Unbinder.
 */
package com.melroro.android.earnings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.InfiniteRecyclerView;

public class ReferralHistoryFragment_ViewBinding<T extends ReferralHistoryFragment> implements Unbinder {
  protected T target;

  public ReferralHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.infiniteRecyclerView = Utils.findRequiredViewAsType(source, R.id.referral_history_infiniterv, "field 'infiniteRecyclerView'", InfiniteRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.referral_history_empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again after clearing throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.infiniteRecyclerView = null;
    target.emptyView = null;

    this.target = null;
  }
}
