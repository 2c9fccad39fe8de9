/*
 * Fills the three view fields of a SearchWidget by id from a source view, failing if any view is
 * missing or of the wrong type, and sets them back to null on unbind.
 */
package com.melroro.android.ui.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class SearchWidget_ViewBinding<T extends SearchWidget> implements Unbinder {
  protected T target;

  public SearchWidget_ViewBinding(T target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.widget_search_edittext, "field 'editText'", EditText.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.widget_search_clear_btn, "field 'clearButton'", ImageButton.class);
    target.filterButton = Utils.findRequiredViewAsType(source, R.id.widget_search_filter_btn, "field 'filterButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.clearButton = null;
    target.filterButton = null;

    this.target = null;
  }
}
