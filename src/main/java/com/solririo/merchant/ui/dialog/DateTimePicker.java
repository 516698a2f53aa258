/*
 * Lets the user pick a date on a calendar and a time on a 24-hour TimePicker, keeping each choice
 * as text on one of two radio buttons. The radio buttons work as tabs that toggle which container
 * is visible, and they also hold the chosen values. A calendar tap or a time change rewrites the
 * matching radio's text. The OK button joins the two texts, turns them into milliseconds with
 * DateUtils and passes the result to the TimeListener. Both texts start from the current date and
 * time, so pressing OK at once reports the present moment.
 */
package com.solririo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.calendar.CalendarDateView;
import com.solririo.merchant.R;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.callback2.TimeListener;
import com.solririo.merchant.util.DateUtils;

import java.util.Date;

public class DateTimePicker extends Dialog implements View.OnClickListener, TimePicker.OnTimeChangedListener {
    TimeListener listener;
    CalendarDateView calendarView;
    private TimePicker timePicker;
    private RadioButton dateRadio;
    private RadioButton timeRadio;
    private final View dateContainer;
    private final View timeContainer;
    private TextView okView;
    private Context context;

    /**
     * All view lookups and listeners are set before initViews, which needs calendarView,
     * timePicker and both radios to be non-null.
     */
    public DateTimePicker(@NonNull Context context, TimeListener listener) {
        super(context, R.style.agreemdialog);
        setContentView(R.layout.dialog_calender);
        this.listener = listener;
        this.context = context;
        calendarView = (CalendarDateView) findViewById(R.id.calendarDateView);
        timePicker = (TimePicker) findViewById(R.id.dg_timepicker);
        dateRadio = (RadioButton) findViewById(R.id.dg_rg_date_title_rg);
        timeRadio = (RadioButton) findViewById(R.id.dg_rg_time_title_rg);
        dateContainer = findViewById(R.id.dg_data_container);
        timeContainer = findViewById(R.id.dg_time_container);
        okView = (TextView) findViewById(R.id.dg_calander_ok);
        dateRadio.setOnClickListener(this);
        timeRadio.setOnClickListener(this);
        okView.setOnClickListener(this);
        initViews();
    }

    /**
     * Adds a leading zero to single-digit values so times read as HH:mm: hour 7 and minute 5
     * become "07:05". Values of 10 and above are used unchanged.
     */
    private String padTwoDigits(int value) {
        if (value <= 9) {
            return "0" + value;
        } else {
            return "" + value;
        }
    }

    private void initViews() {
        initCalendar();
        initTimePicker();
    }

    public static void show(Context context,TimeListener listener) {

        DateTimePicker popupWindow = new DateTimePicker(context,listener);

        WindowManager.LayoutParams attrs = popupWindow.getWindow().getAttributes();

        popupWindow.getWindow().setWindowAnimations(R.style.from_the_bottom_up);
        attrs.width = BasicApplication.getScreenWidth();
        attrs.gravity = Gravity.BOTTOM;
        popupWindow.getWindow().setAttributes(attrs);
        popupWindow.show();
    }


    private void initCalendar() {
        // The adapter reuses contentView when one is supplied and inflates item_calendar only for
        // a new cell. Cells where bean.mothFlag is non-zero get a lighter gray text color than the rest.
        calendarView.setAdapter(new com.codbking.calendar.CaledarAdapter() {
            @Override
            public View getView(View contentView, ViewGroup parentView, com.codbking.calendar.CalendarBean bean) {
                if (contentView == null) {
                    contentView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_calendar, null);
                }
                TextView solarText = (TextView) contentView.findViewById(R.id.chinaText);
                TextView dateText = (TextView) contentView.findViewById(R.id.text);
                dateText.setText(bean.day + "");
                if (bean.mothFlag != 0) {
                    dateText.setTextColor(0XFF9299A1);
                } else {
                    dateText.setTextColor(Color.DKGRAY);
                }
                solarText.setText(bean.chinaDay);
                return contentView;
            }
        });

        // A tapped cell replaces the date text with bean.year, bean.moth and bean.day joined by the 年, 月
        // and 日 characters, and OK later parses that text.
        calendarView.setOnItemClickListener(new com.codbking.calendar.CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, com.codbking.calendar.CalendarBean bean) {
                dateRadio.setText(bean.year + "年" + bean.moth + "月" + bean.day + "日");
            }
        });

        //默认显示今天的日期
        int[] nowTime = com.codbking.calendar.CalendarUtil.getYMD(new Date());
        // Uses the same 年月日 format as a calendar tap, so OK parses the starting date and a tapped
        // date the same way.
        dateRadio.setText(nowTime[0] + "年" + nowTime[1] + "月" + nowTime[2] + "日");
    }


    private void initTimePicker() {
        // The 24-hour view makes the picker match the HH:mm text written into the time radio.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
        // The text is seeded from the picker's current values because onTimeChanged only fires on
        // later changes.
        timeRadio.setText(padTwoDigits(timePicker.getCurrentHour()) + ":" + padTwoDigits(timePicker.getCurrentMinute()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dg_calander_ok:
                // The combined string is the date, a space, then HH:mm, and the listener receives
                // whatever DateUtils.parseToMillis returns for it.
                String date = dateRadio.getText().toString();
                String time = timeRadio.getText().toString();
                if (listener != null) {
                    long result = DateUtils.parseToMillis(date + " " + time);
                    listener.onTimeChanged(result);

                }
                // OK closes the dialog even when there is no listener.
                dismiss();
                break;

            case R.id.dg_rg_date_title_rg:
                // The hidden container is made INVISIBLE rather than GONE, so it keeps its space
                // and the dialog height stays the same when switching tabs.
                dateContainer.setVisibility(View.VISIBLE);
                timeContainer.setVisibility(View.INVISIBLE);
                break;

            case R.id.dg_rg_time_title_rg:
                timeContainer.setVisibility(View.VISIBLE);
                dateContainer.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Keeps the time text in step with the picker as it is turned.
        timeRadio.setText(padTwoDigits(hourOfDay) + ":" + padTwoDigits(minute));
    }
}
