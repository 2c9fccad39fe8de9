/*
 * Injects InboxConsumerFragment and exposes the View, Presenter and Data of InboxConsumerContract
 * for the consumer inbox screen.
 */
package com.melroro.android.di.components;

import com.melroro.android.inbox.InboxConsumerContract;
import com.melroro.android.inbox.InboxConsumerFragment;

public interface InboxConsumerComponent {
  void inject(InboxConsumerFragment fragment);

  InboxConsumerContract.View getView();

  InboxConsumerContract.Presenter getPresenter();

  InboxConsumerContract.Data getData();

}
