/*
 * setViewPager ties the strip to a pager. It listens for page changes, highlights the selected tab
 * and forwards every callback to an optional delegate. It then builds one equal-width TextView per
 * page from the adapter's titles. currentPosition is shared between selectTab and onDraw, which
 * draws the indicator under that tab. The indicator jumps on page selection and does not follow a
 * swipe in progress.
 */
package com.solririo.merchant.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.base.FragmentTabAdapter;

/**
 * ViewPager上方的标签条：每页一个标签，选中的标签下画一条指示线。
 * 点击标签交给OnTabClickListener，没有监听时直接切换到该页。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFF1C69D4;
    private static final int NORMAL_COLOR = 0xFF4D4D4D;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    private int currentPosition;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabClickListener tabClickListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the viewport so the weighted tabs stretch across the full width when they fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
        // Converts 2dp to pixels for the screen density.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    /**
     * The pager needs its adapter before this call: tabs are built only here, and a null adapter
     * leaves the strip empty. Each call adds one more listener to the pager.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * The delegate is read at every callback, so it can be set before or after setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setPageTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * 按适配器的标题重建标签；FragmentTabAdapter带额外页时多出一个标签
     */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter instanceof FragmentTabAdapter
                ? ((FragmentTabAdapter) adapter).getItemCount() : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A set listener fully replaces the default page switch, so it must change the
                    // page itself if needed.
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position, v);
                    } else {
                        pager.setCurrentItem(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the pager's current page right away, since onPageSelected fires only on later
        // changes.
        selectTab(pager.getCurrentItem());
    }

    /**
     * Recolours every tab and invalidates, so onDraw moves the indicator to the new tab.
     */
    private void selectTab(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for a position with no tab, such as before any tab exists, and
        // then no indicator is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // The bar runs from the tab's left edge to its right edge along the bottom,
            // indicatorHeight tall.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position, View v);
    }
}
