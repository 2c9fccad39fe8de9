/*
 * Binds the cards-order fragment's container view on construction and clears it in unbind, after
 * which a repeated unbind throws.
 */
package com.melroro.android.onboarding.waiter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class WaiterCardsOrderFragment_ViewBinding<T extends WaiterCardsOrderFragment> implements Unbinder {
  protected T target;

  public WaiterCardsOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Untyped lookup: any view with this id satisfies it, and no class check is made.
    target.container = Utils.findRequiredView(source, R.id.fragment_waiter_cards_order_container, "field 'container'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;

    this.target = null;
  }
}
