/*
 * Lets a merchant add or edit one reservation session: start and end time, hold time in minutes
 * and number of bookable tables. onInitViews reads an optional StayTimesBean extra; if one is
 * present its values fill the form, otherwise the form starts empty. Tapping a time view records
 * that view's id and opens a shared hours-and-minutes picker, and onDateSelected writes the picked
 * time back into whichever field was tapped. The add button checks the form, sends everything to
 * ReservationApi.saveStayTime, and on success returns RESULT_OK so the caller can reload its list.
 */
package com.solririo.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.ReservationApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.StayTimesBean;
import com.solririo.merchant.ui.customview.DatePicker;
import com.solririo.merchant.ui.popup.DateTimePickerPopup;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.StatisticsUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 场次编辑
 */
public class CycleEditActivity extends BaseActivity2 implements DatePicker.DatePickerListener {
    @ViewInject(R.id.tv_start_time)
    private TextView startTimeView;
    @ViewInject(R.id.tv_end_time)
    private TextView endTimeView;
    @ViewInject(R.id.et_hold_time)
    EditText holdTimeInput;//留位时间间隔
    @ViewInject(R.id.et_order_tables)
    EditText tablesInput;
    @ViewInject(R.id.tv_order_tables)
    TextView tablesLabel;
    @ViewInject(R.id.tv_tables_unit)
    TextView tablesUnitView;
    @ViewInject(R.id.tv_hold_time)
    TextView holdTimeLabel;
    @ViewInject(R.id.tv_time_unit)
    TextView timeUnitView;
    private DateTimePickerPopup timePicker;
    private StayTimesBean stayTime;
    private String startTimeStr;
    private String endTimeStr;
    private String maxEndTime;
    private int targetViewId;
    private Calendar startCalendar;
    private Calendar endCalendar;
    private int mode;

    public static void start(Activity context, long maxEndTime, StayTimesBean bean, int requestCode) {
        Intent intent = new Intent(context, CycleEditActivity.class);
        intent.putExtra("extra_data", bean);
        intent.putExtra("endTime", maxEndTime);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Fills the form from an existing session. The time strings are kept in fields because
     * validation and saving read those fields, not the views. A zero or negative hold time or
     * table count is shown as blank with its unit hidden, so it counts as not yet entered.
     */
    private void bindStayTime(StayTimesBean bean) {
        startTimeStr = DateUtils.formatTime(bean.getBeginTime());
        endTimeStr = DateUtils.formatTime(bean.getEndTime());
        startTimeView.setText(DateUtils.formatTime(bean.getBeginTime()));
        endTimeView.setText(DateUtils.formatTime(bean.getEndTime()));
        if (bean.getStayTime() > 0) {
            holdTimeInput.setText(bean.getStayTime() + "");
            holdTimeLabel.setText(bean.getStayTime() + "分");
            timeUnitView.setVisibility(View.VISIBLE);
        } else {
            holdTimeInput.setText("");
            holdTimeLabel.setText("");
            timeUnitView.setVisibility(View.GONE);
        }

        if (bean.getTableNum() > 0) {
            tablesInput.setText(bean.getTableNum() + "");
            tablesLabel.setText(bean.getTableNum() + "桌");
            tablesUnitView.setVisibility(View.VISIBLE);
        } else {
            tablesInput.setText("");
            tablesLabel.setText("");
            tablesUnitView.setVisibility(View.GONE);
        }
    }

    /**
     * With no current value the picker opens at a time of day of 00:00. Otherwise the stored
     * string is parsed as HH:mm to preset the picker, and if parsing fails the picker opens
     * without a preset.
     */
    private void showTimePicker(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            timePicker.showPickerAt(DatePicker.PickerMode.HOURS_MINS, new Date(0, 0, 0, 0, 0, 0));
        } else {
            try {
                Date date = new SimpleDateFormat("HH:mm").parse(timeStr);
                timePicker.showPickerAt(DatePicker.PickerMode.HOURS_MINS, date);
            } catch (Exception e) {
                timePicker.showPicker(DatePicker.PickerMode.HOURS_MINS);
            }
        }
    }

