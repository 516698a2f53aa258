/*
 * Shows pending orders in five fixed tabs (all, reservation, seated, checkout, refund), each a
 * list fragment built from a numeric type code. A segment tab layout drives the pager by index.
 * updateBadges puts per-tab counts and their sum on the tabs and keeps the app-wide notice count
 * in step.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.flyco.tablayout.SegmentTabLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.base.FragmentTabAdapter;
import com.solririo.merchant.fragment.UntreatedOrderListFragment;
import com.solririo.merchant.pojo.OrderCount;
import com.solririo.merchant.service.MessageService;
import com.solririo.merchant.ui.viewpage.ExViewPager;
import com.solririo.merchant.util.ActivityTracker;

public class OrderUntreatedActivity extends BaseActivity2 {

    @ViewInject(R.id.untreated_vp)
    private ExViewPager viewPager;

    @ViewInject(R.id.untreated_tablayout)
    private SegmentTabLayout tabLayout;

    /**
     * Tab order matters: createTabFragment maps these exact strings to type codes, and
     * updateBadges addresses badges by the same indices.
     */
    private String[] tabTitles = new String[]{"全部", "预约", "就坐", "结账", "退款"};

    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_untreated);
    }

    /**
     * Returns null for null or empty titles. Otherwise it maps the title at index i to 100–104 in
     * list order, so i=2 ('就坐') gives 102, and an unknown title gives 0.
     */
    private UntreatedOrderListFragment createTabFragment(int i, String[] titles) {
        UntreatedOrderListFragment fragment = null;
        int type = 0;
        if (titles != null && titles.length > 0) {
            for (int j = 0; j < titles.length; j++) {
                if (titles[i].equals("全部")) {
                    type = 100;
                } else if (titles[i].equals("预约")) {
                    type = 101;
                } else if (titles[i].equals("就坐")) {
                    type = 102;
                } else if (titles[i].equals("结账")) {
                    type = 103;
                } else if (titles[i].equals("退款")) {
                    type = 104;
                }
                fragment = UntreatedOrderListFragment.newInstance(type);
            }
        }
        return fragment;
    }

    public void updateBadges(OrderCount orderCount) {
        // Badge indices 1–4 follow tabTitles: waiting orders go on reservation, wait-use on
        // seated, use on checkout, and refund applications on refund.
        if (orderCount.getWaitordersNum() > 0) {
            tabLayout.showMsg(1, orderCount.getWaitordersNum());
        } else {
            tabLayout.hideMsg(1);
        }
        if (orderCount.getWaituseNum() > 0) {
            tabLayout.showMsg(2, orderCount.getWaituseNum());
        } else {
            tabLayout.hideMsg(2);
        }
        if (orderCount.getUseNum() > 0) {
            tabLayout.showMsg(3, orderCount.getUseNum());
        } else {
            tabLayout.hideMsg(3);
        }
        if (orderCount.getApplyrefundNum() > 0) {
            tabLayout.showMsg(4, orderCount.getApplyrefundNum());
        } else {
            tabLayout.hideMsg(4);
        }

        // Tab 0 shows the sum: counts 2, 0, 1, 3 put badges on tabs 1, 3 and 4, hide tab 2, and
        // set 6 on tab 0 and as the notice count.
        int totalCount = orderCount.getWaitordersNum() + orderCount.getWaituseNum() + orderCount.getUseNum() + orderCount.getApplyrefundNum();
        if (totalCount > 0) {
            tabLayout.showMsg(0, totalCount);
            ActivityTracker.setNoticeCount(totalCount);
        } else {
            // With nothing pending, stored order messages are cleared as well as the notice count.
            tabLayout.hideMsg(0);
            MessageService.getInstance().clearOrderMessages();
            ActivityTracker.setNoticeCount(0);
        }
    }

    @Override
    protected void onInitViews() {
        ViewUtils.inject(this);
        setTitleText("待处理订单");
        setBackIcon(R.drawable.public_icon_close);
        viewPager.setScrollble(false);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(createAdapter());
        tabLayout.setTabData(tabTitles);
        // Selecting a tab moves the pager to the same index; reselecting a tab does nothing.
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    protected FragmentTabAdapter createAdapter() {
        return new OrderUntreatedPagerAdapter(getSupportFragmentManager(), tabTitles);
    }

    private class OrderUntreatedPagerAdapter extends FragmentTabAdapter {
        private String[] titles;

        OrderUntreatedPagerAdapter(FragmentManager fm, String[] params) {
            super(fm, params);
            // Kept so that getItem can pass the titles to createTabFragment.
            titles = params;
        }

        @Override
        public Fragment getItem(int i) {
            return createTabFragment(i, titles);
        }
    }
}
