/*
 * Shows a list of table requests in a ViewPager, one CustomerReviewFragment per request. The
 * request list and the starting page come from intent extras. Views are bound in onCreate, but the
 * pager is built in onPostCreate and the toolbar title is refreshed on every page change.
 * Fragments call onNext and hasNext through ReviewPagerInterface to move forward or to close the
 * activity after the last page.
 */
package com.melroro.android.reviews.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;
import com.melroro.library.models.TableRequest;

import java.util.List;
import java.util.Locale;

/**
 * Pages through the given table requests, showing one customer review per page.
 */
public class CustomerReviewActivity extends BaseActivity implements CustomerReviewFragment.ReviewPagerInterface {

    /**
     * Intent extra keys: a parcelable ArrayList of TableRequest and the index of the page to open
     * first.
     */
    public static final String EXTRA_TABLE_REQUESTS = "extra_requests";
    public static final String EXTRA_POSITION = "extra_position";
    CustomerReviewPagerAdapter pagerAdapter;
    @BindView(R.id.activity_customer_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_customer_review_viewpager)
    ViewPager viewPager;
    private Unbinder unbinder;


    /**
     * Nothing is injected for this activity.
     */
    @Override
    public void inject() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_review);
        // Views must be bound here, before onPostCreate uses toolbar and viewPager.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initializeToolbar();
        Intent intent = getIntent();
        // Without the extra, the pager opens at the first page.
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        List<TableRequest> tableRequests = intent.getParcelableArrayListExtra(EXTRA_TABLE_REQUESTS);

        initPager(tableRequests, position);
    }

    @Override
    protected void onDestroy() {
        // Guards against onDestroy running when bind was never reached.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    private void initializeToolbar() {
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initPager(List<TableRequest> tableRequests, int position) {
        pagerAdapter = new CustomerReviewPagerAdapter(tableRequests);
        viewPager.setAdapter(pagerAdapter);
        // Page 0 is already current after setAdapter, so only another index needs an explicit
        // move.
        if (position != 0) {
            viewPager.setCurrentItem(position);
        }

        // Set after the position, so the first title shows the page actually opened.
        toolbar.setTitle(formatTitle());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                toolbar.setTitle(formatTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Fills a string resource with a 1-based page number and the page count. For example, current
     * item 2 of 5 pages passes 3 and 5.
     */
    String formatTitle() {
        return String.format(Locale.getDefault(),
                getString(R.string.title_customer_review_multiple),
                viewPager.getCurrentItem() + 1,
                pagerAdapter.getCount());
    }

    @Override
    public void onNext() {
        // On the last page, finishes the activity instead of advancing.
        if (hasNext()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else {
            finish();
        }
    }

    @Override
    public boolean hasNext() {
        // With 3 pages and current item 2, next is 3, which is not below 3, so the result is
        // false.
        int next = viewPager.getCurrentItem() + 1;
        return next < pagerAdapter.getCount();
    }

    /**
     * Inner (non-static) class so it can use the activity's support FragmentManager. A state
     * adapter builds a new fragment for a page whenever the pager asks for one.
     */
    public class CustomerReviewPagerAdapter extends FragmentStatePagerAdapter {

        private final List<TableRequest> tableRequestsList;

        public CustomerReviewPagerAdapter(List<TableRequest> tableRequestList) {
            super(getSupportFragmentManager());
            this.tableRequestsList = tableRequestList;
        }

        @Override
        public Fragment getItem(int position) {
            TableRequest tableRequest = tableRequestsList.get(position);
            CustomerReviewFragment fragment = new CustomerReviewFragment();
            Bundle bundle = new Bundle();
            // The request reaches the fragment as a parcelable argument under the key
            // "extra_request".
            bundle.putParcelable("extra_request", tableRequest);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tableRequestsList.size();
        }
    }
}
