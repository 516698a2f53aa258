/*
 * Shows one list row per month and keeps the chosen days as midnight-normalised Dates, so equal
 * days compare equal in contains and remove. Callers run init first, which builds the month list
 * and clears the selection, then use the returned FluentSelector. Taps reach onCellClick, which
 * checks the range, updates selectedDates, refreshes the adapter and tells the listener. Before
 * init no day is selectable, because minDate is still null.
 */
package com.solririo.merchant.calendar.times;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solririo.merchant.mgr.HolidayManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 按月纵向排列的日历，可单选或多选日期；可选范围为[minDate, maxDate)
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, MULTIPLE
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Each entry is a Calendar set to the 1st of a month, from minDate's month up to the month
     * holding the last day before maxDate.
     */
    private final List<Calendar> months = new ArrayList<>();
    private final List<Date> selectedDates = new ArrayList<>();
    private final MonthAdapter adapter = new MonthAdapter();
    private Date minDate;
    private Date maxDate;
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private CalendarCellCallback cellCallback;
    private OnDateSelectedListener dateSelectedListener;

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
    }

    /**
     * Both bounds are cut to midnight, and maxDate is exclusive. With minDate on the 15th of March
     * and maxDate on the 1st of May, the loop adds March and April, then stops because the 1st of
     * May is not before maxDate.
     */
    public FluentSelector init(Date minDate, Date maxDate) {
        this.minDate = dayStart(minDate);
        this.maxDate = dayStart(maxDate);
        selectedDates.clear();
        months.clear();
        Calendar month = Calendar.getInstance();
        month.setTime(this.minDate);
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (month.getTime().before(this.maxDate)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        return new FluentSelector();
    }

    /**
     * Returns false and changes nothing for a day outside [minDate, maxDate). In SINGLE mode the
     * new day replaces any earlier one, and a day already chosen is never added twice. The
     * listener is not called here, only from taps.
     */
    public boolean selectDate(Date date) {
        Date day = dayStart(date);
        if (!isSelectable(day)) {
            return false;
        }
        if (selectionMode == SelectionMode.SINGLE) {
            selectedDates.clear();
        }
        if (!selectedDates.contains(day)) {
            selectedDates.add(day);
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    public void setCustomDayView(CalendarCellCallback callback) {
        this.cellCallback = callback;
        adapter.notifyDataSetChanged();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    /**
     * Returns a sorted copy, earliest first, so changing it leaves the selection alone.
     */
    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>(selectedDates);
        Collections.sort(dates);
        return dates;
    }

    private boolean isSelectable(Date day) {
        return minDate != null && !day.before(minDate) && day.before(maxDate);
    }

    private static Date dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * In MULTIPLE mode, tapping a chosen day unselects it and reports onDateUnselected. Any other
     * selectable tap goes through selectDate and reports onDateSelected, which in SINGLE mode
     * happens even when the day was already the chosen one.
     */
    private void onCellClick(Date day) {
        if (!isSelectable(day)) {
            return;
        }
        if (selectionMode == SelectionMode.MULTIPLE && selectedDates.contains(day)) {
            selectedDates.remove(day);
            adapter.notifyDataSetChanged();
            if (dateSelectedListener != null) {
                dateSelectedListener.onDateUnselected(day);
            }
            return;
        }
        selectDate(day);
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(day);
        }
    }

    public class FluentSelector {

        /**
         * Drops every chosen day even when the mode is unchanged, so call it before
         * withSelectedDate or withSelectedDates.
         */
        public FluentSelector inMode(SelectionMode mode) {
            selectionMode = mode;
            selectedDates.clear();
            adapter.notifyDataSetChanged();
            return this;
        }

        public FluentSelector withSelectedDate(Date date) {
            selectDate(date);
            return this;
        }

        /**
         * Each date goes through selectDate, so out-of-range days are skipped silently, and in
         * SINGLE mode only the last selectable one stays.
         */
        public FluentSelector withSelectedDates(Collection<Date> dates) {
            for (Date date : dates) {
                selectDate(date);
            }
            return this;
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /**
     * 每一行是一个月：标题、星期行和按周排列的日期格子
     */
    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds the whole month afresh on each call: a title, the week-day header, then rows of
         * seven cells, each row 44dp tall converted to pixels.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            Calendar month = months.get(position);
            LinearLayout monthView = new LinearLayout(context);
            monthView.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            // Calendar.MONTH counts from 0, so 1 is added: a MONTH value of 2 shows 3月.
            title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
            monthView.addView(title);
            LinearLayout week = newRow(context);
            for (String name : WEEK_DAYS) {
                TextView dayName = new TextView(context);
                dayName.setGravity(Gravity.CENTER);
                dayName.setText(name);
                week.addView(dayName, cellParams());
            }
            monthView.addView(week);
            int cellHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
            Calendar day = (Calendar) month.clone();
            // Counts the blank cells before the 1st, with Sunday as the first column: a month
            // starting on a Wednesday (DAY_OF_WEEK 4) gets offset 3.
            int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
            LinearLayout row = null;
            for (int i = 0; i < offset + days; i++) {
                if (i % 7 == 0) {
                    row = newRow(context);
                    monthView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                }
                CalendarCellView cell = new CalendarCellView(context);
                // The callback runs before bind so that any text views it installs are the ones
                // bind writes into.
                if (cellCallback != null) {
                    cellCallback.decorateCell(cell);
                }
                if (i < offset) {
                    cell.bind(0, false, false, false);
                } else {
                    // Reuses the cloned month Calendar, which init left at midnight of the 1st.
                    // Each date is therefore midnight of its day and can match selectedDates
                    // entries.
                    day.set(Calendar.DAY_OF_MONTH, i - offset + 1);
                    final Date date = day.getTime();
                    cell.bind(i - offset + 1, isSelectable(date), selectedDates.contains(date),
                            HolidayManager.getInstance().isHoliday(date));
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCellClick(date);
                        }
                    });
                }
                row.addView(cell, cellParams());
            }
            // Pads the last row with empty views so its cells keep one-seventh width. Offset 3
            // with 30 days gives 33 cells and 33 % 7 = 5, so two fillers are added; a full last
            // row gives 0 and adds none.
            for (int i = (offset + days) % 7; i > 0 && i < 7; i++) {
                row.addView(new View(context), cellParams());
            }
            return monthView;
        }

        private LinearLayout newRow(Context context) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            return row;
        }

        private LinearLayout.LayoutParams cellParams() {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
    }
}
