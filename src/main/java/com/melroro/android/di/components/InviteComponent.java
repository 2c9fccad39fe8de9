/*
 * Injects the broadcast receiver nested in SmsInviteFragment and exposes SmsInviteContract's
 * Presenter and Data, but no View.
 */
package com.melroro.android.di.components;

import com.melroro.android.contacts.SmsInviteContract;
import com.melroro.android.contacts.SmsInviteFragment;

public interface InviteComponent {
  void inject(SmsInviteFragment.InviteBroadcastReceiver inviteBroadcastReceiver);

  SmsInviteContract.Presenter getMainFragmentPresenter();

  SmsInviteContract.Data getData();

}
