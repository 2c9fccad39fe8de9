/*
 * Wires one referral row to its holder: the constructor finds the name and amount TextViews in the
 * row view by id and stores them on the holder, and unbind clears both fields and its own target.
 * HistoryHolder's ButterKnife.bind call reaches this class by its name.
 */
package com.melroro.android.earnings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class ReferralHistoryFragment$HistoryAdapter$HistoryHolder_ViewBinding<T extends ReferralHistoryFragment.HistoryAdapter.HistoryHolder> implements Unbinder {
  protected T target;

  public ReferralHistoryFragment$HistoryAdapter$HistoryHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.money_history_name_tv, "field 'nameTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.money_history_amount_tv, "field 'amountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTextView = null;
    target.amountTextView = null;

    this.target = null;
  }
}
