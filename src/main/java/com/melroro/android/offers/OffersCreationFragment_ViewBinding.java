/*
 * Binds three views of the offer type step to the fragment's fields by id, and clears those fields
 * again on unbind.
 */
package com.melroro.android.offers;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class OffersCreationFragment_ViewBinding<T extends OffersCreationFragment> implements Unbinder {
  protected T target;

  public OffersCreationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or holds another view type. The quoted
    // text names the field in that error.
    target.fab = Utils.findRequiredViewAsType(source, R.id.offer_create_fab, "field 'fab'", FloatingActionButton.class);
    target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.offer_creation_spinner, "field 'typeSpinner'", Spinner.class);
    target.expirationEditText = Utils.findRequiredViewAsType(source, R.id.offer_expiration_date, "field 'expirationEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fab = null;
    target.typeSpinner = null;
    target.expirationEditText = null;

    this.target = null;
  }
}
