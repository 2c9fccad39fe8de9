/*
 * Butter Knife binding for the waiter card. The constructor finds six views by id and assigns them
 * to the fragment's fields. unbind clears those fields and then its own target.
 */
package com.melroro.android.table;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.ui.widgets.ProperRatingBar;

public class TableRequestWaiterFragment_ViewBinding<T extends TableRequestWaiterFragment> implements Unbinder {
  protected T target;

  public TableRequestWaiterFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the layout lacks the id or the view has
    // another type. The layout inflated in onCreateView must therefore contain all six.
    target.waiterNameTv = Utils.findRequiredViewAsType(source, R.id.table_request_waiter_name_tv, "field 'waiterNameTv'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.fragment_table_request_profile_image, "field 'profileImage'", RoundedImageView.class);
    target.followerTextView = Utils.findRequiredViewAsType(source, R.id.table_request_waiter_follower_tv, "field 'followerTextView'", TextView.class);
    target.properRatingBar = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_profile_rb, "field 'properRatingBar'", ProperRatingBar.class);
    target.scheduleHeaderTextView = Utils.findRequiredViewAsType(source, R.id.table_request_waiter_availability_header_tv, "field 'scheduleHeaderTextView'", TextView.class);
    target.scheduleTextView = Utils.findRequiredViewAsType(source, R.id.table_request_waiter_availability_tv, "field 'scheduleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first call, so a repeat unbind throws. onDestroyView
    // calls this once for each binding made in onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.waiterNameTv = null;
    target.profileImage = null;
    target.followerTextView = null;
    target.properRatingBar = null;
    target.scheduleHeaderTextView = null;
    target.scheduleTextView = null;

    this.target = null;
  }
}
