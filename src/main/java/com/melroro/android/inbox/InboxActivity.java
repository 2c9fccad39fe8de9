package com.melroro.android.inbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;
import com.melroro.android.inboxdetail.InboxDetailFragment;
import com.melroro.library.models.TableRequest;

/**
 * Hosts the guest inbox (extra_my_requests true or absent) or the waiter inbox (false). A request
 * passed in extra_tablerequest_detail opens its details on top of the list.
 */
public class InboxActivity extends BaseActivity implements InboxConsumerFragment.Callback, InboxWaiterFragment.Callback {

    public static final String EXTRA_MY_REQUESTS = "extra_my_requests";
    public static final String EXTRA_TABLE_REQUEST_DETAIL = "extra_tablerequest_detail";

    Toolbar toolbar;

    @Override
    public void inject() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // A restored details screen sets its own title again when its view is rebuilt.
        setTitle(getString(R.string.title_inbox), null);

        FragmentManager fm = getSupportFragmentManager();
        // Back from the details gives the list its own title again.
        fm.addOnBackStackChangedListener(() -> {
            if (fm.getBackStackEntryCount() == 0) {
                setTitle(getString(R.string.title_inbox), null);
            }
        });

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Fragment fragment = intent.getBooleanExtra(EXTRA_MY_REQUESTS, true)
                    ? new InboxConsumerFragment() : new InboxWaiterFragment();
            fm.beginTransaction()
                    .replace(R.id.fragment_container, fragment, InboxConsumerFragment.TAG_FRAGMENT)
                    .commit();

            TableRequest request = intent.getParcelableExtra(EXTRA_TABLE_REQUEST_DETAIL);
            if (request != null) {
                showDetails(request);
            }
        }
    }

    @Override
    public void setTitle(String title, String subtitle) {
        toolbar.setTitle(title);
        toolbar.setSubtitle(subtitle);
    }

    @Override
    public void showDetails(TableRequest tableRequest) {
        // On the back stack, so back (or a cancelled request) returns to the list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, InboxDetailFragment.newInstance(tableRequest), InboxDetailFragment.TAG_FRAGMENT)
                .addToBackStack(null)
                .commit();
    }
}
