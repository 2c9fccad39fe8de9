/*
 * Binds the fragment's view fields by looking up each required id in the inflated view and casting
 * it to the field's type, then clears them on unbind. The constructor fills all seven fields.
 * unbind nulls them and drops the target, so a second unbind throws.
 */
package com.melroro.android.tutorial;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.TWSwipeStack;

public class GuestRebateTutorialFragment_ViewBinding<T extends GuestRebateTutorialFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws, naming the field, if the id is absent or the view has the wrong type, so
   * binding fails immediately rather than leaving a null field.
   */
  public GuestRebateTutorialFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeStack = Utils.findRequiredViewAsType(source, R.id.tutorial_swipestack, "field 'swipeStack'", TWSwipeStack.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navContainer = Utils.findRequiredView(source, R.id.tutorial_nav_container, "field 'navContainer'");
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.tutorial_nav_back_iv, "field 'backImageView'", ImageView.class);
    target.forwardImageView = Utils.findRequiredViewAsType(source, R.id.tutorial_nav_fwd_iv, "field 'forwardImageView'", ImageView.class);
    target.pageTextView = Utils.findRequiredViewAsType(source, R.id.tutorial_nav_page_tv, "field 'pageTextView'", TextView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so repeating it is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeStack = null;
    target.toolbar = null;
    target.navContainer = null;
    target.backImageView = null;
    target.forwardImageView = null;
    target.pageTextView = null;
    target.progressLayout = null;

    // Dropping the target stops the binding from holding the fragment after unbind.
    this.target = null;
  }
}
