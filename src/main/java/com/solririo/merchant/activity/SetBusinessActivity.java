/*
 * Lets a merchant edit weekly business hours and the dates the shop is closed, then submits them
 * to the server. onInitViews reads the "shoptimes" and "outtimes" intent extras and showSavedTimes
 * fills the seven day labels, the per-day millisecond arrays, the closed-date list and today's
 * summary row. Day taps open BeginEndTimeActivity with request 4354 for one day; the summary row
 * uses 4355 and applies one range to all seven days. The day label texts are what gets saved:
 * collectTimes parses them into comma lists for MerchantRequests.saveBusinessHours, while the
 * arrays only seed the picker when it is reopened.
 */
package com.solririo.merchant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.util.TimeUtils;
import com.solririo.merchant.pojo.BusinessTime;
import com.solririo.merchant.pojo.MerchantShopTime;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetBusinessActivity extends BaseActivity2 implements View.OnClickListener {
    @ViewInject(R.id.monday_time_textview)
    private TextView mondayTimeView;
    @ViewInject(R.id.tuesday_time_textview)
    private TextView tuesdayTimeView;
    @ViewInject(R.id.wednesday_time_textview)
    private TextView wednesdayTimeView;
    @ViewInject(R.id.thursday_time_textview)
    private TextView thursdayTimeView;
    @ViewInject(R.id.friday_time_textview)
    private TextView fridayTimeView;
    @ViewInject(R.id.saturday_time_textview)
    private TextView saturdayTimeView;
    @ViewInject(R.id.sunday_time_textview)
    private TextView sundayTimeView;
    @ViewInject(R.id.set_bussiness_exclude_textview)
    private TextView excludeTextView;
    private TextView openTimeView;
    /**
     * Range shown in the today summary row; replaced from the saved map in showSavedTimes and
     * updated by both picker results.
     */
    BusinessTime currentBusinessTime = new BusinessTime();
    private List<MerchantShopTime> shopTimes;
    /**
     * Keyed by weekday index as a string, "1" for Monday through "7" for Sunday, matching the
     * flag+1 numbering used elsewhere.
     */
    private Map<String,BusinessTime> businessTimeByDay;
    private String outTimes;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * dayIndexes and timeRangeStr are rebuilt by collectTimes on every save; excludeDates is
     * rebuilt by refreshExcludeText.
     */
    private String dayIndexes = "";
    private String timeRangeStr = "";
    private String excludeDates = "";
    private ArrayList<Date> excludeDateList = new ArrayList<>();
    /**
     * Index 0 is Monday through 6 Sunday, in epoch milliseconds; a day never set stays 0, which is
     * passed to the picker as its start value.
     */
    private long[] beginTimes = new long[7];
    private long[] endTimes = new long[7];
    private TextView[] dayTimeViews = new TextView[7];
    /**
     * Label text reads "HH:mm 至次日 HH:mm" for an overnight range and "HH:mm 至当日 HH:mm" otherwise;
     * collectTimes later depends on one of these two markers being present.
     */
    private BusinessTime toBusinessTime(MerchantShopTime shopTime) {
        BusinessTime businessTime = new BusinessTime();
        businessTime.setBeginTime(shopTime.getBeginTime());
        businessTime.setEndTime(shopTime.getEndTime());
        businessTime.setTimeStr(isEndOnNextDay(shopTime.getBeginTime(), shopTime.getEndTime()) ?
                (timeFormat.format(shopTime.getBeginTime()) + "至次日" + timeFormat.format(shopTime.getEndTime()))
                : timeFormat.format(shopTime.getBeginTime()) + "至当日" + timeFormat.format(shopTime.getEndTime()));
        return businessTime;
    }

    /**
     * Compares only hour and minute, so the dates themselves do not matter. Example: 22:00 to
     * 02:00 gives 2 < 22, true; 09:00 to 21:00 gives false; 08:00 to 08:00 is equal and counts as
     * next day, i.e. a full 24 hours.
     */
    private boolean isEndOnNextDay(Date beginDate, Date endDate) {
        Calendar beginCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        beginCal.setTime(beginDate);
        endCal.setTime(endDate);
        int endH = endCal.get(Calendar.HOUR_OF_DAY);
        int endM = endCal.get(Calendar.MINUTE);
        int beginH = beginCal.get(Calendar.HOUR_OF_DAY);
        int beginM = beginCal.get(Calendar.MINUTE);
        return endH < beginH || (endH == beginH && endM <= beginM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_bussiness);
    }
    @Override
    public void onRetry() {

    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Injection must run before showSavedTimes, which writes to the injected day views.
        ViewUtils.inject(this);
        setTitleText("营业时间");
        openTimeView = (TextView)findViewById(R.id.tv_set_open_time);
        // A missing extra yields null, which showSavedTimes treats as no saved hours.
        shopTimes = (List<MerchantShopTime>) getIntent().getSerializableExtra("shoptimes");
        outTimes=getIntent().getStringExtra("outtimes");
        showSavedTimes();
        // Filled in the same Monday-first order as beginTimes and endTimes so that one flag
        // indexes all three arrays.
        dayTimeViews[0] = mondayTimeView;
        dayTimeViews[1] = tuesdayTimeView;
        dayTimeViews[2] = wednesdayTimeView;
        dayTimeViews[3] = thursdayTimeView;
        dayTimeViews[4] = fridayTimeView;
        dayTimeViews[5] = saturdayTimeView;
        dayTimeViews[6] = sundayTimeView;
    }

    @OnClick({R.id.set_bussiness_monday, R.id.set_bussiness_tuesday
            , R.id.set_bussiness_wednesday, R.id.set_bussiness_thursday
            , R.id.set_bussiness_friday, R.id.set_bussiness_saturday, R.id.set_bussiness_sunday,
    R.id.set_bussiness_save, R.id.set_bussiness_exclude, R.id.ll_open_times})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.set_bussiness_monday:
            case R.id.set_bussiness_tuesday:
            case R.id.set_bussiness_wednesday:
            case R.id.set_bussiness_thursday:
            case R.id.set_bussiness_friday:
            case R.id.set_bussiness_saturday:
            case R.id.set_bussiness_sunday:
                openDayTimePicker(view.getId());
                StatisticsUtils.trackPage((Object) this,"设置营业时间设置每天营业时间");
                break;
            case R.id.set_bussiness_save:
                // The labels are the source of truth here; a day still showing the unset text is
                // left out of both lists.
                collectTimes();
                if(dayIndexes == null || dayIndexes.equals("")
                        || timeRangeStr == null || timeRangeStr.equals("")) {
                    showToast("请设置营业时间");
                    break;
                }
                // The callback shows the server message for any non-null result but finishes only
                // when isOK; a null result leaves the screen open with no message.
                MerchantRequests.saveBusinessHours(this, dayIndexes, timeRangeStr, excludeDates, new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int code) {
                        if(result != null) {
                            SetBusinessActivity.this.showToast(result.msg);
                            if(result.isOK()) {
                                SetBusinessActivity.this.finish();
                            }
                        }
                    }
                });
                StatisticsUtils.trackPage((Object) this,"设置营业时间保存");
                break;
            case R.id.set_bussiness_exclude:
                // The 2 comes back as the result's "flag" extra, which handleExcludeResult checks
                // before taking the date list.
                CalendarPickerActivity.startMultiPicker(this, excludeDateList, 2);
                break;
            case R.id.ll_open_times:
                Bundle bundle = new Bundle();
                bundle.putString("title", "设置营业时间");
                // With no range yet for today, 0 is sent for both ends.
                bundle.putLong("begin", currentBusinessTime.getBeginTime() == null ? 0 : currentBusinessTime.getBeginTime().getTime());
                bundle.putLong("end", currentBusinessTime.getEndTime() == null ? 0 : currentBusinessTime.getEndTime().getTime());
                openActivity(BeginEndTimeActivity.class, false, bundle, 4355);
                break;
        }
    }

    /**
     * flag is sent to the picker and echoed back, and handleTimeResult uses it as the array index;
     * an unknown id returns without opening anything.
     */
    protected void openDayTimePicker(int viewId) {
        String day;
        int flag;
        switch (viewId) {
            case R.id.set_bussiness_monday:
                day = "星期一";
                flag = 0;
                break;
            case R.id.set_bussiness_tuesday:
                day = "星期二";
                flag = 1;
                break;
            case R.id.set_bussiness_wednesday:
                day = "星期三";
                flag = 2;
                break;
            case R.id.set_bussiness_thursday:
                day = "星期四";
                flag = 3;
                break;
            case R.id.set_bussiness_friday:
                day = "星期五";
                flag = 4;
                break;
            case R.id.set_bussiness_saturday:
                day = "星期六";
                flag = 5;
                break;
            case R.id.set_bussiness_sunday:
                day = "星期天";
                flag = 6;
                break;
            default:
                return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "设置营业时间");
        bundle.putString("day", day);
        bundle.putInt("flag", flag);
        bundle.putLong("begin", beginTimes[flag]);
        bundle.putLong("end", endTimes[flag]);
        openActivity(BeginEndTimeActivity.class, false, bundle, 4354);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, so earlier values stay as they were.
        if(resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch(requestCode){
            case 3856:
            case 3857:
                handleExcludeResult(data);
                break;
            case 4354:
                handleTimeResult(data);
                break;
            case 4355:
                if (resultCode == RESULT_OK) {
                    // A missing extra gives -1 for that end.
                    long beginTime = data.getLongExtra("begin", -1);
                    long endTime = data.getLongExtra("end", -1);
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    String days = "";
                    // Unlike isEndOnNextDay this compares full millisecond values, so equal values
                    // also land in the next-day branch.
                    if (beginTime < endTime) {
                        days = "至当日";
                    } else {
                        days = "至次日";
                    }
                    // Overwrites every day label, including ones that were unset, so a save
                    // afterwards sends all seven days.
                    for (TextView view : dayTimeViews) {
                        view.setText(format.format(new Date(beginTime)) + days + format.format(new Date(endTime)));
                    }
                    for (int i = 0; i < beginTimes.length; i++) {
                        beginTimes[i] = new Date(beginTime).getTime();
                        endTimes[i] = new Date(endTime).getTime();
                    }
                    currentBusinessTime.setBeginTime(new Date(beginTime));
                    currentBusinessTime.setEndTime(new Date(endTime));
                    openTimeView.setText(String.format("%s %s %s", timeFormat.format(currentBusinessTime.getBeginTime()), days, timeFormat.format(currentBusinessTime.getEndTime())));
                }
                break;
        }
    }

    private void handleExcludeResult(Intent result) {
        Serializable dateList = null;
        // Without a "data" extra dateList stays null and the else branch is taken.
        if(result.hasExtra("data")) {
            dateList = result.getSerializableExtra("data");
        }
        int flag = result.getIntExtra("flag", 0);
        switch (flag) {
            case 2:
                // Replaces the list wholesale rather than merging, so dates deselected in the
                // picker disappear.
                if(dateList != null && dateList instanceof ArrayList) {
                    excludeDateList = (ArrayList<Date>) dateList;
                    refreshExcludeText();
                } else {
                    excludeTextView.setText("data");
                }
                break;
            default:
        }
    }

    private void handleTimeResult(Intent result) {
        long beginTimeMillis = result.getLongExtra("begin", 0);
        long endTimeMillis = result.getLongExtra("end", 0);
        // Defaults to Monday when the extra is missing; values of 7 or more are dropped by the
        // check below.
        int flag = result.getIntExtra("flag", 0);
        if (flag < 7) {
            beginTimes[flag] = beginTimeMillis;
            endTimes[flag] = endTimeMillis;
            String beginTime = DateUtils.formatTime(beginTimeMillis);
            String timeTxt;
            if (isEndOnNextDay(new Date(beginTimeMillis),new Date(endTimeMillis))) {
                timeTxt = beginTime + "至次日" + DateUtils.formatTime(endTimeMillis);
            } else {
                timeTxt = beginTime + "至当日" + DateUtils.formatTime(endTimeMillis);
            }
            dayTimeViews[flag].setText(timeTxt);
            // The summary row follows only when the edited day is today; e.g. editing flag 2 on a
            // Wednesday, whose index is "3", updates it.
            String today = TimeUtils.getWeekdayIndex(Calendar.getInstance());
            if(today.equals(String.valueOf(flag+1))){
                currentBusinessTime.setBeginTime(new Date(beginTimeMillis));
                currentBusinessTime.setEndTime(new Date(endTimeMillis));
                openTimeView.setText(timeTxt);
            }
        }
    }

    /**
     * Example: Monday "09:00至当日21:00", Tuesday unset, Wednesday "22:00至次日02:00" gives dayIndexes
     * "1,3" and timeRangeStr "09:00-21:00,22:00-02:00". Both markers map to "-", so the overnight
     * meaning is not encoded in the range text. A label that is set but has neither marker adds an
     * index with no range.
     */
    private void collectTimes() {
        dayIndexes = "";
        timeRangeStr = "";
        for (int it = 0; it < dayTimeViews.length; it++) {
            if (!dayTimeViews[it].getText().toString().trim().equals("未设置")) {
                dayIndexes += (it + 1) + ",";
                if (dayTimeViews[it].getText().toString().trim().contains("至当日")) {
                    timeRangeStr += dayTimeViews[it].getText().toString().trim().replace("至当日", "-") + ",";
                } else if (dayTimeViews[it].getText().toString().trim().contains("至次日")) {
                    timeRangeStr += dayTimeViews[it].getText().toString().trim().replace("至次日", "-") + ",";
                }
            }
        }
        // strip the trailing comma, if anything was collected
        if (dayIndexes.length() > 0) {
            // Every entry was appended with a comma, so dropping the last character removes
            // exactly one separator.
            dayIndexes = dayIndexes.substring(0, dayIndexes.length() - 1);
        }
        if (timeRangeStr.length() > 0) {
            timeRangeStr = timeRangeStr.substring(0, timeRangeStr.length() - 1);
        }
    }

    /**
     * Joins the dates as yyyy-MM-dd with commas; the label and the upload string come out
     * identical. With no dates the label shows a placeholder, excludeDates becomes empty and the
     * colour switches to the highlight colour.
     */
    private void refreshExcludeText() {
        String valueStr = "";
        String keyStr = "";
        if(!CollectionUtils.isEmpty(excludeDateList)) {
            for (int i = 0; i < excludeDateList.size(); i++) {
                valueStr += dateFormat.format(excludeDateList.get(i));
                keyStr += dateFormat.format(excludeDateList.get(i));
                if (i != excludeDateList.size() - 1) {
                    valueStr += ",";
                    keyStr += ",";
                }
            }
        } else {
            valueStr = "设置";
            keyStr = "";
        }
        excludeDates = keyStr;
        excludeTextView.setText(valueStr);
        // Empty keyStr, meaning no closed dates, selects color_1c69d4; any date selects the grey
        // font colour.
        excludeTextView.setTextColor(getResources().getColor(TextUtils.isEmpty(keyStr) ? R.color.color_1c69d4 : R.color.font_7c7c7c));
    }

    private void showSavedTimes() {
        // 显示每个时间段
        if (shopTimes != null && shopTimes.size() > 0) {
            businessTimeByDay = new HashMap<>();
            for(int i = 0; i < shopTimes.size(); i++) {
                // A day list of "-1" applies the range to all seven days; otherwise the comma list
                // names the days.
                if(!"-1".equals(shopTimes.get(i).getDayInWeeks())) {
                    String dayIndexes[] = shopTimes.get(i).getDayInWeeks().split(",");
                    for(int j = 0; j < dayIndexes.length; j++) {
                        // A later shop time for the same day replaces an earlier one, because the
                        // map keeps one value per key.
                        businessTimeByDay.put(dayIndexes[j],toBusinessTime(shopTimes.get(i)));
                    }
                } else {
                    for(int j = 0; j < 7; j++) {
                        businessTimeByDay.put(String.valueOf(j+1),toBusinessTime(shopTimes.get(i)));
                    }
                }
            }
        }

        if (businessTimeByDay != null) {
            // HashMap order is irrelevant because each key feeds one row; a key matching no digit
            // from 1 to 7 is skipped.
            for (Map.Entry<String, BusinessTime> entry : businessTimeByDay.entrySet()) {
                // Uses contains rather than equals, so the first digit tested that appears in the
                // key decides the row.
                if (entry.getKey().contains("1")) {
                    mondayTimeView.setText(entry.getValue().getTimeStr());
                    beginTimes[0] = entry.getValue().getBeginTime().getTime();
                    endTimes[0] = entry.getValue().getEndTime().getTime();
                } else if (entry.getKey().contains("2")) {
                    tuesdayTimeView.setText(entry.getValue().getTimeStr());
                    beginTimes[1] = entry.getValue().getBeginTime().getTime();
                    endTimes[1] = entry.getValue().getEndTime().getTime();
                } else if (entry.getKey().contains("3")) {
                    wednesdayTimeView.setText(entry.getValue().getTimeStr());
                    beginTimes[2] = entry.getValue().getBeginTime().getTime();
                    endTimes[2] = entry.getValue().getEndTime().getTime();
                } else if (entry.getKey().contains("4")) {
                    thursdayTimeView.setText(entry.getValue().getTimeStr());
                    beginTimes[3] = entry.getValue().getBeginTime().getTime();
                    endTimes[3] = entry.getValue().getEndTime().getTime();
                } else if (entry.getKey().contains("5")) {
                    fridayTimeView.setText(entry.getValue().getTimeStr());
                    beginTimes[4] = entry.getValue().getBeginTime().getTime();
                    endTimes[4] = entry.getValue().getEndTime().getTime();
                } else if (entry.getKey().contains("6")) {
                    saturdayTimeView.setText(entry.getValue().getTimeStr());
                    beginTimes[5] = entry.getValue().getBeginTime().getTime();
                    endTimes[5] = entry.getValue().getEndTime().getTime();
                } else if (entry.getKey().contains("7")) {
                    sundayTimeView.setText(entry.getValue().getTimeStr());
                    beginTimes[6] = entry.getValue().getBeginTime().getTime();
                    endTimes[6] = entry.getValue().getEndTime().getTime();
                }
            }
        }

        // 显示排除日期
        if (outTimes != null && !"".equals(outTimes)) {
            // Each entry must parse as yyyy-MM-dd; one that fails is logged and skipped while the
            // rest still load.
            String[] temp = outTimes.split(",");
            for (int i = 0; i < temp.length; i++) {
                Date outDate = null;
                try {
                    outDate = dateFormat.parse(temp[i]);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(outDate != null) {
                    excludeDateList.add(outDate);
                }
            }
            // Called only when outTimes is non-empty, so otherwise the exclude label keeps its
            // layout text and excludeDates stays empty.
            refreshExcludeText();
        }

        //显示当天营业时间
        String today = TimeUtils.getWeekdayIndex(Calendar.getInstance());
        // today uses the same "1"–"7" keys as the map; with no saved range for today the summary
        // row is left as it was.
        if(businessTimeByDay != null && businessTimeByDay.containsKey(today)) {
            currentBusinessTime = businessTimeByDay.get(today);
            // The text is rebuilt here rather than copying the stored timeStr, though both use the
            // same format.
            String txt = isEndOnNextDay(currentBusinessTime.getBeginTime(),currentBusinessTime.getEndTime()) ?
                    (timeFormat.format(currentBusinessTime.getBeginTime()) + "至次日" + timeFormat.format(currentBusinessTime.getEndTime()))
                    : timeFormat.format(currentBusinessTime.getBeginTime()) + "至当日" + timeFormat.format(currentBusinessTime.getEndTime());
            openTimeView.setText(txt);
        }
    }

}
