/*
 * Binds RestaurantsMapFragment's info panel: it stores the progress view, the info container and
 * three text views on the target, and wires the close and book views to the fragment's
 * onCloseClicked and onBookTableClicked handlers. The two clickable views are kept in this
 * binding's own fields because the target has no field for them, so unbind() can take their
 * listeners off again. Lookups fail at bind time when an id is missing or a view has the wrong
 * class.
 */
package com.melroro.android.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class RestaurantsMapFragment_ViewBinding<T extends RestaurantsMapFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can detach the listener set in the constructor.
   */
  private View infoCloseView;
  private View infoBookView;

  public RestaurantsMapFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredView(source, R.id.map_progress_bar, "field 'progressBar'");
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.map_info_container_cl, "field 'relativeLayout'", RelativeLayout.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.map_restaurant_info_name_tv, "field 'nameTextView'", TextView.class);
    target.geoTextView = Utils.findRequiredViewAsType(source, R.id.map_restaurant_info_geo_tv, "field 'geoTextView'", TextView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.map_restaurant_info_other_tv, "field 'infoTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.map_info_close_iv, "method 'onCloseClicked'");
    infoCloseView = view;
    // The debouncing listener ignores further taps until its re-enable step has run, so a fast
    // double tap calls onCloseClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_info_book_btn, "method 'onBookTableClicked'");
    infoBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookTableClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.relativeLayout = null;
    target.nameTextView = null;
    target.geoTextView = null;
    target.infoTextView = null;

    // Removing the listeners drops the anonymous classes' references to the target, which the
    // views would otherwise keep alive.
    infoCloseView.setOnClickListener(null);
    infoCloseView = null;
    infoBookView.setOnClickListener(null);
    infoBookView = null;

    this.target = null;
  }
}
