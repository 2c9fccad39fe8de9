/*
 * Shows earnings history as two swipeable tabs, tips and referrals, under a toolbar whose
 * navigation button closes the screen. Views are bound in onCreate and released in onDestroy. The
 * pager is wired in onPostCreate, after binding has filled the view fields.
 */
package com.melroro.android.earnings;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

public class HistoricalEarningsActivity extends BaseActivity {

    private PagerAdapter pagerAdapter;
    private Unbinder unbinder;
    @BindView(R.id.earnings_history_tb)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.earnings_history_vp)
    ViewPager viewPager;

    /**
     * No dependencies are injected here; the BaseActivity hook is left empty.
     */
    @Override
    public void inject() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings_history);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the bound views before super.onDestroy; the null check covers a teardown where
        // binding never happened.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initViewPager();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPager() {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Once the pager is attached, the tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for a
     * position, so each position's fragment is created once and then reused.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new TipHistoryFragment();
                    break;
                case 1:
                    fragment = new ReferralHistoryFragment();
                    break;
                default:
                    fragment = new Fragment();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case 0:
                    title = "Bonus Tips";
                    break;
                case 1:
                    title = "Guests Referred";
                    break;
                default:
                    title = "";
            }
            return title;
        }

        /**
         * This count must match the cases in getItem and getPageTitle, which are positions 0 and
         * 1.
         */
        @Override
        public int getCount() {
            return 2;
        }
    }
}
