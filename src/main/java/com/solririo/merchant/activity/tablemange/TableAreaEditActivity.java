/*
 * Adds a new table area or edits an existing one, with a name, an open flag and optional start and
 * end times. start() passes an existing area under "area_infos", and onInitViews treats any extras
 * as edit mode and fills the views from that area. A click on a time view records it as pending
 * and opens a shared hour-minute picker. The picker's onDateSelected callback then updates that
 * view through updateTimeView. The add button sends everything through
 * TableRequests.queryTablesByFilter and, on success, posts VisibleFlagHolder(true) on the EventBus
 * and closes.
 */
package com.solririo.merchant.activity.tablemange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.TableRequests;
import com.solririo.merchant.api.result.TableListResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.VisibleFlagHolder;
import com.solririo.merchant.pojo.TableManageAreaBean;
import com.solririo.merchant.ui.LoadingDialog;
import com.solririo.merchant.ui.customview.DatePicker;
import com.solririo.merchant.ui.popup.DateTimePickerPopup;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.TimeUtils;
import com.solririo.merchant.filter.InputFilters;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 编辑餐桌区域
 */
public class TableAreaEditActivity extends BaseActivity2 implements CompoundButton.OnCheckedChangeListener, DatePicker.DatePickerListener {

    @ViewInject(R.id.et_area_name)
    EditText nameInput;
    @ViewInject(R.id.cb_area_open)
    CheckBox openCheckBox;
    @ViewInject(R.id.tv_start_time)
    TextView startTimeView;
    @ViewInject(R.id.tv_end_time)
    TextView endTimeView;

    /**
     * Set to 1 when editing an existing area; stays 0 when adding.
     */
    private int editMode;
    private TableManageAreaBean editingArea;
    private LoadingDialog loadingDialog;
    private DateTimePickerPopup timePicker;
    /**
     * Holds the time view clicked last. onDateSelected casts it to TextView, so the picker must
     * only open after this is set.
     */
    private View pendingTimeView;

