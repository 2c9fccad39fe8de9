/*
 * The constructor binds the toolbar and progress overlay fields of an OffersCreationActivity from
 * the given root view. unbind nulls them and drops the target, so the binding can be cleared only
 * once.
 */
package com.melroro.android.offers;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

/**
 * Looks up the activity's toolbar and progress overlay and clears them again in unbind().
 */
public class OffersCreationActivity_ViewBinding<T extends OffersCreationActivity> implements Unbinder {
  protected T target;

  public OffersCreationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView variants throw if the id is missing from the layout, naming the field in
    // the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.offers_creation_toolbar, "field 'toolbar'", Toolbar.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.progressLayout = null;

    this.target = null;
  }
}
