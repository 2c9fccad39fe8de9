/*
 * Connects MyFollowersFragment's five view fields to its inflated layout and releases them again.
 * The constructor is reached through ButterKnife.bind in onCreateView. It looks up each id in the
 * source view and assigns the view to the fragment. unbind, called from onDestroyView, sets every
 * field back to null and drops the target reference.
 */
package com.melroro.android.myfollowers;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class MyFollowersFragment_ViewBinding<T extends MyFollowersFragment> implements Unbinder {
  protected T target;

  public MyFollowersFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_my_followers_toolbar, "field 'toolbar'", Toolbar.class);
    // progressLayout and container are plain View fields, so the untyped lookup is enough. It
    // still throws if the id is absent.
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.container = Utils.findRequiredView(source, R.id.fragment_my_followers_container, "field 'container'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_my_followers_rv, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_my_followers_swrl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.progressLayout = null;
    target.container = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    // Clearing target is what makes a repeated unbind detectable above.
    this.target = null;
  }
}
