/*
 * Shows a tabbed set of web pages, one WebViewFragment per entry of the "urls" extra, each loading
 * ApiUrls.baseUrl plus that path, with tab labels from the "titles" extra. onCreate builds the
 * fragments, onInitViews binds the pager and tab strip, and the inner adapter returns fragments by
 * position. Back, by key or title button, calls lazyLoad on the visible fragment instead of
 * closing the screen.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.base.FragmentTabAdapter;
import com.solririo.merchant.fragment.WebViewFragment;
import com.solririo.merchant.ui.PagerSlidingTabStrip;
import com.solririo.merchant.ui.dialog.ActivityDialogs;
import com.solririo.merchant.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener {
    /**
     * 标题
     */
    @ViewInject(R.id.title_pst_tabs)
    private PagerSlidingTabStrip tabStrip;
    /**
     * 存储标题数组
     */
    private String[] titles;
    /**
     * viewpager
     */
    @ViewInject(R.id.vp_pager)
    private ViewPager viewPager;
    /**
     * 存储webviewfragment集合
     */
    private List<WebViewFragment> fragments;
    /**
     * 初始化viewpager的数据的方法
     */
    private void setupViewPager() {
        // Looks the pager up again even though injection in onInitViews has already set it.
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        // Tab labels are read from the intent again, not from the titles field.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), getIntent().getStringArrayExtra("titles")));
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        // The "id" extra chooses the first visible tab, 0 when absent.
        viewPager.setCurrentItem(getIntent().getIntExtra("id",0));
    }

    @Override
    protected void onInitViews() {
        ViewUtils.inject(this);
        tabStrip.setVisibility(View.VISIBLE);
        setupViewPager();
    }

    @Override
    protected void onRightClick() {
        ActivityDialogs.show(self);
    }

    @Override
    protected void onBackClick() {
        Logger.logDebug("onTitleLeftClicked");
        // Reloads the current page through lazyLoad instead of leaving.
        fragments.get(viewPager.getCurrentItem()).lazyLoad();
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        fragments = new ArrayList<>();
        titles = getIntent().getStringArrayExtra("titles");
        String[] urls = getIntent().getStringArrayExtra("urls");
        // Missing arrays or arrays of different lengths leave the fragment list empty.
        if(titles == null || urls == null || titles.length != urls.length)
            return;
        for (int i = 0;i < urls.length;i ++){
            // Plain string concatenation: urls[i] of "a/b" gives ApiUrls.baseUrl followed by
            // "a/b".
            fragments.add(WebViewFragment.newInstance(ApiUrls.baseUrl + urls[i]));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed, so this screen is not closed by it.
            fragments.get(viewPager.getCurrentItem()).lazyLoad();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Page positions match indexes in fragments, which match indexes in the "urls" extra.
     */
    class TabPagerAdapter extends FragmentTabAdapter {
        public TabPagerAdapter(FragmentManager supportFragmentManager, String[] tabTitleRes) {
            super(supportFragmentManager, tabTitleRes);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
