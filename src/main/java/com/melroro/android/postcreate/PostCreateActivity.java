/*
 * Activity that sets the post-creation layout when created; its injection hook is empty, so it
 * wires no dependencies of its own.
 */
package com.melroro.android.postcreate;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

public class PostCreateActivity extends BaseActivity {

    @Override
    public void inject() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_waiter);
    }

}
