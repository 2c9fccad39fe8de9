/*
 * Connects RestaurantsFragment's fields to the views of its inflated layout and releases them
 * again. The constructor looks up each view by id in source, checks its class and stores it on the
 * target, so a missing id or a wrong view class fails at bind time with a message naming the
 * field. It also reads the platform's short animation duration into the fragment. unbind() clears
 * the same view fields and then the target, so each binding can be unbound only once.
 */
package com.melroro.android.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.SearchWidget;

public class RestaurantsFragment_ViewBinding<T extends RestaurantsFragment> implements Unbinder {
  protected T target;

  /**
   * Only target is kept, until unbind(); source is used for the lookups here and is not stored.
   */
  public RestaurantsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mainRecyclerView = Utils.findRequiredViewAsType(source, R.id.rest_recyclerview, "field 'mainRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rest_swipe_rl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.searchToolbar = Utils.findRequiredViewAsType(source, R.id.rest_search_toolbar, "field 'searchToolbar'", Toolbar.class);
    target.searchWidget = Utils.findRequiredViewAsType(source, R.id.rest_search_widget, "field 'searchWidget'", SearchWidget.class);
    target.filterTextView = Utils.findRequiredViewAsType(source, R.id.fragment_restaurants_time_filter_tv, "field 'filterTextView'", TextView.class);
    target.searchContainer = Utils.findRequiredView(source, R.id.fragment_restaurants_search_container, "field 'searchContainer'");
    target.emptyStateLayout = Utils.findRequiredView(source, R.id.fragment_restaurants_empty_state, "field 'emptyStateLayout'");
    target.emptyStateTextView = Utils.findRequiredViewAsType(source, R.id.fragment_restaurants_empty_state_tv, "field 'emptyStateTextView'", TextView.class);
    target.waiterRateTextView = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_rate_banner, "field 'waiterRateTextView'", TextView.class);

    // Read once from the framework's config_shortAnimTime resource; unlike the view fields it is a
    // plain int and is not reset in unbind().
    target.SHORT_ANIMATION = source.getResources().getInteger(android.R.integer.config_shortAnimTime);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() on the same binding throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainRecyclerView = null;
    target.refreshLayout = null;
    target.searchToolbar = null;
    target.searchWidget = null;
    target.filterTextView = null;
    target.searchContainer = null;
    target.emptyStateLayout = null;
    target.emptyStateTextView = null;
    target.waiterRateTextView = null;

    this.target = null;
  }
}
