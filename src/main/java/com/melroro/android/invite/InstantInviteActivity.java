package com.melroro.android.invite;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

/**
 * Hosts the instant invite fragment declared in its layout.
 */
public class InstantInviteActivity extends BaseActivity {

    @Override
    public void inject() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_invite);
    }
}
