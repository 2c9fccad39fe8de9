package com.melroro.android.inboxdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

/**
 * Looks up the fragment's message list and progress overlay and clears them again in unbind().
 */
public class InboxDetailFragment_ViewBinding<T extends InboxDetailFragment> implements Unbinder {
  protected T target;

  public InboxDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.inbox_detail_rv, "field 'recyclerView'", RecyclerView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.progressLayout = null;

    this.target = null;
  }
}
