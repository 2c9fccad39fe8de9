/*
 * Looks up the offers fragment's recycler view, swipe-refresh layout and progress layout in a root
 * view and stores them in its fields, and unbind sets those fields back to null.
 */
package com.melroro.android.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class OffersFeedFragment_ViewBinding<T extends OffersFeedFragment> implements Unbinder {
  protected T target;

  public OffersFeedFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing from source, and the quoted text names the
    // field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.offers_feed_rv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.offers_feed_srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refreshLayout = null;
    target.progressLayout = null;

    this.target = null;
  }
}
