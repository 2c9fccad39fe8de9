/*
 * Shows the invite-waiter screen from its layout. The back key goes first to the fragment in
 * fragment_invite_waiter, and the default back behaviour runs only when that fragment does not
 * handle it.
 */
package com.melroro.android.rate;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;
import com.melroro.android.base.interfaces.OnBackPressedListener;

public class InviteWaiterActivity extends BaseActivity {

    @Override
    public void inject() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_waiter);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_invite_waiter);
        if (fragment != null && fragment instanceof OnBackPressedListener) {
            OnBackPressedListener listener = ((OnBackPressedListener) fragment);
            // A true return means the fragment handled back itself, for example by closing its
            // suggestion form, so the activity must not also go back.
            if (listener.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
