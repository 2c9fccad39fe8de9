/*
 * Declares only an injection method for InstantInviteFragment; no objects are exposed.
 */
package com.melroro.android.di.components;

import com.melroro.android.invite.InstantInviteFragment;

public interface InstantInviteComponent {
  void inject(InstantInviteFragment instantInviteFragment);

}
