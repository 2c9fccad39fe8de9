/*
 * Injects InboxDetailFragment and exposes the View, Presenter and Data defined by
 * InboxDetailContract for that detail screen.
 */
package com.melroro.android.di.components;

import com.melroro.android.inboxdetail.InboxDetailContract;
import com.melroro.android.inboxdetail.InboxDetailFragment;

public interface InboxDetailComponent {
  void inject(InboxDetailFragment fragment);

  InboxDetailContract.View getView();

  InboxDetailContract.Presenter getPresenter();

  InboxDetailContract.Data getData();

}
