/*
 * Binds a tip history row holder to its two text views by id and releases them again.
 * ButterKnife.bind on the holder creates this binding and the constructor fills both fields.
 * unbind sets the fields and the target to null, so a second unbind throws.
 */
package com.melroro.android.earnings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class TipHistoryFragment$HistoryAdapter$HistoryHolder_ViewBinding<T extends TipHistoryFragment.HistoryAdapter.HistoryHolder> implements Unbinder {
  protected T target;

  public TipHistoryFragment$HistoryAdapter$HistoryHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.money_history_name_tv, "field 'nameTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.money_history_amount_tv, "field 'amountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTextView = null;
    target.amountTextView = null;

    this.target = null;
  }
}