    /**
     * -1 means the time has not been chosen. At submission it is sent as an empty string.
     */
    private long startTime = -1;
    private long endTime = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_area_edit);
    }

    //跳转到该界面
    public static void start(Context context, TableManageAreaBean areaBean) {
        Intent intent = new Intent(context, TableAreaEditActivity.class);
        // With no area, no extras are attached, which is what makes onInitViews open in add mode.
        if(areaBean != null){
            Bundle data = new Bundle();
            data.putSerializable("area_infos", areaBean);
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    //更新区域的开始时间和结束时间显示
    private void updateTimeView(TextView view, Date date) {
        if (view.getId() == R.id.tv_start_time) {
            // TimeUtils formats the chosen date and parses it back, so the stored value comes from
            // the formatted time rather than from the raw Date.
            this.startTime = TimeUtils.parseTimeToMillis(TimeUtils.formatTime(date));
        } else if (view.getId() == R.id.tv_end_time) {
            this.endTime = TimeUtils.parseTimeToMillis(TimeUtils.formatTime(date));
        }

        //开始时间不早于结束时间时，结束时间算作次日
        if (this.startTime >= this.endTime && (-1L != this.endTime || -1L != this.startTime)) {
            if (-1L != this.startTime) {
                this.startTimeView.setText("当日 " + TimeUtils.formatTime(new Date(this.startTime)));
            }

            if (-1L != this.endTime) {
                this.endTimeView.setText("次日 " + TimeUtils.formatTime(new Date(this.endTime)));
            }
        } else {
            if (-1L != this.startTime) {
                this.startTimeView.setText(TimeUtils.formatTime(new Date(this.startTime)));
            }

            if (-1L != this.endTime) {
                this.endTimeView.setText(TimeUtils.formatTime(new Date(this.endTime)));
            }
        }
    }

    //显示时间选择器
    private void showTimePicker(String readyDate) {
        if(TextUtils.isEmpty(readyDate)){
            //时间选择点定在零点
            timePicker.showPickerAt(DatePicker.PickerMode.HOURS_MINS, new Date(0, 0, 0, 0,0,0));
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // The text is split on its space, so only labelled text such as "次日 02:00" yields
                // a time. Plain "02:00" has no second part, so it throws and falls back to the
                // default picker below.
                Date targetTime = sdf.parse(readyDate.split(" ")[1]);
                timePicker.showPickerAt(DatePicker.PickerMode.HOURS_MINS, targetTime);
            } catch (Exception e){
                //默认时间选择器
                timePicker.showPicker(DatePicker.PickerMode.HOURS_MINS);
            }
        }
    }

    //区域名称的输入过滤
    private void setupFilters() {
        // The filters apply in array order, and LengthFilter caps the name at 32 characters.
        this.nameInput.setFilters(new InputFilter[] {
                InputFilters.regexRejectFilter(),
                InputFilters.emptyAcceptFilter(),
                new InputFilter.LengthFilter(32) });
    }

    //设置CheckBox的值
    public void setBoxState(CheckBox checkBox, int state) {
        checkBox.setChecked(state == 1);
        // The tag keeps the raw state. The add button later reads it as the Integer sent in the
        // request.
        checkBox.setTag(state);
    }

    @Override
    public void onDateSelected(Date date) {
        updateTimeView((TextView) pendingTimeView, date);
    }


    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);
        setupFilters();

        this.timePicker = new DateTimePickerPopup(this, this);

        //默认区域开启
        openCheckBox.setTag(1);

        if (getIntent().getExtras() != null) {
            //编辑餐桌区域
            editMode = 1;
            this.setTitleText("修改区域");

            //获取对应的餐桌区域
            editingArea = (TableManageAreaBean) getIntent().getExtras().getSerializable("area_infos");

            //初始化餐桌区域的显示
            nameInput.setText(editingArea.getName());
            setBoxState(openCheckBox, editingArea.getState());
            // -1 marks an area time that is not set, which matches the field default.
            if (-1 != editingArea.getStartTime()) {
                updateTimeView(startTimeView, new Date(editingArea.getStartTime()));
            }
            if (-1 != editingArea.getEndTime()) {
                updateTimeView(endTimeView, new Date(editingArea.getEndTime()));
            }
        } else {
            setTitleText("添加区域");
        }
        //绑定选中状态监听
        openCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onRetry() {}

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Keeps the tag in step with the box as 1 or 0, the value read at submission.
        compoundButton.setTag(b ? 1 : 0);
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.btn_add})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:
                pendingTimeView = v;
                showTimePicker(startTimeView.getText().toString());
                break;
            case R.id.tv_end_time:
                pendingTimeView = v;
                showTimePicker(endTimeView.getText().toString());
                break;
            case R.id.btn_add:
                // A blank or whitespace-only name stops here with a toast and no request.
                if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    showShortToast("请设置区域名称");
                } else {
                    loadingDialog = LoadingHelper.showLoading(getSelf());
                    //修改时带上区域id，添加时为null
                    TableRequests.queryTablesByFilter(this,
                            editMode == 1 ? Integer.valueOf(editingArea.getId()) : null,
                            nameInput.getText().toString().trim(),
                            (Integer) openCheckBox.getTag(),   //区域的启用状态
                            -1 != startTime ? TimeUtils.formatTime(new Date(startTime)) : "",
                            -1 != endTime ? TimeUtils.formatTime(new Date(endTime)) : "",
                            new ResultCallback<TableListResult>() {
                                @Override
                                public void accept(TableListResult result, int code) {
                                    // The message is toasted on success and failure alike; only
                                    // success posts the event and closes the screen.
                                    loadingDialog.dismiss();
                                    if (result.isOK()) {
                                        EventBus.getDefault().post(new VisibleFlagHolder(true));
                                        finish();
                                    }
                                    showShortToast(result.getMsg());
                                }
                            });
                }
                break;
        }
    }
}
