/*
 * Binds a FlairHolder's three views from a cell view. The constructor looks each id up under
 * source and assigns the view to the holder. unbind later nulls those fields and drops the holder
 * reference, and each instance can be unbound only once.
 */
package com.melroro.android.profilewaiter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

/**
 * Looks up the flair cell's count, icon and title in source and clears them again in unbind().
 */
public class ProfileWaiterFragment$FlairHolder_ViewBinding<T extends ProfileWaiterFragment.FlairHolder> implements Unbinder {
  protected T target;

  public ProfileWaiterFragment$FlairHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.item_flair_stat_count, "field 'countTextView'", TextView.class);
    target.flairImageView = Utils.findRequiredViewAsType(source, R.id.item_flair_stat_icon, "field 'flairImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_flair_stat_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countTextView = null;
    target.flairImageView = null;
    target.titleTextView = null;

    this.target = null;
  }
}
