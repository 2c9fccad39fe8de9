/*
 * Puts RateFragment into the content view, under RateFragment.TAG, when the activity is first
 * created.
 */
package com.melroro.android.rate;

import android.os.Bundle;

import com.melroro.android.base.BaseActivity;

/**
 * Hosts RateFragment, where the guest finds a waiter to rate.
 */
public class RateActivity extends BaseActivity {

    /**
     * Nothing to inject here.
     */
    @Override
    public void inject() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager has already restored RateFragment, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new RateFragment(), RateFragment.TAG)
                    .commit();
        }
    }
}
