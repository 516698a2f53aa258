// Stand-in for the codbking calendar (com.codbking.calendar.CalendarView): one month page, six rows of seven day
// views made by the CaledarAdapter; a tapped day is told to the OnItemClickListener.
package com.codbking.calendar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class CalendarView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CalendarBean bean);
    }

    private OnItemClickListener listener;

    public CalendarView(Context context, int year, int month, CaledarAdapter adapter) {
        super(context);
        setOrientation(VERTICAL);
        List<CalendarBean> beans = CalendarUtil.getMonthOfDayList(year, month);
        LinearLayout row = null;
        for (int i = 0; i < beans.size(); i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final int position = i;
            final CalendarBean bean = beans.get(i);
            View cell = adapter.getView(null, row, bean);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, bean);
                    }
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
