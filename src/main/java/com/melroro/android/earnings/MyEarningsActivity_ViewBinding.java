/*
 * Connects each view field of MyEarningsActivity to the view with the matching id under a source
 * view, and clears those fields again on unbind. The constructor does every lookup at once, and
 * Utils.findRequiredView fails with the quoted field name in the message when an id is missing.
 * The AsType calls also check the view's class. unbind nulls all twelve fields and then its own
 * target, so an object can be unbound only once.
 */
package com.melroro.android.earnings;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class MyEarningsActivity_ViewBinding<T extends MyEarningsActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second unbind call is detected.
   */
  protected T target;

  public MyEarningsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.my_earnings_container, "field 'container'");
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    // Besides finding the view, this checks that it is a Toolbar, so a layout holding another type
    // fails here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_earnings_toolbar, "field 'toolbar'", Toolbar.class);
    target.historicalTextView = Utils.findRequiredView(source, R.id.my_earnings_historical_tv, "field 'historicalTextView'");
    target.guestsTextView = Utils.findRequiredViewAsType(source, R.id.my_earnings_guests_referred_tv, "field 'guestsTextView'", TextView.class);
    target.guestsCountsTextView = Utils.findRequiredViewAsType(source, R.id.my_earnings_accounts_cnt_tv, "field 'guestsCountsTextView'", TextView.class);
    target.wReservationTextView = Utils.findRequiredViewAsType(source, R.id.my_earnings_accounts_w_res_cnt_tv, "field 'wReservationTextView'", TextView.class);
    target.bonusTipsTextView = Utils.findRequiredViewAsType(source, R.id.my_earnings_bonus_tips_tv, "field 'bonusTipsTextView'", TextView.class);
    target.totalTextView = Utils.findRequiredViewAsType(source, R.id.my_earnings_total_tv, "field 'totalTextView'", TextView.class);
    target.pendingTextView = Utils.findRequiredViewAsType(source, R.id.my_earnings_pending_tv, "field 'pendingTextView'", TextView.class);
    target.paypalButton = Utils.findRequiredViewAsType(source, R.id.my_earnings_add_pp_btn, "field 'paypalButton'", Button.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.my_earnings_send_btn, "field 'sendButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.progressLayout = null;
    target.toolbar = null;
    target.historicalTextView = null;
    target.guestsTextView = null;
    target.guestsCountsTextView = null;
    target.wReservationTextView = null;
    target.bonusTipsTextView = null;
    target.totalTextView = null;
    target.pendingTextView = null;
    target.paypalButton = null;
    target.sendButton = null;

    // Dropping the reference marks these bindings as cleared.
    this.target = null;
  }
}
