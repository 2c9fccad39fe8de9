/*
 * Binds a contact row's four views onto the holder's fields, and clears them again. The
 * constructor looks up each view by id and casts it to the field's type. If a view is missing or
 * has the wrong type, the lookup fails and the error message names the field. unbind nulls the
 * same four fields and drops the target, so it works only once.
 */
package com.melroro.android.contacts;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class SmsInviteFragment$ContactAdapter$ContactHolder_ViewBinding<T extends SmsInviteFragment.ContactAdapter.ContactHolder> implements Unbinder {
  protected T target;

  public SmsInviteFragment$ContactAdapter$ContactHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.item_contact_name, "field 'nameTextView'", TextView.class);
    target.numberTextView = Utils.findRequiredViewAsType(source, R.id.item_contact_number, "field 'numberTextView'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.item_contact_riv, "field 'avatarView'", RoundedImageView.class);
    target.inviteButton = Utils.findRequiredViewAsType(source, R.id.item_contact_invite_btn, "field 'inviteButton'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTextView = null;
    target.numberTextView = null;
    target.avatarView = null;
    target.inviteButton = null;

    // Dropping the target marks the binding as cleared. The null check at the top of unbind relies
    // on this, and throws on any second call.
    this.target = null;
  }
}
