/*
 * A ViewPager whose user swiping can be switched off with setScrollble, while page changes made
 * through setCurrentItem still work.
 */
package com.solririo.merchant.ui.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager
 */
public class ExViewPager extends ViewPager {
    /**
     * Defaults to true, so the pager swipes normally until setScrollble(false) is called.
     */
    private boolean scrollable = true;

    public ExViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExViewPager(Context context) {
        super(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false means the pager never takes touches from its children, so taps on
            // page content still reach them.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }


    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
