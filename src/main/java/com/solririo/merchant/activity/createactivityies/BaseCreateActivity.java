/*
 * Builds the shared create-or-edit screen for a merchant activity: it wraps a subclass body layout
 * in a common frame, collects a start/end time range, excluded dates, a repeat scheme and an
 * online/offline status, and submits them through ActivityApi.updateActivity. setContentView
 * inflates the body, prefills fields from an optional "activityDetailData" extra and then calls
 * the subclass initContent. Pickers report back through onTimeChanged, onStatusChanged and
 * onActivityResult, and these update fields that submitActivity reads later. Subclasses supply
 * onConfirm, which is expected to call submitActivity with the type-specific fields.
 */
package com.solririo.merchant.activity.createactivityies;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.common.RefreshFlags;
import com.solririo.merchant.activity.CalendarPickerActivity;
import com.solririo.merchant.activity.SelectDataTimeTypeActivity;
import com.solririo.merchant.api.request.ActivityApi;
import com.solririo.merchant.api.result.ActivityDetailResult;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.ReferencePriceResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.StatusListener;
import com.solririo.merchant.callback2.TimeListener;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.Activity;
import com.solririo.merchant.ui.date.DateFormatUtil;
import com.solririo.merchant.ui.dialog.ActivityJoinChecker;
import com.solririo.merchant.ui.dialog.ActivityTypeSelector;
import com.solririo.merchant.ui.dialog.DateTimePicker;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public abstract class BaseCreateActivity extends BaseActivity2 implements View.OnClickListener, ResultCallback<BaseResult>, TimeListener, StatusListener {
    /**
     * Root view of the subclass body, inflated into the stub by setContentView.
     */
    public View bodyView;
    protected EditText saleNameInput;
    protected TextView startTimeView;
    protected TextView endTimeView;
    protected LinearLayout excludeLayout;
    protected TextView excludeView;
    protected LinearLayout repeatLayout;
    protected TextView repeatView;
    protected TextView descriptionView;
    protected LinearLayout activityTypeLayout;
    protected TextView activityTypeView;
    protected LinearLayout activityTypeContainer;
    protected ImageView typeArrowView;
    protected Button confirmButton;
    /**
     * 1 means repeatDate holds a date scheme and 2 means it holds a week scheme; submitActivity
     * sends it as date or week to match.
     */
    protected int repeatType;
    protected String repeatDate;
    /**
     * Epoch milliseconds; 0 means not chosen yet, and the confirm click refuses to go on while
     * either bound is 0.
     */
    private long beginTime = 0;
    private long endTime = 0;
    /**
     * Parsed excluded days, handed to the calendar picker so it opens with the current selection.
     */
    protected ArrayList<Date> excludeDates = new ArrayList<>();
    protected Activity activity;
    protected ActivityDetailResult.Data detailData;
    /**
     * Stays -1 unless loadActivityDetail finds an activity in the intent extras; it is passed
     * unchanged to updateActivity.
     */
    protected int activityId = -1;
    /**
     * Set only by onStatusChanged (100 or 113); sent as a string with the update request and also
     * passed to ActivityJoinChecker.
     */
    protected int onlineStatus;
    /**
     * On a successful reference-price reply, shows the suggestion text in the description view;
     * the + "" turns a null suggestion into the text "null" instead of failing.
     */
    private ResultCallback<ReferencePriceResult> priceCallback = new ResultCallback<ReferencePriceResult>() {
        @Override
        public void accept(ReferencePriceResult result, int id) {
            if (result.isOK()) {
                descriptionView.setText(result.getSuggestInfo() + "");
            }
        }
    };
    /** 0: 开始时间, 1: 结束时间 */
    private int pickTarget;
    private long currentTime;

    /**
     * Only flag 2 is handled: a returned ArrayList replaces excludeDates as a whole and is
     * redrawn, while a missing or non-list payload only resets the hint and leaves the old list in
     * place.
     */
    private void applyExcludeResult(Intent data) {
        Serializable serializable = data.hasExtra("data") ? data.getSerializableExtra("data") : null;
        int flag = data.getIntExtra("flag", 0);
        switch (flag) {
            case 2:
                if (serializable != null && serializable instanceof ArrayList) {
                    excludeDates = (ArrayList<Date>) serializable;
                    showExcludeDates();
                } else {
                    excludeView.setHint("未设置");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins the dates with commas and no trailing comma, so three dates give "d1,d2,d3"; an empty
     * list sets the hint and then clears the text.
     */
    private void showExcludeDates() {
        String dates = "";
        if (!CollectionUtils.isEmpty(excludeDates)) {
            for (int i = 0; i < excludeDates.size(); i++) {
                dates += DateUtils.formatDate(excludeDates.get(i));
                if (i != excludeDates.size() - 1) {
                    dates += ",";
                }
            }
        } else {
            excludeView.setHint("未设置");
        }
        excludeView.setText(dates);
    }

    @Override
    public void onTimeChanged(long time) {
        currentTime  = System.currentTimeMillis();
        if (currentTime > time) {
            if (!DateFormatUtil.formatTime(currentTime, "yyyy-MM-dd HH:mm").equals(DateFormatUtil.formatTime(time, "yyyy-MM-dd HH:mm"))) {
                showToast("选择时间不能小于当前时间");
                return;
            }
        }
        // When a new start is not before the current end (also when end is still 0), end is pushed
        // one minute past start; start at 10:00 with end unset gives end 10:01.
        if (pickTarget == 0) {
            beginTime = time;
            if (beginTime >= endTime) {
                endTime = beginTime + 1000 * 60;
            }
            showTimeRange(beginTime, endTime);
        } else {
            // An end equal to or before the start is rejected with a toast and leaves both times
            // unchanged.
            if (time <= beginTime) {
                showToast("结束时间不能早于开始时间");
            } else {
                endTime = time;
                showTimeRange(beginTime, endTime);
            }
        }
    }

    /**
     * Also stores both bounds in the fields, so callers outside onTimeChanged (such as
     * loadActivityDetail) set the values that get submitted; a start of 0 leaves the start label
     * as it was.
     */
    protected void showTimeRange(long startTime, long endTime) {
        this.beginTime = startTime;
        this.endTime = endTime;
        if (beginTime > 0) {
            startTimeView.setText(DateUtils.formatDateTime(beginTime));
        }
        endTimeView.setText(DateUtils.formatDateTime(endTime));
    }

    @Override
    public void accept(BaseResult result, int id) {
        showToast(result.getMsg());
        if (result.isOK() && result.isOK()) {
            RefreshFlags.needRefresh = true;
            finish();
        }
    }

    protected void submitActivity(String activitySet, String activityKvs, String contentInfo, String imgPathInfo, String cost, String regulation, String dateScheme, String weekScheme, String lowerOrderNum, String minusDays, String holiDay) {
        // The whole submit runs only when ActivityJoinChecker.shouldRequest returns false; the
        // start/end checks read the labels, not beginTime and endTime.
        if (!ActivityJoinChecker.shouldRequest(this, UserPrefs.getInstance().getMember().getMobile(), onlineStatus)) {
            String start = startTimeView.getText().toString();
            String end = endTimeView.getText().toString();
            if (TextUtils.isEmpty(start)) {
                showToast("开始时间不能为空");
            } else if (TextUtils.isEmpty(end)) {
                showToast("结束时间不能为空");
            } else {
                String week = null;
                String date = null;
                // Any repeatType other than 1 or 2 sends both date and week as null.
                if (repeatType == 1) {
                    date = repeatDate;
                } else if (repeatType == 2) {
                    week = repeatDate;
                }
                // The displayed exclude text is turned back into dash form, e.g. "Y年M月D日" becomes
                // "Y-M-D", and is sent instead of the excludeDates list.
                String excludeDates = excludeView.getText().toString().trim();
                if (!TextUtils.isEmpty(excludeDates)) {
                    excludeDates = excludeDates.replaceAll("年", "-").replace("月", "-").replace("日", "");
                }
                ActivityApi.updateActivity(this, this, onlineStatus + "", beginTime + "", endTime + "", activitySet, activityKvs, contentInfo, imgPathInfo, cost, regulation, date, week, dateScheme, weekScheme, excludeDates, lowerOrderNum, minusDays, holiDay, activityId);
            }
        }
    }

    /**
     * A missing repeatStyle extra gives 0, which updateRepeatText treats as no repeat.
     */
    protected void applyRepeatResult(Intent data) {
        repeatDate = data.getStringExtra("repeatDate");
        repeatType = data.getIntExtra("repeatStyle", 0);
        updateRepeatText();
    }

    @Override
    protected void initData() {
        // Views are bound before updateRepeatText, since that method writes to repeatView.
        super.initData();
        bindViews();
        updateRepeatText();
    }

    @Override
    public void onStatusChanged(int status) {
        // Status 1 maps to the online label and code 100; every other value maps to the offline
        // label and code 113.
        if (status == 1) {
            activityTypeView.setText("线上");
            onlineStatus = 100;
        } else {
            activityTypeView.setText("线下");
            onlineStatus = 113;
        }
    }

    protected abstract void initContent();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when OK and carrying data; a cancelled picker leaves every
        // field unchanged.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    // calendar picker results
                    case 3856:
                    case 3857:
                        applyExcludeResult(data);
                        break;
                    // repeat type selection result
                    case 3881:
                        applyRepeatResult(data);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mtvstarttime: {
                pickTarget = 0;
                // This activity is passed as the TimeListener, and pickTarget, set just before,
                // decides which bound onTimeChanged writes.
                DateTimePicker.show(this, this);
                break;
            }
            case R.id.mtvendtime: {
                pickTarget = 1;
                DateTimePicker.show(this, this);
                break;
            }
            case R.id.ac_activities_type_ll: {
                ActivityTypeSelector.show(this, 1);
                break;
            }
            case R.id.confirm:{
                // Both bounds must be non-zero before the subclass onConfirm runs.
                if (beginTime == 0 || endTime == 0) {
                    showToast("请选择时间");
                    return;
                }
                onConfirm();
                break;
            }
            case R.id.ll_exclude_time: {
                CalendarPickerActivity.startMultiPicker(this, excludeDates, 2);
                break;
            }
            case R.id.ll_repeat_type: {
                Intent intenttype = new Intent(this, SelectDataTimeTypeActivity.class);
                intenttype.putExtra("repeatDate", repeatDate);
                intenttype.putExtra("repeatStyle", repeatType);
                // The current repeat choice is sent to the picker, and its reply comes back under
                // request code 3881 to applyRepeatResult.
                startActivityForResult(intenttype, 3881);
                break;
            }
        }
    }

    /**
     * Ids here belong to the shared frame layout and its stub body; every click handler routes
     * back to onClick.
     */
    protected void bindViews() {
        saleNameInput = (EditText) findViewById(R.id.tv_timesalename);
        startTimeView = (TextView) findViewById(R.id.mtvstarttime);
        endTimeView = (TextView) findViewById(R.id.mtvendtime);
        excludeLayout = (LinearLayout) findViewById(R.id.ll_exclude_time);
        excludeView = (TextView) findViewById(R.id.tv_exclude_time);
        repeatLayout = (LinearLayout) findViewById(R.id.ll_repeat_type);
        repeatView = (TextView) findViewById(R.id.tv_repeat_type);
        activityTypeLayout = (LinearLayout) findViewById(R.id.ac_activities_type_ll);
        activityTypeView = (TextView) findViewById(R.id.ac_activities_type_tv);
        typeArrowView = (ImageView) findViewById(R.id.ac_activities_type_right_iv);
        activityTypeContainer = (LinearLayout) findViewById(R.id.activity_type_container);
        descriptionView = (TextView) findViewById(R.id.mtvdescribe);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        excludeLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        activityTypeLayout.setOnClickListener(this);
    }

    protected abstract void onConfirm();

    @Override
    public void setContentView(int bodyLayoutId) {
        // The argument is used as the body layout only, placed in the stub of the shared frame.
        // Detail loading runs before initContent so subclasses can read detailData and activity.
        super.setContentView(R.layout.activitity_basic_create_activities);
        ViewStub stub = (ViewStub) findViewById(R.id.activities_body_stub);
        stub.setLayoutResource(bodyLayoutId);
        bodyView = stub.inflate();
        loadActivityDetail();
        initContent();
    }

    protected void updateRepeatText() {
        // The modify label appears only when both a repeat type and a scheme string are present;
        // otherwise the label is cleared.
        if (repeatType != 0 && !TextUtils.isEmpty(repeatDate)) {
            repeatView.setText("修改");
            repeatView.setTextColor(getResources().getColor(R.color.font_1c69d4));
        } else {
            repeatView.setText("");
            repeatView.setHighlightColor(getResources().getColor(R.color.font_7c7c7c));
        }
    }

    protected void onDataReady() {

    }

    /**
     * Writes to startTimeView, excludeView and repeatView, so those fields must already be bound.
     */
    protected void loadActivityDetail() {
        detailData = (ActivityDetailResult.Data) getIntent().getSerializableExtra("activityDetailData");
        if (detailData != null) {
            activity = detailData.getActivity();
            if (activity != null) {
                activityId = activity.getId();
                // Validity dates are required here; they fill both the fields and the labels.
                showTimeRange(activity.getValidBeginTime().getTime(), activity.getValidEndTime().getTime());
                // withoutDay holds dash-form dates separated by commas; each is parsed into
                // excludeDates and shown as "Y年M月D日", e.g. "Y-M-D,Y2-M2-D2" displays as
                // "Y年M月D日,Y2年M2月D2日" once the trailing comma is cut.
                String ds = activity.getWithoutDay();
                if (!TextUtils.isEmpty(ds)) {
                    String text = "";
                    if (ds.contains(",")) {
                        String[] split = ds.split(",");
                        for (int i = 0; i < split.length; i++) {
                            String item = split[i];
                            excludeDates.add(new Date(DateUtils.parseDate(item)));
                            item = item.replaceFirst("-", "年").replace("-", "月");
                            text += item + "日" + ",";
                        }
                    } else {
                        excludeDates.add(new Date(DateUtils.parseDate(ds)));
                        ds = ds.replaceFirst("-", "年").replace("-", "月");
                        text += ds + "日" + ",";
                    }
                    if (!TextUtils.isEmpty(text)) {
                        text = text.substring(0, text.length() - 1);
                    }
                    excludeView.setText(text);
                }
                // A date scheme takes priority over a week scheme; when neither is set, the repeat
                // fields keep their defaults.
                if (!TextUtils.isEmpty(activity.getDateScheme())) {
                    repeatDate = activity.getDateScheme();
                    repeatType = 1;
                    updateRepeatText();
                } else if (!TextUtils.isEmpty(activity.getWeekScheme())) {
                    repeatDate = activity.getWeekScheme();
                    repeatType = 2;
                    updateRepeatText();
                }

            }
        }
    }
}
