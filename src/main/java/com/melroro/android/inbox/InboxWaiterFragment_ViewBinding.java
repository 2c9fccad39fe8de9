/*
 * Wires a fragment's pull-to-refresh layout, list and empty-state view from its inflated layout,
 * and sends clicks on the empty-state action view to openPostScreen. The action view is kept in a
 * field so unbind can detach its listener later. Unbind clears all of this and throws if called a
 * second time.
 */
package com.melroro.android.inbox;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class InboxWaiterFragment_ViewBinding<T extends InboxWaiterFragment> implements Unbinder {
  protected T target;

  private View view2131821446;

  public InboxWaiterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.inbox_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.inbox_rv, "field 'recyclerView'", RecyclerView.class);
    target.emptyState = Utils.findRequiredView(source, R.id.layout_empty_state, "field 'emptyState'");
    View view;
    // The action view is required too; a layout without it makes the constructor fail, and the
    // description names the method it feeds.
    view = Utils.findRequiredView(source, R.id.fragment_inbox_waiter_empty_state_action, "method 'openPostScreen'");
    view2131821446 = view;
    // The debouncing listener drops rapid repeat clicks before calling openPostScreen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPostScreen(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyState = null;

    // Detaching the listener stops the view from holding the fragment through the click handler.
    view2131821446.setOnClickListener(null);
    view2131821446 = null;

    this.target = null;
  }
}
