/*
 * Activity that hosts the post detail screen by setting its layout when created; its injection
 * hook is empty.
 */
package com.melroro.android.postdetail;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

public class PostDetailActivity extends BaseActivity {

    @Override
    public void inject() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

    }

}
