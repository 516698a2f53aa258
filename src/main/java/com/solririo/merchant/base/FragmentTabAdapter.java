/*
 * Adapts titled tab fragments to a ViewPager and remembers each fragment the pager creates, so
 * callers can reach a page by its position. When hasExtraPage is true, the last title is kept out
 * of the pager count but still counted by getItemCount. For example, with four titles getCount
 * returns 3 and getItemCount returns 4.
 */
package com.solririo.merchant.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class FragmentTabAdapter extends FragmentPagerAdapter {

    private String[] titles;

    private boolean hasExtraPage;

    private SparseArray<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, String[] titles) {
        this(fm, titles, false);
    }

    public FragmentTabAdapter(FragmentManager fm, String[] titles, boolean hasExtraPage) {
        super(fm);
        this.titles = titles;
        this.hasExtraPage = hasExtraPage;
        // getCount reads titles and hasExtraPage, so both must be assigned before this line.
        fragments = new SparseArray<Fragment>(getCount());
    }

    public int getItemCount() {
        return hasExtraPage ? getCount() + 1 : getCount();
    }

    /**
     * Returns null for a position whose fragment has not been created yet or has been destroyed.
     */
    public Fragment getFragment(int index) {
        return fragments.get(index);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Keeps the map in step with the pager by removing the fragment it has just destroyed.
        fragments.remove(position);
    }

    @Override
    public int getCount() {
        return hasExtraPage ? titles.length - 1 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The pager may return an existing fragment rather than a new one, so every call records
        // the one it returns.
        fragments.put(position, fragment);
        return fragment;
    }

}
