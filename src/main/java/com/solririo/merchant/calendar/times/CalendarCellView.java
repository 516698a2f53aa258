/*
 * One day cell of CalendarPickerView. A CalendarCellCallback may first install its own day and
 * festival TextViews through the setters. bind then writes the number, colours and holiday mark
 * into them, and creates a centred default day TextView only when none was set.
 */
package com.solririo.merchant.calendar.times;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 日历中的一天：显示日期数字和节假日标记
 */
public class CalendarCellView extends FrameLayout {

    private TextView dayOfMonthTextView;
    private TextView dayOfFestivalTextView;

    public CalendarCellView(Context context) {
        super(context);
    }

    public void setDayOfMonthTextView(TextView textView) {
        this.dayOfMonthTextView = textView;
    }

    public void setDayOfFestivalTextView(TextView textView) {
        this.dayOfFestivalTextView = textView;
    }

    /**
     * 没有自定义格子时用一个居中的TextView显示日期
     */
    TextView getDayOfMonthTextView() {
        if (dayOfMonthTextView == null) {
            dayOfMonthTextView = new TextView(getContext());
            dayOfMonthTextView.setGravity(Gravity.CENTER);
            addView(dayOfMonthTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return dayOfMonthTextView;
    }

    /**
     * A day of 0 marks a blank leading cell. Selected wins over selectable and gives white text on
     * blue; otherwise the text is dark when selectable and grey when not. The 休 mark shows only on
     * real holiday days.
     */
    void bind(int day, boolean selectable, boolean selected, boolean holiday) {
        TextView dayText = getDayOfMonthTextView();
        dayText.setText(day > 0 ? String.valueOf(day) : "");
        dayText.setTextColor(selected ? Color.WHITE : selectable ? 0xFF222222 : 0xFFBBBBBB);
        if (dayOfFestivalTextView != null) {
            dayOfFestivalTextView.setText(holiday && day > 0 ? "休" : "");
        }
        setBackgroundColor(selected ? 0xFF1C69D4 : Color.TRANSPARENT);
        setEnabled(selectable);
    }
}
