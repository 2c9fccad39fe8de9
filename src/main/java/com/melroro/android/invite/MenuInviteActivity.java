/*
 * Hosts the invite menu layout and gives its fragment the first chance at the back press. The
 * fragment in the container is asked first if it implements OnBackPressedListener.
 */
package com.melroro.android.invite;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;
import com.melroro.android.base.interfaces.OnBackPressedListener;

public class MenuInviteActivity extends BaseActivity {

    @Override
    public void inject() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu_invite);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.framgnet_menu_invite);
        if (fragment!=null && fragment instanceof OnBackPressedListener) {
            OnBackPressedListener backPressedListener = (OnBackPressedListener)fragment;
            // A true result means the fragment consumed the press, so the default back behaviour
            // is skipped.
            if (backPressedListener.onBackPressed()) return;
        }
        super.onBackPressed();
    }
}
