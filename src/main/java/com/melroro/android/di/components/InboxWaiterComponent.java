/*
 * Injects InboxWaiterFragment and offers getters for the View, Presenter and Data of
 * InboxWaiterContract, the waiter inbox.
 */
package com.melroro.android.di.components;

import com.melroro.android.inbox.InboxWaiterContract;
import com.melroro.android.inbox.InboxWaiterFragment;

public interface InboxWaiterComponent {
  void inject(InboxWaiterFragment fragment);

  InboxWaiterContract.View getView();

  InboxWaiterContract.Presenter getPresenter();

  InboxWaiterContract.Data getData();

}
