/*
 * Declares only an injection method for InviteWaiterFragment, with no getters.
 */
package com.melroro.android.di.components;

import com.melroro.android.rate.InviteWaiterFragment;

public interface InviteWaiterComponent {
  void inject(InviteWaiterFragment inviteWaiterFragment);

}
