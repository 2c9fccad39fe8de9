package com.melroro.android.permissions;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.MelroRoAlertDialog;
import com.melroro.library.util.PermissionUtils;

/**
 * Explains why contacts are needed, then asks for READ_CONTACTS on behalf of the fragment, whose
 * onRequestPermissionsResult gets the answer under REQUEST_CONTACTS_PERMISSION. The fragment's
 * onPermissionResult hears true at once if the permission is held, and false if the user declines
 * here.
 */
public class ContactsPermissionDialog {

    public static <T extends Fragment & OnPermissionResultListener> void requestPermission(
            FragmentManager fragmentManager, final T fragment) {
        if (PermissionUtils.Contacts.checkPermissionGranted(fragment.getContext())) {
            fragment.onPermissionResult(true);
            return;
        }
        new MelroRoAlertDialog.Builder(fragment.getContext())
                .setTitle(R.string.title_contacts_permission)
                .setMessage(R.string.msg_contacts_permission)
                .setPositiveButton(R.string.btn_ok, dialog -> {
                    dialog.dismiss();
                    fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                            PermissionUtils.Contacts.REQUEST_CONTACTS_PERMISSION);
                })
                .setNegativeButton(R.string.btn_maybe_later, dialog -> {
                    dialog.dismiss();
                    fragment.onPermissionResult(false);
                })
                .show(fragmentManager);
    }
}
