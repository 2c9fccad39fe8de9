/*
 * A ButterKnife binding for the review activity that assigns the toolbar and view pager from a
 * source view and clears both in unbind.
 */
package com.melroro.android.reviews.customer;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class CustomerReviewActivity_ViewBinding<T extends CustomerReviewActivity> implements Unbinder {
  protected T target;

  public CustomerReviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing or is not of the expected widget type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_customer_toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_customer_review_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.viewPager = null;

    this.target = null;
  }
}
