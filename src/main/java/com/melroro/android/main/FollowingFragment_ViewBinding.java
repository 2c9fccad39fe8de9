/*
 * Connects a FollowingFragment to its inflated layout. The constructor looks up three required
 * views into the target's fields and attaches click listeners to two more views that call
 * onActionClicked and onHeaderClicked. Those two views are kept in private fields so unbind can
 * detach their listeners. unbind nulls every reference, including target, so a second call throws
 * IllegalStateException.
 */
package com.melroro.android.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class FollowingFragment_ViewBinding<T extends FollowingFragment> implements Unbinder {
  protected T target;

  private View emptyFollowingActionView;

  private View waiterSuggHeaderView;

  public FollowingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not in source; the quoted string names the field or
    // method in that error message.
    target.emptyState = Utils.findRequiredView(source, R.id.following_empty_state, "field 'emptyState'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.following_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.following_swipe_refresh_l, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.empty_following_action, "method 'onActionClicked'");
    emptyFollowingActionView = view;
    // Debounced so that a burst of rapid taps does not trigger the action once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.following_waiter_sugg_header_view, "method 'onHeaderClicked'");
    waiterSuggHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyState = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;

    // Listeners are cleared before the view references are dropped, because each anonymous
    // listener captures target and would otherwise keep the fragment reachable from the views.
    emptyFollowingActionView.setOnClickListener(null);
    emptyFollowingActionView = null;
    waiterSuggHeaderView.setOnClickListener(null);
    waiterSuggHeaderView = null;

    this.target = null;
  }
}
