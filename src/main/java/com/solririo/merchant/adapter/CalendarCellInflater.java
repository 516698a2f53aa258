/*
 * Fills each calendar cell with the cell_calendar_day layout and gives the cell its day and
 * festival text views, so the calendar can write dates and festival names into them.
 */
package com.solririo.merchant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.calendar.times.CalendarCellCallback;
import com.solririo.merchant.calendar.times.CalendarCellView;

/**
 * 日历Cell加载器
 */
public class CalendarCellInflater implements CalendarCellCallback {

    @Override
    public void decorateCell(CalendarCellView cellView) {
        LayoutInflater inflater = LayoutInflater.from(cellView.getContext());
        View view = inflater.inflate(R.layout.cell_calendar_day, null);
        // Inflated without a parent and then added, so the cell gains one child for each
        // decorateCell call.
        cellView.addView(view);
        cellView.setDayOfMonthTextView((TextView) view.findViewById(R.id.tv_day));
        cellView.setDayOfFestivalTextView((TextView) view.findViewById(R.id.tv_festival));

    }
}
