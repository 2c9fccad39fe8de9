/*
 * Sets the confirmation layout as this activity's content; inject is left empty, so nothing is
 * injected into this activity.
 */
package com.melroro.android.confirmationdetails;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

/**
 * {link ConfirmationFragment}
 */
public class ConfirmationActivity extends BaseActivity {

    @Override
    public void inject() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_details);
    }
}
