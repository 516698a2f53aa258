/*
 * Hosts the table management tabs: TableListFragment pages at positions 0 and 1, and an area list
 * at position 2, opening on position 1. The title's right button toggles edit mode on the current
 * list page and tracks its state in the text view's tag, 0 for browsing and 1 for editing.
 * Switching pages puts the new list page back in browse mode, reloads it, and hides the button on
 * the area page. onCreate finds the title views before setupViewPager runs, because the page
 * listener uses them.
 */
package com.solririo.merchant.activity.tablemange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.base.FragmentTabAdapter;
import com.solririo.merchant.base.TabPagerActivity;
import com.solririo.merchant.fragment.table.TableAreaListFragment;
import com.solririo.merchant.fragment.table.TableListFragment;
import com.solririo.merchant.ui.viewpage.ExViewPager;

public class TableManagerActivity extends TabPagerActivity {

    /**
     * Index of the selected page, updated by the page listener; pages below 2 are table lists.
     */
    private int currentPage = 0;
    private TextView titleRightText;
    private View titleRightView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TableManagerActivity.class));
    }

    private void setupViewPager() {
        // setScrollble is called only when the pager is an ExViewPager; a plain ViewPager is left
        // as is.
        if (viewPager instanceof ExViewPager) {
            ((ExViewPager) viewPager).setScrollble(false);
        }
        // A limit of 4 is above the three pages, so the pager keeps every page alive when another
        // tab is shown.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateTitleButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the middle page, titled "使用中".
        viewPager.setCurrentItem(1);
    }

    /**
     * On list pages the button shows "编辑", and the current fragment is taken out of edit mode and
     * reloaded via lazyLoad. On the area page the button is INVISIBLE, so it is hidden but still
     * keeps its space.
     */
    private void updateTitleButton() {
        if (currentPage < 2) {
            titleRightView.setVisibility(View.VISIBLE);
            titleRightText.setText("编辑");
            titleRightText.setTag(0);
            Fragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof TableListFragment) {
                ((TableListFragment) fragment).setEditMode(false);
                ((TableListFragment) fragment).lazyLoad();
            }
        } else {
            titleRightView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    @Override
    protected FragmentTabAdapter createAdapter() {
        String[] pageTitles = new String[]{"已停用","使用中","区域"};
        return new TablePagerAdapter(getSupportFragmentManager(), pageTitles);
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.include_food_mgr_title_layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.include_title_right_rl:
                toggleEditMode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewpager);
        titleRightText = (TextView) titleBarView.findViewById(R.id.title_right_textview);
        // Tag 0 means not in edit mode; toggleEditMode reads and flips it.
        titleRightText.setTag(0);
        titleRightView = titleBarView.findViewById(R.id.include_title_right_rl);
        titleRightView.setOnClickListener(this);
        // Must run after titleRightView and titleRightText are found, because page changes call
        // updateTitleButton.
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Fragment fragment = getCurrentFragment();
        // Calls onFirstVisible on the visible fragment every time the activity resumes, for
        // example after returning from TableEditActivity.
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment)fragment).onFirstVisible();
        }
    }

    /**
     * Each call reads the tag for the new mode and label, then flips it: tag 0 turns edit mode on
     * and shows "完成", and tag 1 turns it off and shows "编辑". On the area page nothing changes.
     */
    public void toggleEditMode(){
        if (getCurrentFragment() instanceof TableListFragment) {
            ((TableListFragment) getCurrentFragment()).setEditMode((int)titleRightText.getTag()==0);
            titleRightText.setText((int) titleRightText.getTag() == 0 ? "完成" : "编辑");
            titleRightText.setTag((int) titleRightText.getTag()==0?1:0);
        }
    }

    private class TablePagerAdapter extends FragmentTabAdapter {

        TablePagerAdapter(FragmentManager fm, String[] pageTitles) {
            super(fm, pageTitles);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 build a TableListFragment with the position as its argument; any
            // higher position builds the area list.
            return position<2?TableListFragment.newInstance(position):TableAreaListFragment.newInstance();
        }
    }

}
