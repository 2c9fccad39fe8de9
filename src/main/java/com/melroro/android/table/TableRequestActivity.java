/*
 * Hosts the table-request screen and relays flair clicks to it. On first creation the activity
 * puts a TableRequestFragment in the content area under a fixed tag. A flair click looks that
 * fragment up by the same tag and passes the id on.
 */
package com.melroro.android.table;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melroro.android.base.BaseActivity;

public class TableRequestActivity extends BaseActivity implements TableRequestWaiterFragment.OnFlairClickedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new TableRequestFragment(), "tag_table_request_fragment")
                    .commit();
        }
    }

    @Override
    public void inject() {

    }

    @Override
    public void onFlairClicked(String id) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag_table_request_fragment");
        // If no fragment has the tag, or it does not implement the listener, instanceof is false
        // and the click is dropped.
        if(fragment instanceof TableRequestWaiterFragment.OnFlairClickedListener) {
            ((TableRequestWaiterFragment.OnFlairClickedListener) fragment).onFlairClicked(id);
        }
    }
}
