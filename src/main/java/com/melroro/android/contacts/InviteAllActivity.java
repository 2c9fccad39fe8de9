/*
 * Screen that holds the invite-all fragment declared in its layout. It sends back presses to that
 * fragment first and closes itself when the fragment reports that the user is done. The public
 * string constants name an intent extra key and several source values.
 */
package com.melroro.android.contacts;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;
import com.melroro.android.base.interfaces.OnBackPressedListener;

public class InviteAllActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        InviteAllFragment.OnDoneClickListener{

    public static final String SRC_WAITER_MENU = "waiter_menu";
    public static final String SRC_TABLE_REQUEST = "invite_all_table_request";
    public static final String SRC_ONBOARDING_WAITER = "onboarding_waiter";
    public static final String EXTRA_SOURCE = "extra_source";

    @Override
    public void inject() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds the fragment with id fragment_invite_all, which onBackPressed looks up.
        setContentView(R.layout.activity_invite_all);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //Catch back action and pass to the fragment, if the fragment exists and implements
        //the OnBackPressed listener.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_invite_all);
        // The fragment can consume the back press by returning true, and then the default handling
        // is skipped.
        if (fragment != null && fragment instanceof OnBackPressedListener) {
            OnBackPressedListener onBackPressedListener = (OnBackPressedListener) fragment;
            if (onBackPressedListener.onBackPressed())
                return;
        }
        // Reached when no such listener fragment exists or it declines the back press.
        super.onBackPressed();
    }

    @Override
    public void onDoneClicked(boolean showMyEarnings) {
        // Done in the fragment ends this screen.
        finish();
    }
}
