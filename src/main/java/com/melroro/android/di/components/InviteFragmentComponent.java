/*
 * Injects both SmsInviteFragment and InviteAllFragment through overloads of inject, so the two
 * fragments share one set of SmsInviteContract View, Presenter and Data getters.
 */
package com.melroro.android.di.components;

import com.melroro.android.contacts.InviteAllFragment;
import com.melroro.android.contacts.SmsInviteContract;
import com.melroro.android.contacts.SmsInviteFragment;

public interface InviteFragmentComponent {
  void inject(SmsInviteFragment mainFragment);

  void inject(InviteAllFragment inviteAllFragment);

  SmsInviteContract.View getMainFragmentView();

  SmsInviteContract.Presenter getMainFragmentPresenter();

  SmsInviteContract.Data getData();

}