    /**
     * Mirrors each input into its summary label with a unit suffix as the user types. The text is
     * trimmed, so input of only spaces clears the label and hides the unit. For example, "12 "
     * becomes "12桌".
     */
    private void addInputWatchers() {
        tablesInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = tablesInput.getText().toString().trim();
                if (str.length() == 0) {
                    tablesLabel.setText("");
                    tablesUnitView.setVisibility(View.GONE);
                } else {
                    tablesUnitView.setVisibility(View.VISIBLE);
                    tablesLabel.setText(str + "桌");
                }
            }
        });


        holdTimeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = holdTimeInput.getText().toString().trim();
                if (str.length() == 0) {
                    holdTimeLabel.setText("");
                    timeUnitView.setVisibility(View.GONE);
                } else {
                    timeUnitView.setVisibility(View.VISIBLE);
                    holdTimeLabel.setText(str + "分");
                }
            }
        });

    }

    /**
     * Checks run in a fixed order, and the first empty one shows its prompt and stops. Only
     * presence is checked here; the trimmed texts are sent as typed.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(startTimeStr)) {
            showToast("请选择开始时间");
            return false;
        }
        if (TextUtils.isEmpty(endTimeStr)) {
            showToast("请选择结束时间");
            return false;
        }
        if (TextUtils.isEmpty(holdTimeInput.getText().toString().trim())) {
            showToast("请输入留位时间");
            return false;
        }
        if (TextUtils.isEmpty(tablesInput.getText().toString().trim())) {
            showToast("请输入可预订桌数");
            return false;
        }
        return true;
    }

    @Override
    public void onDateSelected(Date date) {
        if (targetViewId == R.id.tv_start_time) {
            startTimeStr = DateUtils.formatTime(date.getTime());
            startTimeView.setText(startTimeStr);
        } else if (targetViewId == R.id.tv_end_time) {
            endTimeStr = DateUtils.formatTime(date.getTime());
            endTimeView.setText(endTimeStr);
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Injection must come before addInputWatchers and bindStayTime, because the view fields
        // are null until ViewUtils fills them.
        ViewUtils.inject(this);
        addInputWatchers();
        stayTime = (StayTimesBean) getIntent().getSerializableExtra("extra_data");
        // When the extra is missing, the default is -1.
        maxEndTime = DateUtils.formatTime(getIntent().getLongExtra("endTime", -1L));
        if (stayTime == null) {
            // adding a new cycle
            mode = 0;
            // A blank bean stands in for the new session, so the save call can still read getId()
            // in add mode.
            stayTime = new StayTimesBean();
            setTitleText("添加场次");
        } else {
            // editing an existing cycle
            mode = 1;
            setTitleText("编辑场次");
            bindStayTime(stayTime);
        }
        timePicker = new DateTimePickerPopup(this, this);
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
    }

    @Override
    public void onRetry() {

    }

    @Override
    @OnClick(value = {R.id.btn_add, R.id.tv_start_time, R.id.tv_end_time})
    public void onClick(View view) {
        // Recorded for every click, including the add button, but only the two time views open the
        // picker that later reads it.
        targetViewId = view.getId();
        switch (view.getId()) {
            case R.id.btn_add:
                if (validateForm()) {
                    // Sends the session id, both time strings and the trimmed table and hold-time
                    // texts.
                    ReservationApi.saveStayTime(CycleEditActivity.this,
                            stayTime.getId(),
                            startTimeStr,
                            endTimeStr,
                            tablesInput.getText().toString().trim(),
                            holdTimeInput.getText().toString().trim(),
                            new ResultCallback<BaseResult>() {
                                @Override
                                public void accept(BaseResult data, int totalCount) {
                                    // The server message is shown whether or not the save worked.
                                    // Only on success does the screen close with RESULT_OK, which
                                    // CycleManagerActivity's onActivityResult answers by
                                    // reloading.
                                    showToast(data.getMsg());
                                    if (data.isOK()) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            });
                }
                break;
            case R.id.tv_start_time:
                showTimePicker(startTimeStr);
                StatisticsUtils.trackPage((Object) this, "开始时间选择");
                break;
            case R.id.tv_end_time:
                // An end time cannot be picked until a start time exists.
                if (TextUtils.isEmpty(startTimeStr)) {
                    showToast("请先选择开始时间");
                } else {
                    showTimePicker(endTimeStr);
                    StatisticsUtils.trackPage((Object) this, "结束时间选择");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cycle_edit);
    }

    /**
     * Gives empty versions of the two callbacks the watchers above do not use, so each anonymous
     * watcher overrides only onTextChanged.
     */
    abstract class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
