package com.melroro.android.profilewaiter;

import android.os.Bundle;

import com.melroro.android.base.BaseActivity;

/**
 * Hosts ProfileWaiterFragment, which reads the waiter from this activity's intent: the
 * extra_waiter extra, or a VIEW link to www.profiles.example/viewprofile/<id>.
 */
public class ProfileWaiterActivity extends BaseActivity {

    @Override
    public void inject() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ProfileWaiterFragment(), ProfileWaiterFragment.TAG_FRAGMENT)
                    .commit();
        }
    }
}
