/*
 * Binds the flairs card holder's RecyclerView. The constructor finds it under source and stores it
 * on the holder. unbind nulls that field and the held target, after which a second unbind throws.
 */
package com.melroro.android.profilewaiter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

/**
 * Looks up the flairs card's list in source and clears them again in unbind().
 */
public class ProfileWaiterFragment$OffersCardAdapter$FlairRecyclerHolder_ViewBinding<T extends ProfileWaiterFragment.OffersCardAdapter.FlairRecyclerHolder> implements Unbinder {
  protected T target;

  public ProfileWaiterFragment$OffersCardAdapter$FlairRecyclerHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws with the field name in the message if the id is missing or is not a RecyclerView.
    target.flairRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_flairs_rv, "field 'flairRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flairRecyclerView = null;

    this.target = null;
  }
}
