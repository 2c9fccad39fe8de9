package com.melroro.android.contacts;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

/**
 * Hosts the SMS invite fragment declared in its layout and closes when that fragment is done.
 */
public class SmsInviteActivity extends BaseActivity implements SmsInviteFragment.OnDoneClickListener {

    @Override
    public void inject() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_invite);
    }

    @Override
    public void onDoneClicked() {
        finish();
    }
}
