/*
 * Shows account-flow entries in three swipeable tabs. The base TabPagerActivity asks createAdapter
 * for the adapter, which takes the tab titles and builds one fragment for each tab position.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solririo.merchant.R;
import com.solririo.merchant.base.FragmentTabAdapter;
import com.solririo.merchant.base.TabPagerActivity;
import com.solririo.merchant.fragment.OrderListFragment;

/**
 
* 账户流水明细
*/
public class AccountFlowActivity extends TabPagerActivity {

    @Override
    public void onRetry() {
    }
    @Override
    protected FragmentTabAdapter createAdapter() {
        // The order of these titles fixes the positions, 0 to 2, that are later passed to getItem.
        String[] items = new String[]{
        		"全部",
                "收入",
                "支出"
          };
        return new AccountFlowPagerAdapter(getSupportFragmentManager(), items);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewpager);
    }

    class AccountFlowPagerAdapter extends FragmentTabAdapter {

		public AccountFlowPagerAdapter(FragmentManager fm,
				String[] items) {
			super(fm, items);
		}

		@Override
    	public Fragment getItem(int position) {
            // The tab position goes straight to the fragment factory, so the "收入" tab creates
            // OrderListFragment.newInstance(1).
            return OrderListFragment.newInstance(position);
        }

    }
}
