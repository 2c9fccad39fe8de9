/*
 * Binds MainActivity's view fields to views looked up by id in a source view, and wires the invite
 * button's clicks to onInviteClicked. The constructor does all lookups up front. unbind reverses
 * them by nulling every bound field, detaching the click listener and clearing target. A binding
 * can be unbound only once.
 */
package com.melroro.android.main;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.reservationbanner.ReservationBannerView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the invite button so that unbind can remove its click listener.
   */
  private View viewSource;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, when the id is missing or the
    // view has the wrong type, so a layout mismatch fails here at binding rather than later.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.main_fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.modeSwitchImageButton = Utils.findRequiredViewAsType(source, R.id.activity_main_switch_waiter_mode_ib, "field 'modeSwitchImageButton'", ImageButton.class);
    target.reservationBannerView = Utils.findRequiredViewAsType(source, R.id.main_reservation_banner_view, "field 'reservationBannerView'", ReservationBannerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_waiter_menu_invite_btn, "field 'inviteFab' and method 'onInviteClicked'");
    target.inviteFab = Utils.castView(view, R.id.fragment_waiter_menu_invite_btn, "field 'inviteFab'", Button.class);
    viewSource = view;
    // A debouncing listener forwards clicks to onInviteClicked while dropping rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClicked();
      }
    });
    target.dayFilterSpinner = Utils.findRequiredViewAsType(source, R.id.main_toolbar_day_spinner, "field 'dayFilterSpinner'", AppCompatSpinner.class);
    target.twMonogramImageView = Utils.findRequiredViewAsType(source, R.id.main_toolbar_tw_iv, "field 'twMonogramImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of touching views that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appBarLayout = null;
    target.toolbar = null;
    target.fragmentContainer = null;
    target.modeSwitchImageButton = null;
    target.reservationBannerView = null;
    target.inviteFab = null;
    target.dayFilterSpinner = null;
    target.twMonogramImageView = null;

    viewSource.setOnClickListener(null);
    viewSource = null;

    this.target = null;
  }
}
