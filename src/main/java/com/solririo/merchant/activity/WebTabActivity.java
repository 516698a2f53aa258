/*
 * Hosts a fixed, non-swipeable set of tabs, each a WebViewFragment showing one URL. The static
 * start helpers build parallel title and URL lists and hand them to launch, which puts both into
 * the intent. onInitViews reads the lists back before super.onInitViews runs. createAdapter sizes
 * the tabs from titles and throws when that list is null or empty, while each tab takes the URL at
 * its own index.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solririo.merchant.R;
import com.solririo.merchant.api.WebPageUrls;
import com.solririo.merchant.base.FragmentTabAdapter;
import com.solririo.merchant.base.TabPagerActivity;
import com.solririo.merchant.fragment.WebViewFragment;
import com.solririo.merchant.util.CollectionUtils;

import java.util.ArrayList;

public class WebTabActivity extends TabPagerActivity {
    private ArrayList<String> titles;
    private ArrayList<String> urls;

    //经营分析
    public static void startBusinessTabs(Context context) {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("经营分析");
        titles.add("营业概况");
        ArrayList<String> urls = new ArrayList<>();
        urls.add(WebPageUrls.businessAnalysisPageUrl);
        urls.add(WebPageUrls.businessProfilePageUrl);

        launch(context, titles, urls);
    }

    /**
     * The two lists are paired by index: title i labels the tab that loads url i. Both travel as
     * ArrayList extras under "titles" and "urls".
     */
    public static void launch(Context context, ArrayList<String> titles, ArrayList<String> urls) {
        Intent intent = new Intent(context, WebTabActivity.class);
        intent.putExtra("titles", titles);
        intent.putExtra("urls", urls);
        context.startActivity(intent);
    }

    //顾客统计
    public static void startCustomerTabs(Context context) {
        // Three tabs; e.g. the third tab, "储值明细", loads reserveDetailsPageUrl.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("顾客统计");
        titles.add("消费明细");
        titles.add("储值明细");
        ArrayList<String> urls = new ArrayList<>();
        urls.add(WebPageUrls.customerPageUrl);
        urls.add(WebPageUrls.consumerDetailsPageUrl);
        urls.add(WebPageUrls.reserveDetailsPageUrl);

        launch(context, titles, urls);
    }

    //订单统计
    public static void startOrderTabs(Context context) {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("订单来源");
        titles.add("异常订单报表");
        ArrayList<String> urls = new ArrayList<>();
        urls.add(WebPageUrls.orderSourcePageUrl);
        urls.add(WebPageUrls.abnormalOrderPageUrl);

        launch(context, titles, urls);
    }

    //销售统计
    public static void startSalesTabs(Context context) {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("销量排行");
        titles.add("退菜统计");
        ArrayList<String> urls = new ArrayList<>();
        urls.add(WebPageUrls.leaderboardPageUrl);
        urls.add(WebPageUrls.foodBackPageUrl);

        launch(context, titles, urls);
    }

    @Override
    protected void onInitViews() {
        // Both lists are read before calling super so they are already set for whatever the base
        // setup builds.
        titles = getIntent().getStringArrayListExtra("titles");
        urls = getIntent().getStringArrayListExtra("urls");

        super.onInitViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewpager);
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected boolean isScrollable() {
        // false keeps the pager from being swiped by the user.
        return false;
    }

    @Override
    protected FragmentTabAdapter createAdapter() {
        if (CollectionUtils.isEmpty(titles)) {
            throw new RuntimeException("title is null");
        }
        // The array is sized from titles, so the tab count follows titles even if urls has a
        // different length.
        String[] tabs = new String[titles.size()];
        titles.toArray(tabs);
        return new TabPagerAdapter(getSupportFragmentManager(), tabs);
    }


    class TabPagerAdapter extends FragmentTabAdapter {

        public TabPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        @Override
        public Fragment getItem(int position) {
            // A missing urls list or a position past its end gives the fragment an empty URL
            // instead of throwing; e.g. with three titles but two urls, position 2 gets "".
            return WebViewFragment.newInstance(CollectionUtils.isEmpty(urls) || position >= urls.size() ?
                    "" : urls.get(position));
        }
    }
}
