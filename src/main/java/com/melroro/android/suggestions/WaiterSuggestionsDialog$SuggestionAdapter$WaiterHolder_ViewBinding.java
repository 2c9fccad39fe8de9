/*
 * Connects the five views of one suggestion row to the WaiterHolder fields and clears them again.
 * The constructor looks up each view by id in the row layout and casts it, and it throws with a
 * message naming the field if a view is missing or has another type. unbind nulls every field and
 * then the target, so the holder keeps no view references.
 */
package com.melroro.android.suggestions;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.ui.widgets.ProperRatingBar;

public class WaiterSuggestionsDialog$SuggestionAdapter$WaiterHolder_ViewBinding<T extends WaiterSuggestionsDialog.SuggestionAdapter.WaiterHolder> implements Unbinder {
  protected T target;

  public WaiterSuggestionsDialog$SuggestionAdapter$WaiterHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.roundedImageView = Utils.findRequiredViewAsType(source, R.id.item_waiter_suggestion_riv, "field 'roundedImageView'", RoundedImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.item_waiter_suggestion_name_tv, "field 'nameTextView'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.item_waiter_suggestion_prb, "field 'ratingBar'", ProperRatingBar.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.item_waiter_suggestion_info_tv, "field 'infoTextView'", TextView.class);
    target.followToggle = Utils.findRequiredViewAsType(source, R.id.item_waiter_suggestion_follow_tb, "field 'followToggle'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulled target, so a second call ends here with an exception and each
    // binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roundedImageView = null;
    target.nameTextView = null;
    target.ratingBar = null;
    target.infoTextView = null;
    target.followToggle = null;

    this.target = null;
  }
}
