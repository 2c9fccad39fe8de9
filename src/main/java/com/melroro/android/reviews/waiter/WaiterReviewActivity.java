package com.melroro.android.reviews.waiter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melroro.android.base.BaseActivity;
import com.melroro.android.base.interfaces.OnBackPressedListener;

/**
 * Hosts WaiterReviewFragment, which reads its extras from this activity's intent (see
 * WaiterReviewFragment.getIntent).
 */
public class WaiterReviewActivity extends BaseActivity {

    @Override
    public void inject() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new WaiterReviewFragment(), WaiterReviewFragment.TAG_FRAGMENT)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment closes its payment dialog first; otherwise back closes the screen.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(WaiterReviewFragment.TAG_FRAGMENT);
        if (fragment instanceof OnBackPressedListener && ((OnBackPressedListener) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
