/*
 * Binds the request fragment's views from its inflated layout into its fields and clears them
 * again. The constructor looks up each id under source and stores the typed view on the target.
 * unbind nulls those same fields and then its own target reference, so each binding can be
 * released once.
 */
package com.melroro.android.table;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.HorizontalRangeView;
import com.melroro.android.ui.widgets.PageTutorialIndicatorView;
import com.melroro.android.ui.widgets.ProperRatingBar;

public class TableRequestFragment_ViewBinding<T extends TableRequestFragment> implements Unbinder {
  protected T target;

  /**
   * source is the root to search, normally the fragment's inflated view; every id below must be
   * found inside it.
   */
  public TableRequestFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the named class; the
    // quoted field name goes into that error message.
    target.mRestNameTextView = Utils.findRequiredViewAsType(source, R.id.layout_table_request_restaurant_name_tv, "field 'mRestNameTextView'", TextView.class);
    target.mRestInfoTextView = Utils.findRequiredViewAsType(source, R.id.layout_table_request_restaurant_info_tv, "field 'mRestInfoTextView'", TextView.class);
    target.mRestRating = Utils.findRequiredViewAsType(source, R.id.layout_table_request_restaurant_rb, "field 'mRestRating'", ProperRatingBar.class);
    // The ImageButton field name mentions Yelp but only the view is bound here; no click handling
    // is attached in this class.
    target.mRestYelpButton = Utils.findRequiredViewAsType(source, R.id.layout_table_request_restaurant_yelp_btn, "field 'mRestYelpButton'", ImageButton.class);
    target.mRestReviewTextView = Utils.findRequiredViewAsType(source, R.id.layout_table_request_restaurant_review_tv, "field 'mRestReviewTextView'", TextView.class);
    target.mRestCuisineImageView = Utils.findRequiredViewAsType(source, R.id.layout_table_request_restaurant_iv, "field 'mRestCuisineImageView'", ImageView.class);
    target.mDateButton = Utils.findRequiredViewAsType(source, R.id.table_request_date_btn, "field 'mDateButton'", Button.class);
    target.mTimeButton = Utils.findRequiredViewAsType(source, R.id.table_request_time_btn, "field 'mTimeButton'", Button.class);
    target.mNumberButton = Utils.findRequiredViewAsType(source, R.id.table_request_number_btn, "field 'mNumberButton'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_table_request_toolbar, "field 'toolbar'", Toolbar.class);
    // container, progressLayout and emptyStateView use the untyped lookup, so any View with that
    // id is accepted without a cast check.
    target.container = Utils.findRequiredView(source, R.id.fragment_table_request_container, "field 'container'");
    target.waiterContainer = Utils.findRequiredViewAsType(source, R.id.fragment_table_request_waiter_container, "field 'waiterContainer'", ViewGroup.class);
    // The range view, indicator and pager are bound as three separate views; this class does not
    // link them to each other.
    target.viewPagerRange = Utils.findRequiredViewAsType(source, R.id.fragment_table_request_viewpager_range, "field 'viewPagerRange'", HorizontalRangeView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.fragment_table_request_viewpager_indicator, "field 'indicatorView'", PageTutorialIndicatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_table_request_viewpager, "field 'viewPager'", ViewPager.class);
    target.waiterTitleTextView = Utils.findRequiredViewAsType(source, R.id.fragment_table_request_waiter_title_tv, "field 'waiterTitleTextView'", TextView.class);
    // layout_progress has no fragment-specific prefix, so it must exist in whatever layout tree
    // source holds.
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.table_request_submit_btn, "field 'mSubmitButton'", Button.class);
    target.emptyStateView = Utils.findRequiredView(source, R.id.fragment_table_request_empty_state, "field 'emptyStateView'");
  }

  @Override
  public void unbind() {
    // A local copy is checked and cleared, so a second unbind finds target already null and throws
    // instead of nulling fields twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the fragment keeps no references to
    // views after unbinding. A new binding needs a matching null in this list.
    target.mRestNameTextView = null;
    target.mRestInfoTextView = null;
    target.mRestRating = null;
    target.mRestYelpButton = null;
    target.mRestReviewTextView = null;
    target.mRestCuisineImageView = null;
    target.mDateButton = null;
    target.mTimeButton = null;
    target.mNumberButton = null;
    target.toolbar = null;
    target.container = null;
    target.waiterContainer = null;
    target.viewPagerRange = null;
    target.indicatorView = null;
    target.viewPager = null;
    target.waiterTitleTextView = null;
    target.progressLayout = null;
    target.mSubmitButton = null;
    target.emptyStateView = null;

    // Clearing target last marks this binding as spent.
    this.target = null;
  }
}
