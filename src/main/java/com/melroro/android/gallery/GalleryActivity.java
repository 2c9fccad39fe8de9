/*
 * Hosts the gallery screen: onCreate inflates activity_gallery after the base setup, and inject is
 * empty, so no dependencies are supplied.
 */
package com.melroro.android.gallery;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

public class GalleryActivity extends BaseActivity {
    /**
     * Inject the activity dependencies
     */
    @Override
    public void inject() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
    }
}
