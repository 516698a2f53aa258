/*
 * Shows the shop's comments in two tabs, unreplied and replied, each a CommentListFragment paged
 * by a ViewPager under a tab strip. The tab adapter records every fragment it creates in
 * fragments, and loadScores, started once in onInitViews, pushes the fetched shop score to each
 * recorded fragment. A fragment created after the response arrives gets no score from that call.
 * Tapping a tab moves the pager to it.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.ShopScoreResult;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.base.FragmentTabAdapter;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.fragment.CommentListFragment;
import com.solririo.merchant.ui.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

//comment manage
public class CommentActivity extends BaseActivity implements PagerSlidingTabStrip.OnTabClickListener {

    @ViewInject(R.id.pst_tabs)
    private PagerSlidingTabStrip tabStrip;
    @ViewInject(R.id.vp_pager)
    private ViewPager viewPager;

    /**
     * Filled by TabAdapter.getItem and read by the score callback.
     */
    private List<CommentListFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);
        String titles[] = new String[]{"未回复", "已回复"};
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setPageTabClickListener(this);

        // Runs after the adapter is set, but the response may still arrive before the pager has
        // asked for both fragments.
        loadScores();

    }

    @Override
    public void onRetry() {

    }

    private void loadScores() {
        MerchantRequests.loadShopScore(this, new ResultCallback<ShopScoreResult>() {
            @Override
            public void accept(ShopScoreResult result, int tag) {
                if (result.isOK()) {
                    // On failure the fragments are left as they are and only the message is shown.
                    if (fragments != null && fragments.size() > 0) {
                        for (int i = 0; i < fragments.size(); i++) {
                            fragments.get(i).updateShopScore(result.data);
                        }
                    }
                } else {
                    showToast(result.msg);
                }
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void OnClick(View view) {
        finish();
    }

    // tab click on tab strip
    @Override
    public void onTabClick(int position, View tabView) {
        viewPager.setCurrentItem(position);
    }

    private class TabAdapter extends FragmentTabAdapter {

        private String[] titles;

        public TabAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles, false);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            CommentListFragment fragment = createTabFragment(position, titles);
            // Each created fragment is recorded so a later score result can reach it.
            fragments.add(fragment);
            return fragment;
        }
    }

    /**
     * The reply type depends only on the title at position: "未回复" gives 0 and "已回复" gives 1, while
     * any other title, or null or empty titles, keeps 0. E.g. position 1 with the titles above
     * gives 1. The check reads titles[position] rather than the loop variable, so when a title
     * matches, the first pass already decides.
     */
    private CommentListFragment createTabFragment(int position, String[] titles) {
        int replyType = 0;
        if (titles != null && titles.length > 0) {
            outer:
            for (String title : titles) {
                if (titles[position].equals("未回复")) {
                    replyType = 0;
                    break outer;
                }
                if (titles[position].equals("已回复")) {
                    replyType = 1;
                    break outer;
                }
            }
        }
        return CommentListFragment.newInstance(replyType);
    }
}
