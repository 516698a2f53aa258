/*
 * Builds a tabbed screen inside the shared frame: a custom title layout with a
 * PagerSlidingTabStrip is inflated into the title stub, and the body holds the ViewPager. The
 * order is setContentView, then initTitleBar, then initLayout, which calls onInitViews and so
 * initViewPager. That order is needed because initViewPager looks up the tab strip inside
 * titleBarView. Subclasses supply the pages through createAdapter, and this class hides the retry
 * view.
 */
package com.solririo.merchant.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.ui.PagerSlidingTabStrip;
import com.solririo.merchant.ui.viewpage.ExViewPager;

public abstract class TabPagerActivity extends BaseActivity implements
        PagerSlidingTabStrip.OnTabClickListener {

    protected ViewPager viewPager;

    protected FragmentTabAdapter pagerAdapter;

    protected PagerSlidingTabStrip tabStrip;

    protected View titleTurnLayout;

    protected ImageView titleTurnImage;

    protected View titleBarView;

    @Override
    public void onTabClick(int position, View v) {
        // A tab whose position is at or past the adapter count, such as the extra page of a
        // FragmentTabAdapter, gets a toast instead of a page change. For example, with three
        // pages, tab 3 only shows the toast.
        if (viewPager.getAdapter().getCount() <= position) {
            showShortToast("select others");
            return;
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        initViewPager();
    }

    protected int getTitleLayoutId() {
        return R.layout.include_tab_title_layout;
    }

    /**
     * Replaces the base setContentView. No NavigationBar is created, so setTitleText is unusable
     * here, and initTitleBar must run before initLayout because the later setup uses titleBarView.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_frame);

        pageLayout = (LinearLayout) findViewById(R.id.frame_linearpage);

        ViewStub titleBarStub = (ViewStub) findViewById(R.id.title_stub_nav);
        titleBarStub.setLayoutResource(getTitleLayoutId());
        titleBarView = titleBarStub.inflate();

        progressLayout = (LinearLayout) findViewById(R.id.frame_progress);
        progressLabel = (TextView) findViewById(R.id.frame_progress_label);

        ViewStub fstub = (ViewStub) findViewById(R.id.body_stub);
        fstub.setLayoutResource(layoutResID);
        bodyView = fstub.inflate();

        initTitleBar();
        initLayout();
    }

    @Override
    public void onClick(View v) {
        // super.onClick hides the keyboard before the click is handled by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.include_title_turn_rl:
                onTitleTurnClick();
                break;
        }
    }

    /**
     * Default action of the title turn area; subclasses may override it.
     */
    protected void onTitleTurnClick() {
        finish();
    }

    protected boolean isScrollable() {
        return true;
    }

    protected abstract FragmentTabAdapter createAdapter();

    protected void initTitleBar() {
        titleTurnLayout = titleBarView.findViewById(R.id.include_title_turn_rl);
        titleTurnImage = (ImageView) titleBarView
                .findViewById(R.id.title_turn_imageview);
        titleTurnLayout.setOnClickListener(this);
    }

    protected void initViewPager() {
        tabStrip = (PagerSlidingTabStrip) titleBarView
                .findViewById(R.id.pst_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        // The adapter is set on the pager before the tab strip is bound to it, so the strip can
        // read the pages and their titles.
        pagerAdapter = createAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setPageTabClickListener(this);
        // Paging by swipe can be switched off only when the layout uses ExViewPager.
        if (viewPager instanceof ExViewPager) {
            ExViewPager pager = (ExViewPager) viewPager;
            pager.setScrollble(isScrollable());
        }
    }

    /**
     * Returns null before initViewPager has run, or when the current page's fragment has not been
     * created yet.
     */
    protected Fragment getCurrentFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.getFragment(viewPager.getCurrentItem());
        }
        return null;
    }

    @Override
    protected boolean needShowRetry() {
        return false;
    }

}
