/*
 * Lets the user pick a start and an end time of day for the day named by the "day" extra, using
 * one DatePickerPopup in hours-and-minutes mode for both. clickedViewId records which row opened
 * the picker, so onDateSelected updates the matching time, label and calendar. The end label reads
 * next day or same day, as decided by isNextDay. Submit returns the day text, both times in
 * milliseconds and the unchanged "flag" extra.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback2.DateListener;
import com.solririo.merchant.ui.customview.DatePicker;
import com.solririo.merchant.ui.popup.DatePickerPopup;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.Calendar;
import java.util.Date;

public class BeginEndTimeActivity extends BaseActivity2 implements DateListener {

    @ViewInject(value = R.id.tv_begin_text)
    protected TextView beginTextView;
    @ViewInject(value = R.id.tv_end_text)
    protected TextView endTextView;
    @ViewInject(value = R.id.tv_begin_time)
    protected TextView beginTimeView;
    @ViewInject(value = R.id.tv_end_time)
    protected TextView endTimeView;
    @ViewInject(value = R.id.tv_column_title)
    TextView titleView2;

    private int clickedViewId;
    private int flag;

    private DatePickerPopup timePicker;
    // -1 表示尚未设置
    private long beginTime = -1;
    private long endTime = -1;


    /**
     * Only their hour and minute are used. They are created in onInitViews and hold the current
     * time until a value is picked or passed in.
     */
    private Calendar beginCalendar;
    private Calendar endCalendar;

    /**
     * Compares only hour and minute, so an end at or before the start counts as the next day.
     * 22:00 to 02:00 is true, 09:00 to 09:00 is also true, and 09:00 to 17:00 is false.
     */
    private boolean isNextDay() {
        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        int endMin = endCalendar.get(Calendar.MINUTE);
        int beginHour = beginCalendar.get(Calendar.HOUR_OF_DAY);
        int beginMin = beginCalendar.get(Calendar.MINUTE);
        if (endHour < beginHour || (endHour == beginHour && endMin <= beginMin)) {
            return true;
        } else {
            return false;
        }
    }

    @OnClick({R.id.tv_begin_time_layout, R.id.tv_end_time_layout, R.id.btn_submit})
    public void OnClick(View v) {
        // Stored before the picker opens, because onDateSelected relies on it to know which row
        // the chosen time belongs to.
        clickedViewId = v.getId();
        switch (v.getId()) {
            case R.id.tv_begin_time_layout:
                timePicker.showPicker(DatePicker.PickerMode.HOURS_MINS);
                StatisticsUtils.trackPage((Object) this, "开始时间选择");
                break;
            case R.id.tv_end_time_layout:
                timePicker.showPicker(DatePicker.PickerMode.HOURS_MINS);
                StatisticsUtils.trackPage((Object) this, "結束时间选择");
                break;
            case R.id.btn_submit:
                if (beginTime == -1) {
                    showShortToast("请设置开始时间");
                    return;
                }
                if (endTime == -1) {
                    showShortToast("请设置结束时间");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("day", titleView2.getText());
                intent.putExtra("begin", beginTime);
                intent.putExtra("end", endTime);
                intent.putExtra("flag", flag);
                setResult(RESULT_OK, intent);
                StatisticsUtils.trackPage((Object) this, "时间选择提交");
                finish();
                break;
        }
    }

    @Override
    public void onDateSelected(Date date) {
        // Picking the start also refreshes the end label, since moving the start can flip it
        // between same day and next day. The label becomes visible only once an end exists.
        if (clickedViewId == R.id.tv_begin_time_layout) {
            beginTime = date.getTime();
            beginCalendar.setTime(date);
            beginTimeView.setText(DateUtils.format(beginTime));
            if (beginTextView.getVisibility() != View.VISIBLE) {
                beginTextView.setVisibility(View.VISIBLE);
            }
            if (isNextDay()) {
                endTextView.setText("次日");
            } else {
                endTextView.setText("当日");
            }
        } else if (clickedViewId == R.id.tv_end_time_layout) {
            endTime = date.getTime();
            endCalendar.setTime(date);
            endTimeView.setText(DateUtils.format(endTime));
            if (endTextView.getVisibility() != View.VISIBLE) {
                endTextView.setVisibility(View.VISIBLE);
            }
            if (isNextDay()) {
                endTextView.setText("次日");
            } else {
                endTextView.setText("当日");
            }
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);
        String day = getIntent().getStringExtra("day");
        titleView2.setText(day);
        String titile = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titile)) {
            setTitleText(titile);
        }
        beginCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        long begin = getIntent().getLongExtra("begin", -1);
        long end = getIntent().getLongExtra("end", -1);
        // "flag" is not used on this screen and is handed back unchanged on submit.
        flag = getIntent().getIntExtra("flag", 0);
        // Prefill happens only when both times are passed. A single time is ignored, and both stay
        // -1.
        if (begin != -1 && end != -1) {
            beginTime = begin;
            endTime = end;
            beginCalendar.setTime(new Date(beginTime));
            endCalendar.setTime(new Date(endTime));
            beginTimeView.setText(DateUtils.format(begin));
            beginTextView.setVisibility(View.VISIBLE);
            endTimeView.setText(DateUtils.format(end));
            if (isNextDay()) {
                endTextView.setText("次日");
            } else {
                endTextView.setText("当日");
            }
            endTextView.setVisibility(View.VISIBLE);
        }
        // The popup reports the chosen time to this activity through the DateListener callbacks.
        timePicker = new DatePickerPopup(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin_end_time);
    }
}
