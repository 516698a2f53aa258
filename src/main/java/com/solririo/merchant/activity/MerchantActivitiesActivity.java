/*
 * Shows the activity centre as three pages under tabs. The adapter returned by createAdapter names
 * the tabs from the titles array in page order, so that order must match the positions handled in
 * getItem. The first page is built by ActivityListFragment2 with argument 0. The other two are
 * built by ActivityListFragment, each given its own position, 1 or 2. onRetry does nothing here.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solririo.merchant.R;
import com.solririo.merchant.base.FragmentTabAdapter;
import com.solririo.merchant.base.TabPagerActivity;
import com.solririo.merchant.fragment.ActivityListFragment;
import com.solririo.merchant.fragment.ActivityListFragment2;

/**
 * 活动中心：报名活动、进行中、已结束
 */
public class MerchantActivitiesActivity extends TabPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewpager);
    }

    @Override
    public void onRetry() {
    }

    @Override
    protected FragmentTabAdapter createAdapter() {
        return new ActivitiesPagerAdapter(getSupportFragmentManager(), new String[]{"报名活动", "进行中", "已结束"});
    }

    class ActivitiesPagerAdapter extends FragmentTabAdapter {

        public ActivitiesPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        @Override
        public Fragment getItem(int position) {
            // position 0 lists the platform activities to join, 1 and 2 the merchant's running and ended ones
            return position == 0 ? ActivityListFragment2.newInstance(0) : ActivityListFragment.newInstance(position);
        }
    }
}
