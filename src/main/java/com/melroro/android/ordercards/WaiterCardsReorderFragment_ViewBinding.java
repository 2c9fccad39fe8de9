/*
 * Connects a WaiterCardsReorderFragment to its inflated views and later disconnects it. The
 * constructor looks up each required view by id, stores it in the matching fragment field and
 * gives both contact buttons debouncing listeners that call the fragment's handlers. unbind
 * reverses this by nulling the fields, detaching the listeners and dropping the target, so a
 * second unbind throws.
 */
package com.melroro.android.ordercards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class WaiterCardsReorderFragment_ViewBinding<T extends WaiterCardsReorderFragment> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  protected T target;

  /**
   * Holds the phone button so unbind can remove its click listener.
   */
  private View view2131821217;

  /**
   * Holds the in-person button for the same reason.
   */
  private View view2131821216;

  @UiThread
  public WaiterCardsReorderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // its message, so the layout must contain all of these views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_waiter_reorder_toolbar, "field 'toolbar'", Toolbar.class);
    target.formContainer = Utils.findRequiredView(source, R.id.reorder_cards_form_container, "field 'formContainer'");
    target.bizCardLayout = Utils.findRequiredView(source, R.id.reorder_biz_card, "field 'bizCardLayout'");
    target.hintTextView = Utils.findRequiredViewAsType(source, R.id.reorder_card_ask_hint_tv, "field 'hintTextView'", TextView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.reorder_cards_info_tv, "field 'infoTextView'", TextView.class);
    target.bizCardAmountTextView = Utils.findRequiredViewAsType(source, R.id.business_card_amount_tv, "field 'bizCardAmountTextView'", TextView.class);
    target.promoCodeTextView = Utils.findRequiredViewAsType(source, R.id.business_card_promo_code_tv, "field 'promoCodeTextView'", TextView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    view = Utils.findRequiredView(source, R.id.waiter_cards_reorder_phone_btn, "method 'onPhoneButtonClicked'");
    view2131821217 = view;
    // The debouncing listener drops rapid repeat taps before they reach the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.waiter_cards_reorder_in_person_btn, "method 'onInPersonButtonClicked'");
    view2131821216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInPersonButtonClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Clearing twice is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.formContainer = null;
    target.bizCardLayout = null;
    target.hintTextView = null;
    target.infoTextView = null;
    target.bizCardAmountTextView = null;
    target.promoCodeTextView = null;
    target.progressLayout = null;

    // Detaching the listeners stops the buttons from keeping the fragment reachable after its view
    // is destroyed.
    view2131821217.setOnClickListener(null);
    view2131821217 = null;
    view2131821216.setOnClickListener(null);
    view2131821216 = null;

    this.target = null;
  }
}
