package com.melroro.android.thankyounotes;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;
import com.melroro.library.models.TableRequest;

import java.util.List;
import java.util.Locale;

/**
 * Hosts ThankNoteFragment, which reads the pending notes from this activity's intent
 * (extra_table_requests).
 */
public class ThankNoteActivity extends BaseActivity {

    Toolbar toolbar;

    @Override
    public void inject() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new ThankNoteFragment(), ThankNoteFragment.TAG_FRAGMENT)
                    .commit();
        }
    }

    /**
     * Shows how many guests are waiting for a note, e.g. "Thank You Notes (3)".
     */
    public void setTitle(List<TableRequest> tableRequests) {
        toolbar.setTitle(String.format(Locale.getDefault(), getString(R.string.title_thank_notes), tableRequests.size()));
    }
}
