/*
 * Binds the fragment's swipe-refresh layout, list and empty-state container from its root view by
 * id. emptyView is a plain View, so it is fetched without a type check. The fragment keeps this as
 * its Unbinder from ButterKnife.bind and calls unbind from onDestroyView. unbind nulls the three
 * fields and the target, so a second call throws IllegalStateException.
 */
package com.melroro.android.thankyounotes;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class ThankNoteFragment_ViewBinding<T extends ThankNoteFragment> implements Unbinder {
  protected T target;

  public ThankNoteFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.note_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.note_rv, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.layout_empty_state, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;

    this.target = null;
  }
}
