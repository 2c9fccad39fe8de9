/*
 * Binds and releases the three view fields of one follower row. The constructor finds each id in
 * the row view and stores it on the holder, and unbind sets them back to null.
 */
package com.melroro.android.myfollowers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class MyFollowersFragment$FollowersAdapter$FollowerHolder_ViewBinding<T extends MyFollowersFragment.FollowersAdapter.FollowerHolder> implements Unbinder {
  protected T target;

  public MyFollowersFragment$FollowersAdapter$FollowerHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.item_follower_name_tv, "field 'nameTextView'", TextView.class);
    target.statTextView = Utils.findRequiredViewAsType(source, R.id.item_follower_stat_tv, "field 'statTextView'", TextView.class);
    target.roundedImageView = Utils.findRequiredViewAsType(source, R.id.item_follower_riv, "field 'roundedImageView'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTextView = null;
    target.statTextView = null;
    target.roundedImageView = null;

    this.target = null;
  }
}
