/*
 * Binds the views of SmsInviteFragment's layout to the fragment's fields and routes clicks on the
 * done button to onDoneClicked. The constructor performs every lookup and unbind releases them, so
 * unbind must follow construction and may run only once.
 */
package com.melroro.android.contacts;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.SearchWidget;

public class SmsInviteFragment_ViewBinding<T extends SmsInviteFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the done button so that unbind can detach its click listener.
   */
  private View view2131821063;

  public SmsInviteFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout, and its message names the
    // field concerned.
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_invite_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_invite_rv, "field 'recyclerView'", RecyclerView.class);
    target.searchWidget = Utils.findRequiredViewAsType(source, R.id.fragment_invite_searchwidget, "field 'searchWidget'", SearchWidget.class);
    view = Utils.findRequiredView(source, R.id.fragment_invite_done_btn, "field 'doneButton' and method 'onDoneClicked'");
    target.doneButton = Utils.castView(view, R.id.fragment_invite_done_btn, "field 'doneButton'", Button.class);
    view2131821063 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked(p0);
      }
    });
    target.allButton = Utils.findRequiredViewAsType(source, R.id.fragment_invite_all_btn, "field 'allButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressLayout = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.searchWidget = null;
    target.doneButton = null;
    target.allButton = null;

    // Clearing the listener stops the button from keeping the fragment reachable through the click
    // callback.
    view2131821063.setOnClickListener(null);
    view2131821063 = null;

    this.target = null;
  }
}
