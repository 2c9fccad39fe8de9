/*
 * Binds the dialog's six view fields to views in the inflated layout by id, and clears them again
 * on unbind. Each lookup in the constructor is a required one that names the field in its failure
 * message when the id is missing. unbind nulls every field and the stored target.
 */
package com.melroro.android.redeem;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class PromoCodeDialog_ViewBinding<T extends PromoCodeDialog> implements Unbinder {
  protected T target;

  public PromoCodeDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Typed lookups also cast to the field's class, so a layout with a different widget type at
    // one of these ids fails here rather than at first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bizCardAmountTextView = Utils.findRequiredViewAsType(source, R.id.business_card_amount_tv, "field 'bizCardAmountTextView'", TextView.class);
    target.promoCodeEditText = Utils.findRequiredViewAsType(source, R.id.business_card_promo_code_et, "field 'promoCodeEditText'", EditText.class);
    target.promoCodeButton = Utils.findRequiredViewAsType(source, R.id.promo_code_done_btn, "field 'promoCodeButton'", Button.class);
    // These two fields are plain Views, so the lookup needs no cast.
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.dummyView = Utils.findRequiredView(source, R.id.business_card_promo_code_dummy, "field 'dummyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.bizCardAmountTextView = null;
    target.promoCodeEditText = null;
    target.promoCodeButton = null;
    target.progressLayout = null;
    target.dummyView = null;

    this.target = null;
  }
}
