/*
 * Binds the fragment's recycler, swipe-refresh, empty-state and progress views from an inflated
 * layout into its fields, and clears those fields again on unbind.
 */
package com.melroro.android.inbox;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class InboxConsumerFragment_ViewBinding<T extends InboxConsumerFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if the id is not found under source or, for the typed lookups, if the
     * view has another class; the quoted field name goes into that error message.
     */
    public InboxConsumerFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.inbox_rv, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.inbox_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.emptyState = Utils.findRequiredView(source, R.id.layout_empty_state, "field 'emptyState'");
        target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.emptyState = null;
        target.progressLayout = null;

        // Dropping target is what makes the null check above reject a second unbind.
        this.target = null;
    }
}
