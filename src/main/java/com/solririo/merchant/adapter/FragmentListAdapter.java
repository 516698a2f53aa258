/*
 * Pages a ViewPager through a fixed list of fragments, returning the fragment at each position and
 * the list size as the page count.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
	
	protected List<Fragment> fragments = new ArrayList<Fragment>();
	protected Context context;


	public FragmentListAdapter(FragmentManager fm, Context context,ArrayList<Fragment> fragments) {
		
		super(fm);
		this.context = context;
		// The given list replaces the empty default and is held by reference, so getItem and
		// getCount read whatever that list holds.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	
	
	
}
