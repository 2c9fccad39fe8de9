/*
 * Finds a tutorial card's image view and its title and info text views by id in an inflated view,
 * and stores them into a PageFragment's fields. unbind sets the fields back to null. Each lookup
 * is required, so a missing view or one of the wrong type makes the constructor throw.
 */
package com.melroro.android.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class WaiterTutorialFragment$PageFragment_ViewBinding<T extends WaiterTutorialFragment.PageFragment> implements Unbinder {
  protected T target;

  public WaiterTutorialFragment$PageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.tutorial_card_iv, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tutorial_card_title_tv, "field 'titleTextView'", TextView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.tutorial_card_info_tv, "field 'infoTextView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.titleTextView = null;
    target.infoTextView = null;

    this.target = null;
  }
}
