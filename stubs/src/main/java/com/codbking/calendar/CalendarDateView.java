// Stand-in for the codbking calendar (com.codbking.calendar.CalendarDateView): a ViewPager of month pages, opening
// on the current month; as tall as a month page.
package com.codbking.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

public class CalendarDateView extends ViewPager {
    private static final int MONTHS = 1200;
    private CaledarAdapter adapter;
    private CalendarView.OnItemClickListener listener;

    public CalendarDateView(Context context) {
        this(context, null);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CaledarAdapter calendarAdapter) {
        adapter = calendarAdapter;
        final Calendar now = Calendar.getInstance();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MONTHS;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int months = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + position - MONTHS / 2;
                CalendarView page = new CalendarView(getContext(), months / 12, months % 12 + 1, adapter);
                page.setOnItemClickListener(new CalendarView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos, CalendarBean bean) {
                        if (listener != null) {
                            listener.onItemClick(view, pos, bean);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setCurrentItem(MONTHS / 2, false);
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > 0) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
