/*
 * A ViewPager that sizes its height to one chosen child and ignores swipes unless they are
 * enabled. Each measure pass records the unbounded height of every child, keyed by view id. When
 * setCurrent has named an id present in that record, the pager is measured to exactly that height;
 * otherwise normal measuring applies. Callers must pass a child id, not a page index. Because
 * setCurrent does not request a layout, the new height only takes effect on the next measure pass.
 */
package com.solririo.merchant.ui.viewpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

/**
 * 自动适应高度的的ViewPager.
 */
@SuppressLint("ClickableViewAccessibility")
public class MyViewPager extends ViewPager {
    private HashMap<Integer, Integer> maps = new HashMap<Integer, Integer>();
    /**
     * False by default, so swiping is off until setCanScroll or setScanScroll enables it; both
     * methods write this same flag.
     */
    private boolean scrollEnabled = false;

    private Integer current;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Integer getCurrent() {
        return current;
    }


    public HashMap<Integer, Integer> getMaps() {
        return maps;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    // 记录每个子view的高度（按id），并用当前选中子view的高度作为ViewPager的高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i = 0;
        final int childCount = getChildCount();
        for (; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            // Each pass records the child's current height; children that share an id share one entry.
            maps.put(child.getId(), h);
        }
        // A null or non-positive current skips the override; for example, current = 0 falls
        // through to the parent's own height spec.
        if (maps.size() > 0 && current != null && current > 0 && maps.containsKey(current) && maps.get(current) != null) {
            int mode = MeasureSpec.makeMeasureSpec(maps.get(current), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, mode);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    public void setCanScroll(boolean flag) {
        this.scrollEnabled = flag;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setMaps(HashMap<Integer, Integer> maps) {
        this.maps = maps;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setScanScroll(boolean flag) {
        scrollEnabled = flag;

    }
}
