/*
 * Connects the views of the waiter menu layout to the matching fields of a WaiterMenuFragment. The
 * constructor looks up each view by id under the given root and assigns it. unbind() clears those
 * same fields and drops the target. The two calls must run in that order, and once only: a second
 * unbind fails.
 */
package com.melroro.android.main;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class WaiterMenuFragment_ViewBinding<T extends WaiterMenuFragment> implements Unbinder {
  /**
   * Holds the fragment while it is bound; null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each lookup fails with an exception that names the field if the id is missing from the layout;
   * the AsType variants also cast to the declared view class.
   */
  public WaiterMenuFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.scheduleView = Utils.findRequiredView(source, R.id.nav_header_schedule_container, "field 'scheduleView'");
    target.menuView = Utils.findRequiredViewAsType(source, R.id.fragment_waiter_menu_scrollview, "field 'menuView'", NestedScrollView.class);
    target.unverifiedView = Utils.findRequiredViewAsType(source, R.id.unverified_restaurant_view, "field 'unverifiedView'", TextView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.createOfferButton = Utils.findRequiredViewAsType(source, R.id.waiter_menu_create_offer_btn, "field 'createOfferButton'", Button.class);
    target.referralIncentiveTextView = Utils.findRequiredViewAsType(source, R.id.waiter_menu_incentive_info_tv, "field 'referralIncentiveTextView'", TextView.class);
    target.waiterStatsTextView = Utils.findRequiredViewAsType(source, R.id.waiter_menu_stats, "field 'waiterStatsTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.waiter_menu_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the fragment drop its view references once the view hierarchy is
    // gone.
    target.scheduleView = null;
    target.menuView = null;
    target.unverifiedView = null;
    target.progressLayout = null;
    target.createOfferButton = null;
    target.referralIncentiveTextView = null;
    target.waiterStatsTextView = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
