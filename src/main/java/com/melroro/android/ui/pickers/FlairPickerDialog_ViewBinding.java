/*
 * Binds the dialog's seven view fields to views found by id in the inflated layout and clears them
 * again. ButterKnife.bind in the dialog creates this object and returns it as the Unbinder that
 * onDestroyView later calls.
 */
package com.melroro.android.ui.pickers;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.CircleLayout;

public class FlairPickerDialog_ViewBinding<T extends FlairPickerDialog> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws with the field's name in the message if the id is absent or the view has
   * another type, so the layout must contain all seven views.
   */
  public FlairPickerDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.closeButton = Utils.findRequiredViewAsType(source, R.id.dialog_flair_close, "field 'closeButton'", ImageView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.dialog_flair_fab, "field 'fab'", Button.class);
    target.circleLayout = Utils.findRequiredViewAsType(source, R.id.dialog_flair_circle_layout, "field 'circleLayout'", CircleLayout.class);
    target.descBanner = Utils.findRequiredView(source, R.id.dialog_flair_desc_banner, "field 'descBanner'");
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.dialog_flair_desc_tv, "field 'descTextView'", TextView.class);
    target.descImageView = Utils.findRequiredViewAsType(source, R.id.dialog_flair_desc_iv, "field 'descImageView'", ImageView.class);
    target.descNameTextView = Utils.findRequiredViewAsType(source, R.id.dialog_flair_desc_name_tv, "field 'descNameTextView'", TextView.class);
  }

  /**
   * The dialog null-checks circleLayout and descBanner in delayed callbacks because this method
   * nulls them; a second call throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeButton = null;
    target.fab = null;
    target.circleLayout = null;
    target.descBanner = null;
    target.descTextView = null;
    target.descImageView = null;
    target.descNameTextView = null;

    this.target = null;
  }
}
