/*
 * Shows order history as four fixed tabs, "预约", "就坐", "结账" and "退款", backed by OrderListFragment
 * types 4, 5, 6 and 7. createAdapter hands the titles to OrderTabAdapter, whose getItem delegates
 * to getFragment. getFragment builds the fragment for the title at that position and keeps it in
 * the matching field. onInitViews hides the title bar's right text and shows its image, sends
 * clicks on that area to onClick, which opens OrderSearchBaseActivity, and keeps all pages loaded.
 * onResume calls onFirstVisible on the current page when it is a BaseFragment.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.base.FragmentTabAdapter;
import com.solririo.merchant.base.TabPagerActivity;
import com.solririo.merchant.fragment.OrderListFragment;
import com.solririo.merchant.fragment.OrderListFragment2;
import com.solririo.merchant.ui.viewpage.ExViewPager;

public class OrderHistoryActivity extends TabPagerActivity {

    private TextView rightTextView;

    private ImageView rightImageView;

    private boolean firstFocus = true;

    /**
     * Each pass of the loop tests titles[position] rather than the loop variable, so the result
     * depends only on the title at position. Position 2, "结账", yields
     * OrderListFragment.newInstance(6), which is stored in checkoutFragment. A title outside the
     * four, or a null or empty titles array, returns null.
     */
    private OrderListFragment2 getFragment(int position, String[] titles) {
        OrderListFragment2 fragment = null;
        if (titles != null && titles.length > 0) {
            for (String title : titles) {
                if (titles[position].equals("预约")) {
                    fragment = OrderListFragment.newInstance(4);
                    reservedFragment = fragment;
                    break;
                } else if (titles[position].equals("就坐")) {
                    fragment = OrderListFragment.newInstance(5);
                    seatedFragment = fragment;
                    break;
                } else if (titles[position].equals("结账")) {
                    fragment = OrderListFragment.newInstance(6);
                    checkoutFragment = fragment;
                    break;
                } else if (titles[position].equals("退款")) {
                    fragment = OrderListFragment.newInstance(7);
                    refundFragment = fragment;
                    break;
                }
            }
        }
        return fragment;
    }

    private OrderListFragment2 reservedFragment;
    private OrderListFragment2 seatedFragment;
    private OrderListFragment2 checkoutFragment;
    private OrderListFragment2 refundFragment;

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);
        //设置标题
        rightTextView = (TextView) titleBarView.findViewById(R.id.title_right_textview);
        rightTextView.setVisibility(View.GONE);
        rightImageView = (ImageView)titleBarView.findViewById(R.id.title_right_imageview);
        rightImageView.setVisibility(View.VISIBLE);
        // The right area of the title bar gets this activity as its listener, and onClick handles
        // its id after calling super.onClick.
        titleBarView.findViewById(R.id.include_title_right_rl).setOnClickListener(this);
        if (viewPager instanceof ExViewPager) {
            ((ExViewPager) viewPager).setScrollble(false);
        }
        // No tab is more than three pages from another, so a limit of 4 keeps every created tab
        // attached while switching.
        viewPager.setOffscreenPageLimit(4);


    }

    @Override
    protected FragmentTabAdapter createAdapter() {
        //设置标题
        String[] titles = new String[]{"预约", "就坐", "结账", "退款"};
        return new OrderTabAdapter(getSupportFragmentManager(), titles);
    }

    @Override
    public void onRetry() {

    }

    private class OrderTabAdapter extends FragmentTabAdapter {

        private String[] titles;

        OrderTabAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh fragment, which replaces the stored reference for its
            // title.
            return OrderHistoryActivity.this.getFragment(position, titles);
        }
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.include_food_mgr_title_layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //搜索
            case R.id.include_title_right_rl:
                openPage(OrderSearchBaseActivity.class, false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewpager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When getCurrentFragment returns null or a fragment that is not a BaseFragment, the call
        // is skipped.
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onFirstVisible();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstFocus) {
            firstFocus = false;
        }
    }
}
