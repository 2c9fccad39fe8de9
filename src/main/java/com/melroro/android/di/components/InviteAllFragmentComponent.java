/*
 * Injects InviteAllFragment and exposes SmsInviteContract's View, Presenter and Data, whose
 * getters are named after the main fragment.
 */
package com.melroro.android.di.components;

import com.melroro.android.contacts.InviteAllFragment;
import com.melroro.android.contacts.SmsInviteContract;

public interface InviteAllFragmentComponent {
  void inject(InviteAllFragment inviteAllFragment);

  SmsInviteContract.View getMainFragmentView();

  SmsInviteContract.Presenter getMainFragmentPresenter();

  SmsInviteContract.Data getData();

}
