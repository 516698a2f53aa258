/*
 * Edits or creates one table record. When opened with extras, it fills the form from the
 * serialized "infos" bean and keeps that bean for its id; otherwise it starts empty with both
 * switch tags at 1. Charge mode and area come back from ChargeModeActivity and
 * ChangeTableAreaActivity through onActivityResult. Both times come from one shared
 * DateTimePickerPopup, which reports to onDateSelected for whichever label was tapped last. Chosen
 * values live in view tags and the millis fields. The right title button checks the required
 * fields, sends everything through TableRequests.saveTable, and on success posts
 * ActiveFlagHolder(true) and closes.
 */
package com.solririo.merchant.activity.tablemange;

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
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.ActiveFlagHolder;
import com.solririo.merchant.pojo.TableManageTableItemBean;
import com.solririo.merchant.ui.customview.DatePicker;
import com.solririo.merchant.ui.dialog.BottomSheetDialog;
import com.solririo.merchant.ui.popup.DateTimePickerPopup;
import com.solririo.merchant.util.TimeUtils;
import com.solririo.merchant.util.input.InputFilterUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TableEditActivity extends BaseActivity2 implements CompoundButton.OnCheckedChangeListener, BottomSheetDialog.ItemSelectListener, DatePicker.DatePickerListener {
    /**
     * Request codes that onActivityResult uses to tell which picker screen answered.
     */
    private static final int CHARGE_MODE_REQUEST = 0;
    private static final int TABLE_AREA_REQUEST = 1;
    @ViewInject(R.id.et_table_code)
    private EditText tableCodeInput;

    @ViewInject(R.id.et_table_name)
    private EditText tableNameInput;

    @ViewInject(R.id.tv_table_area)
    private TextView tableAreaText;

    @ViewInject(R.id.et_table_persons)
    private EditText personsInput;

    @ViewInject(R.id.et_table_ts)
    private EditText seatFeatureInput;

    @ViewInject(R.id.tv_table_way)
    private TextView chargingModeText;

    @ViewInject(R.id.cb_table_state)
    private CheckBox stateCheckBox;

    @ViewInject(R.id.cb_table_prebook)
    private CheckBox prebookCheckBox;

    @ViewInject(R.id.tv_table_start_time)
    private TextView startTimeText;

    @ViewInject(R.id.tv_table_end_time)
    private TextView endTimeText;

    /**
     * Set only when the screen was opened with extras; onRightClick reads its id under the same
     * extras check.
     */
    private TableManageTableItemBean tableItem;
    /**
     * Charge amount text from the bean or the charge mode screen; onRightClick sends "0" when it
     * is empty.
     */
    private String expenseExplan ="";

    /**
     * Start and end times as returned by TimeUtils.parseTimeToMillis; -1 means not chosen, and
     * such a time is sent as an empty string.
     */
    private long startTimeMillis = -1L;
    private long endTimeMillis = -1L;

    private DateTimePickerPopup timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_edit);
    }
    //已选项目设置为选中效果
    public void setCheckState(CheckBox checkBox, int state){
        checkBox.setChecked(state==1);
        checkBox.setTag(state);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Fills the @ViewInject fields; the filters, listeners and form filling below all use
        // those views, so this must run first.
        ViewUtils.inject(this);
        setInputFilters();
        setRightButton("完成", -1);
        timePicker = new DateTimePickerPopup(this, this);
        prebookCheckBox.setOnCheckedChangeListener(this);
        stateCheckBox.setOnCheckedChangeListener(this);
        // Extras present means edit mode, and the bundle is expected to carry the "infos" bean.
        if (getIntent().getExtras() != null) {
            setTitleText("修改餐台");
            tableItem = (TableManageTableItemBean) getIntent().getExtras().getSerializable("infos");
            tableCodeInput.setText(tableItem.getTableId());
            tableNameInput.setText(tableItem.getTableAlias());
            tableAreaText.setTag(tableItem.getTableAreaId());
            tableAreaText.setText(tableItem.getAreaName());
            personsInput.setText(tableItem.getSitNumber()+"");
            seatFeatureInput.setText(tableItem.getSeatFeature());
            expenseExplan = tableItem.getExpenseExplan();
            // Modes 100 and 101 get their labels first, then the amount can override them: an
            // empty expenseExplan blanks the label, "0" or "0.00" shows the no-charge text, and
            // any other amount keeps the mode label.
            if (tableItem.getChargingMode()==100){
                chargingModeText.setText("按最低金额");
            }else if (tableItem.getChargingMode()==101){
                chargingModeText.setText("按固定金额");
            }
            if (TextUtils.isEmpty(expenseExplan)){
                chargingModeText.setText(expenseExplan);
            }else if("0".equals(expenseExplan)||"0.00".equals(expenseExplan)){
                chargingModeText.setText("不收费");
            }
            // The tag keeps the numeric mode for onRightClick and for reopening
            // ChargeModeActivity.
            chargingModeText.setTag(tableItem.getChargingMode());
            setCheckState(stateCheckBox,tableItem.getState());
            setCheckState(prebookCheckBox, tableItem.getIsAppointment());
            // -1 marks an unset time in the bean, so the label and millis field stay unset.
            if (-1!=tableItem.getStartTime())
                updateTimeText(startTimeText, new Date(tableItem.getStartTime()));
            if (-1!=tableItem.getEndTime())
                updateTimeText(endTimeText, new Date(tableItem.getEndTime()));
        } else {
            setTitleText("添加餐台");
            stateCheckBox.setTag(1);
            prebookCheckBox.setTag(1);
        }
    }

    /**
     * Stores the picked time in the field that matches the label, then rewrites both labels.
     * Comparing the two values decides the prefixes: start 22:00 with end 02:00 gives start >=
     * end, so the labels read "当日 22:00" and "次日 02:00" for a range that crosses midnight. A start
     * of 09:00 with an end of 21:00 shows plain times. With only a start chosen, end is -1, so the
     * start also gets the 当日 prefix.
     */
    private void updateTimeText(final TextView timeText, Date dateTime){
        if (timeText.getId() == R.id.tv_table_start_time){
            startTimeMillis = TimeUtils.parseTimeToMillis(TimeUtils.formatTime(dateTime));
        } else if (timeText.getId() == R.id.tv_table_end_time){
            endTimeMillis = TimeUtils.parseTimeToMillis(TimeUtils.formatTime(dateTime));
        }
        if (startTimeMillis >= endTimeMillis && (-1L != endTimeMillis||-1L != startTimeMillis)) {
            if (-1L != startTimeMillis)
                startTimeText.setText("当日 " + TimeUtils.formatTime(new Date(startTimeMillis)));
            if (-1L != endTimeMillis)
                endTimeText.setText("次日 " + TimeUtils.formatTime(new Date(endTimeMillis)));
        } else {
            if (-1L != startTimeMillis)
                startTimeText.setText(TimeUtils.formatTime(new Date(startTimeMillis)));
            if (-1L != endTimeMillis)
                endTimeText.setText(TimeUtils.formatTime(new Date(endTimeMillis)));
        }
    }

    /**
     * Opens the shared popup in hours-and-minutes mode. An empty label starts the wheels at 00:00.
     * Otherwise the part after the first space is parsed as HH:mm, which fits labels with the 当日
     * or 次日 prefix. A label with no space has no second part, so the exception path opens the
     * popup through showPicker instead.
     */
    private void showTimePicker(String dateTime){
        if (TextUtils.isEmpty(dateTime)){
            timePicker.showPickerAt(DatePicker.PickerMode.HOURS_MINS, new Date(0, 0, 0, 0, 0));
        } else {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                Date date = formatter.parse(dateTime.split(" ")[1]);
                timePicker.showPickerAt(DatePicker.PickerMode.HOURS_MINS, date);
            } catch (Exception e) {
                timePicker.showPicker(DatePicker.PickerMode.HOURS_MINS);
            }
        }
    }


    /**
     * The label whose click opened the popup; onClick sets it before showing, so onDateSelected
     * knows which time to update.
     */
    private TextView pendingTimeView;
    @Override
    public void onDateSelected(Date date) {
        updateTimeText(pendingTimeView, date);
    }

    private void setInputFilters(){
        // Length caps are 15 characters for the alias and 30 for the code, after the
        // InputFilterUtils filters.
        tableNameInput.setFilters(new InputFilter[]{InputFilterUtils.filterEmoji(), InputFilterUtils.filterBlank(), new InputFilter.LengthFilter(15)});
        tableCodeInput.setFilters(new InputFilter[]{InputFilterUtils.filterNotNumber(), InputFilterUtils.filterEmoji(), InputFilterUtils.filterBlank(), new InputFilter.LengthFilter(30)});
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onRightClick() {
        Map<String, Object> params = new HashMap<>();
        // Only edit mode sends the id, taken from the bean loaded in onInitViews.
        if (getIntent().getExtras() != null) {
            params.put("id", tableItem.getId());
        }
        // Validation stops at the first missing field, checked in the order code, area, persons;
        // name, feature and times are optional.
        if (TextUtils.isEmpty(tableCodeInput.getText().toString().trim())) {
            showShortToast("请输入餐台编号");
            return;
        } else if (TextUtils.isEmpty(tableAreaText.getText().toString())) {
            showShortToast("请选择餐台区域");
            return;
        } else if(TextUtils.isEmpty(personsInput.getText().toString().trim())) {
            showShortToast("请输入座位人数");
            return;
        }
        params.put("tableId", tableCodeInput.getText().toString().trim());
        params.put("tableAlias", tableNameInput.getText().toString().trim());
        // The tags hold Integers set in this class. A missing tag is sent as an empty string,
        // except chargingMode, which falls back to 100.
        params.put("tableAreaId", tableAreaText.getTag()==null?"":(int) tableAreaText.getTag());
        params.put("sitNumber", personsInput.getText().toString().trim());
        params.put("state", stateCheckBox.getTag()==null?"":(int) stateCheckBox.getTag());
        params.put("seatFeature", seatFeatureInput.getText().toString().trim());
        params.put("chargingMode", chargingModeText.getTag()==null?"100":(int)chargingModeText.getTag());
        params.put("expenseExplan", TextUtils.isEmpty(expenseExplan)?"0":expenseExplan+"");
        params.put("isAppointment", (prebookCheckBox.getTag()==null)?"":(int)prebookCheckBox.getTag());
        params.put("startTime", (-1L != startTimeMillis)?TimeUtils.formatTime(new Date(startTimeMillis)):"");
        params.put("endTime", (-1L != endTimeMillis)?TimeUtils.formatTime(new Date(endTimeMillis)):"");
        // On success the event lets subscribers such as TableSearchActivity rerun their query
        // before this screen closes; the server message is shown in every case.
        TableRequests.saveTable(this, params, new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult res, int code) {
                if (res.isOK()) {
                    EventBus.getDefault().post(new ActiveFlagHolder(true));
                    finish();
                }
                showShortToast(res.getMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the picker is left without a result, leaves the current values
        // untouched.
        if (data != null) {
            switch (requestCode) {
                case CHARGE_MODE_REQUEST:
                    // Missing extras give mode -1, which matches neither label; the amount rules
                    // are the same as when loading the bean.
                    chargingModeText.setTag(data.getIntExtra("chargingMode", -1));
                    expenseExplan = data.getStringExtra("expenseExplan");
                    if (data.getIntExtra("chargingMode", -1)==100){
                        chargingModeText.setText("按最低金额");
                    }else if (data.getIntExtra("chargingMode", -1)==101){
                        chargingModeText.setText("按固定金额");
                    }
                    if (TextUtils.isEmpty(expenseExplan)){
                        chargingModeText.setText(expenseExplan);
                    }else if("0".equals(expenseExplan)||"0.00".equals(expenseExplan)){
                        chargingModeText.setText("不收费");
                    }
                    break;

                case TABLE_AREA_REQUEST:
                    tableAreaText.setText(data.getStringExtra("areaName"));
                    // The area id becomes -1 when the extra is missing, and onRightClick sends
                    // that -1.
                    tableAreaText.setTag(data.getIntExtra("areaId",-1));
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Mirrors the checked state into the tag as 1 or 0, the form onRightClick sends for state
        // and isAppointment.
        compoundButton.setTag(b ? 1 : 0);
    }

    @OnClick({R.id.ll_table_way, R.id.tv_table_area, R.id.tv_table_start_time, R.id.tv_table_end_time})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_table_way:
                // The current mode and amount are passed only when a mode is already set, so the
                // charge screen can start from them.
                Intent intent = new Intent(this, ChargeModeActivity.class);
                if (chargingModeText.getTag()!=null){
                    intent.putExtra("chargingMode", (int) chargingModeText.getTag());
                    intent.putExtra("expenseExplan", expenseExplan);
                }
                startActivityForResult(intent, CHARGE_MODE_REQUEST);
                break;

            case R.id.tv_table_area:
                intent = new Intent(this,ChangeTableAreaActivity.class);
                Bundle bundle=new Bundle();
                // Passes "Is_Need_Up_Data_To_Service" as false; the chosen area comes back as
                // areaName and areaId under TABLE_AREA_REQUEST.
                bundle.putBoolean("Is_Need_Up_Data_To_Service", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, TABLE_AREA_REQUEST);
                break;

            case R.id.tv_table_start_time:
                // pendingTimeView must be set before the popup opens, because onDateSelected reads
                // it.
                pendingTimeView = startTimeText;
                showTimePicker(startTimeText.getText().toString());
                break;

            case R.id.tv_table_end_time:
                pendingTimeView = endTimeText;
                showTimePicker(endTimeText.getText().toString());
                break;
            default:
                break;

        }
    }


    @Override
    public void onItemSelected(int index) {

    }
}
