/*
 * Shows a calendar for picking one date or several, opened for a result by one of four static
 * starters. Each starter packs the mode, any preselected date or dates, a caller flag and how many
 * months before and after today the calendar spans. onInitViews reads these back, and
 * setupCalendar builds the range and the initial selection. A single pick returns at once through
 * finishWithDate, while multi mode returns the selected list when the right button is pressed;
 * both send dates under "data" and echo the flag under "flag". startFromFragment also keeps its
 * caller and type in static fields, and onDestroy clears the fragment.
 */
package com.solririo.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.CalendarCellInflater;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.calendar.times.CalendarPickerView;
import com.solririo.merchant.fragment.OrderListFragment2;
import com.solririo.merchant.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarPickerActivity extends BaseActivity2 implements CalendarPickerView.OnDateSelectedListener {
    /**
     * Request codes passed to startActivityForResult; the caller gets them back in its result
     * callback to tell the two modes apart.
     */
    private static final int MULTIPLE_DATE_RESULT = 3857;
    private static final int SINGLE_DATE_RESULT = 3856;
    private int requestFlag;
    private CalendarPickerView calendarView;
    private boolean multiSelect;
    private static final String DATA = "data";
    private static final String FLAG = "flag";
    private static final String TYPE = "type";
    private static final String MULT = "mult";
    private static final String BEFORE_MONTH = "before_month";
    private static final String NEXT_MONTH = "next_month";
    private int beforeMonths;
    private int nextMonths;
    private boolean hideRightBtn;
    /**
     * Static, so it outlives the instance; set only by startFromFragment and reset to null in
     * onDestroy.
     */
    private static OrderListFragment2 hostFragment;
    private static int hostType;
    private int pickerType;


    public static void startMultiPicker(Activity context, ArrayList<Date> dateRangeArray,
                                        int requestFlag) {
        Intent intent = new Intent(context, CalendarPickerActivity.class);
        // 1 selects multi mode; with no months-before value, the range runs from today to twelve
        // months ahead.
        intent.putExtra(MULT, 1);
        if (!CollectionUtils.isEmpty(dateRangeArray))
            intent.putExtra(DATA, dateRangeArray);
        intent.putExtra(FLAG, requestFlag);
        intent.putExtra(NEXT_MONTH, 12);
        context.startActivityForResult(intent, MULTIPLE_DATE_RESULT);
    }

    public static void startSinglePicker(Activity context, Date selectedDate, int requestFlag) {
        Intent intent = new Intent(context, CalendarPickerActivity.class);
        intent.putExtra(MULT, 0);
        if (selectedDate != null)
            intent.putExtra(DATA, selectedDate);
        intent.putExtra(FLAG, requestFlag);
        intent.putExtra(BEFORE_MONTH, 12);
        intent.putExtra(NEXT_MONTH, 12);
        context.startActivityForResult(intent, SINGLE_DATE_RESULT);
    }

    public static void startSinglePickerWithHideOption(Activity context, Date selectedDate,
                                                       boolean isHideRightBtn, int requestFlag) {
        Intent intent = new Intent(context, CalendarPickerActivity.class);
        intent.putExtra(MULT, 0);
        if (selectedDate != null)
            intent.putExtra(DATA, selectedDate);
        intent.putExtra(FLAG, requestFlag);
        intent.putExtra(BEFORE_MONTH, 12);
        intent.putExtra(NEXT_MONTH, 12);
        intent.putExtra("hideRightBtn", isHideRightBtn);
        context.startActivityForResult(intent, SINGLE_DATE_RESULT);
    }

    /**
     * Opens from a fragment so the result goes to that fragment. Type 1 spans the past 24 months
     * up to one day past now; any other type spans two months on either side of today.
     */
    public static void startFromFragment(OrderListFragment2 caller, Date selectedDate, int pickerType) {
        Intent intent = new Intent(caller.getContext(), CalendarPickerActivity.class);
        intent.putExtra(MULT, 0);
        if (selectedDate != null)
            intent.putExtra(DATA, selectedDate);
        intent.putExtra(TYPE, pickerType);
        if (pickerType == 1) {
            intent.putExtra(BEFORE_MONTH, 24);
            intent.putExtra(NEXT_MONTH, 0);
        } else {
            intent.putExtra(BEFORE_MONTH, 2);
            intent.putExtra(NEXT_MONTH, 2);
        }

        hostFragment = caller;
        hostType = pickerType;
        caller.startActivityForResult(intent, SINGLE_DATE_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_picker);
    }

    @Override
    protected void onDestroy() {
        hostFragment = null;
        super.onDestroy();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        setTitleText("选择日期");
        //init params, 0 single date select, 1 multi date select.
        multiSelect = getIntent().getIntExtra(MULT, 0) == 1;
        //multi date select type
        if (multiSelect) {
            setRightButton("确定", -1);
        } else {
            setRightButton("全部", -1);
        }
        // Read after the labels are set, so an empty label overrides either one.
        hideRightBtn = getIntent().getBooleanExtra("hideRightBtn", false);
        if (hideRightBtn)
            setRightButton("", -1);
        requestFlag = getIntent().getIntExtra(FLAG, 0);

        pickerType = getIntent().getIntExtra(TYPE, 0);

        beforeMonths = getIntent().getIntExtra(BEFORE_MONTH, 0);
        nextMonths = getIntent().getIntExtra(NEXT_MONTH, 0);

        setupCalendar();
    }

    private void finishWithDate(Date date) {
        Intent intent = new Intent();
        intent.putExtra(DATA, date);
        intent.putExtra(FLAG, requestFlag);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupCalendar() {
        // c becomes the range end and calArrayFuture the range start; both begin at the current
        // moment.
        Calendar c = Calendar.getInstance();
        Calendar calArrayFuture = Calendar.getInstance();

        if (nextMonths > 0)//add months after current month.
            c.add(Calendar.MONTH, nextMonths);

        // Example: beforeMonths 24 and nextMonths 0 give a start 24 months back and an end one day
        // past now; beforeMonths 2 and nextMonths 2 give two months back to two months ahead.
        if (beforeMonths > 0) {
            calArrayFuture.add(Calendar.MONTH, -1 * beforeMonths);//range starts this many months back.

            if (nextMonths <= 0)
                c.add(Calendar.DAY_OF_YEAR, 1);
        }
        calendarView = (CalendarPickerView) this.findViewById(R.id.cp_calendar);
        CalendarPickerView.FluentSelector selector = calendarView
                .init(calArrayFuture.getTime(), c.getTime())
                .inMode(multiSelect ? CalendarPickerView.SelectionMode.MULTIPLE : CalendarPickerView.SelectionMode.SINGLE);

        //init date selected.
        if (multiSelect) {
            // Only the multi-mode starter stores a list under DATA; an empty or missing list
            // leaves nothing preselected.
            ArrayList<Date> datesInRange = (ArrayList<Date>) getIntent().getSerializableExtra(DATA);
            if (!CollectionUtils.isEmpty(datesInRange))
                selector.withSelectedDates(datesInRange);
        } else {
            // A DATA value that is not a Date throws on the cast; the exception is swallowed and
            // the calendar opens without a preselected date. With no date passed, today is
            // selected.
            try {
                Date defaultDate = (Date) getIntent().getSerializableExtra(DATA);
                if (defaultDate != null)
                    selector.withSelectedDate(defaultDate);
                else
                    calendarView.selectDate(new Date());
            } catch (Exception e) {
            }
        }
        //set custom day cells.
        calendarView.setCustomDayView(new CalendarCellInflater());
        // Attached only after the initial selection is applied, so that selection cannot reach
        // onDateSelected and close the screen.
        calendarView.setOnDateSelectedListener(this);
    }

    @Override
    public void onDateSelected(Date date) {
        // In multi mode taps only change the selection; the result is sent from onRightClick.
        if (!multiSelect)
            finishWithDate(date);
    }

    @Override
    public void onDateUnselected(Date date) {

    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        //multi days selected, set date range result.
        Intent intent = new Intent();
        if (multiSelect) {
            List<Date> datesInRange = calendarView.getSelectedDates();
            // Copied into an ArrayList because putExtra needs a Serializable type, which a plain
            // List is not.
            intent.putExtra(DATA, new ArrayList<>(datesInRange));
            intent.putExtra(FLAG, requestFlag);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // In single mode the right button returns a null date, which the caller sees under
            // DATA.
            finishWithDate(null);
        }
    }

    @Override
    public void onRetry() {

    }
}
