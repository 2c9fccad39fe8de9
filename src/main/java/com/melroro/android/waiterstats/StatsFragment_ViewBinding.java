/*
 * ButterKnife binding that fills the fragment's view fields from an inflated layout and empties
 * them again. ButterKnife.bind returns this object as the fragment's Unbinder, and the fragment
 * calls unbind in onDestroyView. The binding keeps its own reference to the fragment, and unbind
 * drops it, so one instance can clear the fields only once. Between those two calls the fields
 * hold real views; afterwards each is null, which the fragment's progress code checks for.
 */
package com.melroro.android.waiterstats;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.ProperRatingBar;

public class StatsFragment_ViewBinding<T extends StatsFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so a layout lacking one of these ids fails at bind time instead of
   * leaving a null field to fail later.
   */
  public StatsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The type-checked variant also verifies that the found view matches the declared field type,
    // such as Toolbar or ProperRatingBar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.waiter_stats_toolbar, "field 'toolbar'", Toolbar.class);
    // progressLayout and container are plain View fields, so no type check is needed.
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.container = Utils.findRequiredView(source, R.id.waiter_stats_container, "field 'container'");
    target.flair2Count = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_prof_flair2, "field 'flair2Count'", TextView.class);
    target.flair3Count = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_prof_flair3, "field 'flair3Count'", TextView.class);
    target.flair4Count = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_prof_flair4, "field 'flair4Count'", TextView.class);
    target.flair5Count = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_prof_flair5, "field 'flair5Count'", TextView.class);
    target.flair6Count = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_prof_flair6, "field 'flair6Count'", TextView.class);
    target.flair7Count = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_prof_flair7, "field 'flair7Count'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_profile_rb, "field 'ratingBar'", ProperRatingBar.class);
    target.followersTextView = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_profile_followers_tv, "field 'followersTextView'", TextView.class);
    target.requestsTextView = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_profile_requests_tv, "field 'requestsTextView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call fails loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the destroyed view hierarchy while the fragment instance itself
    // may live on.
    target.toolbar = null;
    target.progressLayout = null;
    target.container = null;
    target.flair2Count = null;
    target.flair3Count = null;
    target.flair4Count = null;
    target.flair5Count = null;
    target.flair6Count = null;
    target.flair7Count = null;
    target.ratingBar = null;
    target.followersTextView = null;
    target.requestsTextView = null;

    // Dropping the target both releases the fragment and arms the double-unbind check above.
    this.target = null;
  }
}
