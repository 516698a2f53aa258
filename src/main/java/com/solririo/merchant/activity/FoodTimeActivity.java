/*
 * Edits when a dish is on sale: either the whole year or a validity range with excluded dates, and
 * either all day or per-weekday time windows. These values live on a ShopFoodsDTO that arrives and
 * leaves under the "extra_data" extra. onInitViews reads the DTO and fills the views through
 * loadFromShopFoods. Taps on the rows open a calendar picker or BeginEndTimeActivity, and their
 * results come back through onActivityResult into the shared fields shopFoods, excludedDates,
 * beginTimes and endTimes and the day TextViews. onRightClick serialises those views and fields
 * back into the DTO and returns it with RESULT_OK.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.ui.date.DateFormatUtil;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class FoodTimeActivity extends BaseActivity2
  implements CompoundButton.OnCheckedChangeListener
{

    /**
     * Request code used when opening BeginEndTimeActivity; onActivityResult matches it to send the
     * result to handleTimeResult.
     */
    private static final int TIME_PICKER_REQUEST = 0x1102;

    @ViewInject(R.id.cb_year)
    CheckBox cbYear;

    @ViewInject(R.id.cb_day)
    CheckBox cbDay;

    @ViewInject(R.id.ll_year)
    LinearLayout llYear;

    @ViewInject(R.id.ll_day)
    LinearLayout llDay;
    @ViewInject(R.id.tv_begin_time)
    TextView tvBeginTime;
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;

    @ViewInject(R.id.tv_filter_time)
    TextView tvFilterTime;

    @ViewInject(R.id.tv_day_1)
    TextView tvDay1;
    @ViewInject(R.id.tv_day_2)
    TextView tvDay2;
    @ViewInject(R.id.tv_day_3)
    TextView tvDay3;
    @ViewInject(R.id.tv_day_4)
    TextView tvDay4;
    @ViewInject(R.id.tv_day_5)
    TextView tvDay5;
    @ViewInject(R.id.tv_day_6)
    TextView tvDay6;
    @ViewInject(R.id.tv_day_7)
    TextView tvDay7;

    /**
     * 需要排除的时间
     */
    private ArrayList<Date> excludedDates;
    /**
     * 每天出售的开始/结束时间
     */
    private long[] beginTimes = new long[7];
    /**
     * Indexed like beginTimes, 0 for Monday through 6 for Sunday, matching the flags in
     * openDayTimeEditor; a slot whose begin is 0 counts as unset there.
     */
    private long[] endTimes = new long[7];
    /**
     * 7个日期的TextView，方便赋值
     */
    private TextView[] dayTextViews = new TextView[7];

    /**
     * 测量指定字体大小的文字，在给定字体大小下所占用的高度，单位像素
     *
     * @param textSize 文字大小
     * @return 高度，单位像素
     */
    private int measureTextHeight(float textSize) {
        Paint p = new Paint();
        p.setTextSize(textSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        // Height runs from fm.top, which is negative, down to the descent and is rounded up, then
        // 2 px are added; e.g. top -30.5 and descent 8.2 give ceil(38.7) = 39, returned as 41.
        int height = (int) Math.ceil(fm.descent - fm.top);
        return height + 2;
    }

    private void applyWeekTime(String weekTime) {
        if (TextUtils.isEmpty(weekTime)) return;
        String[] items = weekTime.split(",");
        for (int i = 0; i < items.length; i++) {
            // Entries look like "3_10:00-14:00"; splitting on underscore or hyphen gives
            // ["3","10:00","14:00"], which fills index 2. Entries without exactly three parts are
            // skipped, and a non-numeric or out-of-range day throws, which ends loading in the
            // catch of loadFromShopFoods.
            String[] parts = items[i].split("_|-");
            if (parts.length != 3) continue;
            int dayOfWeek = Integer.parseInt(parts[0]); // 周几，1-7
            // This text is what onRightClick later reads back as the saved window for the day.
            dayTextViews[dayOfWeek - 1].setText(parts[1] + "-" + parts[2]);
            beginTimes[dayOfWeek - 1] = DateUtils.toMillis(parts[1], "HH:mm");
            endTimes[dayOfWeek - 1] = DateUtils.toMillis(parts[2], "HH:mm");
        }
    }

    private void handleValidateDateResult(Intent data) {
        // obj stays null when the picker sent no "data" extra; flags 0 and 1 then leave the DTO
        // untouched, while flag 2 clears the excluded dates.
        Serializable obj = null;
        if (data.hasExtra("data")) {
            obj = data.getSerializableExtra("data");
        }
        // The flag echoes the value doClicked passed to CalendarPickerActivity: 0 for begin date,
        // 1 for end date, 2 for excluded dates.
        switch (data.getIntExtra("flag", 0)) {
            case 0: // 有效开始时间
                if (obj != null && obj instanceof Date) {
                    shopFoods.setBeginValidateTime((Date) obj);
                    tvBeginTime.setText(DateFormatUtil.format(shopFoods.getBeginValidateTime()));
                }
                break;
            case 1: // 有效结束时间
                if (obj != null && obj instanceof Date) {
                    shopFoods.setEndValidateTime((Date) obj);
                    tvEndTime.setText(DateFormatUtil.format(shopFoods.getEndValidateTime()));
                }
                break;
            case 2: // 不包括的日期
                if (obj != null && obj instanceof ArrayList<?>) {
                    excludedDates = (ArrayList<Date>) obj;
                    refreshExcludedDates();
                }else{
                    excludedDates = null;
                    tvFilterTime.setText("");
                }
                break;
        }
    }

    private void handleTimeResult(Intent data) {
        // Both default to 0 when absent, and a begin of 0 is also how openDayTimeEditor recognises
        // an unset day.
        long begin = data.getLongExtra("begin", 0);
        long end = data.getLongExtra("end", 0);
        int flag = data.getIntExtra("flag", 0);
        // The flag is the weekday index, 0 to 6, that openDayTimeEditor sent to the editor.
        if (flag < 7) {
            beginTimes[flag] = begin;
            endTimes[flag] = end;
            String content = DateUtils.formatTime(begin) + "-";
            content += DateUtils.formatTime(end);
            dayTextViews[flag].setText(content);
        }
    }

    /**
     * 让显示被排除的日期
     * 的TextView垂直居中
     */
    private void adjustTextVerticalCenter() {
        // The listener runs after the first layout pass and removes itself at once, so the margins
        // are set a single time rather than on every layout.
        tvFilterTime.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvFilterTime.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int lineHeight = measureTextHeight(getResources().getDimensionPixelSize(R.dimen.y38));
                int containerHeight = getResources().getDimensionPixelSize(R.dimen.y138);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvFilterTime.getLayoutParams();
                // E.g. a 120 px container and a 41 px line give (120 - 41) / 2 = 39 px above and
                // below, using integer division.
                params.topMargin = (containerHeight - lineHeight) / 2;
                params.bottomMargin = (containerHeight - lineHeight) / 2;
                tvFilterTime.setLayoutParams(params);
            }
        });
    }

    private void loadFromShopFoods() {
        if (shopFoods == null) return;
        try {
            if (shopFoods.getIsFullYear() == 1) {
                cbYear.setChecked(true);
                // setChecked notifies the listener only when the state changes, so the direct call
                // keeps llYear's visibility in step even when the box was already in this state.
                onCheckedChanged(cbYear, true);
            } else{
                cbYear.setChecked(false);
                onCheckedChanged(cbYear, false);
                // Validity dates and excluded days load only when not full year; the week time
                // loads only when not full day.
                loadValidateDates();
            }
            if (shopFoods.getIsFullDay() == 1) {
                cbDay.setChecked(true);
                onCheckedChanged(cbDay, true);
            } else {
                cbDay.setChecked(false);
                onCheckedChanged(cbDay, false);
                applyWeekTime(shopFoods.getWeekTime());
            }

        } catch (Exception e) {
            // A parse failure stops loading any fields after it, and the screen keeps whatever was
            // already filled.
            e.printStackTrace();
        }
    }

    private void loadValidateDates() {
        if (shopFoods.getBeginValidateTime() != null) {
            tvBeginTime.setText(DateFormatUtil.format(shopFoods.getBeginValidateTime()));
        }
        if (shopFoods.getEndValidateTime() != null) {
            tvEndTime.setText(DateFormatUtil.format(shopFoods.getEndValidateTime()));
        }
        if (!TextUtils.isEmpty(shopFoods.getWithoutDay())) {
            // withoutDay holds yyyy-MM-dd dates joined by commas; entries for which parseDate
            // returns null are dropped.
            String[] parts = shopFoods.getWithoutDay().split(",");
            excludedDates = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                Date d = DateUtils.parseDate(parts[i], "yyyy-MM-dd");
                if (d != null) {
                    excludedDates.add(d);
                }
            }
            refreshExcludedDates();
        }
    }

    private void refreshExcludedDates() {
        // Dates are joined with the enumeration comma, so two dates show as "A、B"; a null or empty
        // list clears the text.
        String content = "";
        if (!CollectionUtils.isEmpty(excludedDates)) {
            for (int i = 0; i < excludedDates.size(); i++) {
                Date date = excludedDates.get(i);
                content += DateFormatUtil.format(date);
                if (i != excludedDates.size() - 1) {
                    content += "、";
                }
            }
        }
        tvFilterTime.setText(content);
    }

    /**
     * 打开编辑日出售时间的页面
     *
     * @param resId 看View.getId()
     */
    protected void openDayTimeEditor(int resId) {
        String strDay = "";
        int flag = 0;
        switch (resId) {
            case R.id.ll_day_1: // 周一
                strDay = "星期一";
                flag = 0;
                break;
            case R.id.ll_day_2:  // 周二
                strDay = "星期二";
                flag = 1;
                break;
            case R.id.ll_day_3:  // 周三
                strDay = "星期三";
                flag = 2;
                break;
            case R.id.ll_day_4:  // 周四
                strDay = "星期四";
                flag = 3;
                break;
            case R.id.ll_day_5:  // 周五
                strDay = "星期五";
                flag = 4;
                break;
            case R.id.ll_day_6:  // 周六
                strDay = "星期六";
                flag = 5;
                break;
            case R.id.ll_day_7:  // 周日
                strDay = "星期天";
                flag = 6;
                break;
            // Any other id opens nothing.
            default:
                return;
        }
        Bundle data = new Bundle();
        data.putString("title", "设置销售时间");
        data.putString("day", strDay);
        data.putInt("flag", flag);
        // Prior times are passed only when a begin was recorded, so an unset day opens the editor
        // without defaults.
        if (beginTimes[flag] != 0) {
            data.putLong("begin", beginTimes[flag]);
            data.putLong("end", endTimes[flag]);
        }
        openActivityForResult(BeginEndTimeActivity.class, false, data, TIME_PICKER_REQUEST);
    }

    private ShopFoodsDTO shopFoods;

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Injection must come before the fields are used below, otherwise they are null.
        ViewUtils.inject(this);
        cbYear.setOnCheckedChangeListener(this);
        cbDay.setOnCheckedChangeListener(this);
        llYear.setVisibility(cbYear.isChecked() ? View.GONE : View.VISIBLE);
        llDay.setVisibility(cbDay.isChecked() ? View.GONE : View.VISIBLE);

        //把7个日子的TextView放到数组里
        dayTextViews[0] = tvDay1;
        dayTextViews[1] = tvDay2;
        dayTextViews[2] = tvDay3;
        dayTextViews[3] = tvDay4;
        dayTextViews[4] = tvDay5;
        dayTextViews[5] = tvDay6;
        dayTextViews[6] = tvDay7;

        adjustTextVerticalCenter();

        // This runs after dayTextViews is filled because loadFromShopFoods writes into it; a
        // missing extra falls back to an empty DTO so later getters and setters have an object.
        shopFoods = (ShopFoodsDTO) getIntent().getSerializableExtra("extra_data");
        if (shopFoods == null) {
            shopFoods = new ShopFoodsDTO();
        }
        loadFromShopFoods();
    }

    @OnClick({R.id.btn_save, R.id.ll_start_time, R.id.ll_end_time, R.id.ll_filter_time,
      R.id.ll_day_1, R.id.ll_day_2, R.id.ll_day_3, R.id.ll_day_4, R.id.ll_day_5, R.id.ll_day_6, R.id.ll_day_7
    })
    public void doClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                onRightClick();
                break;
            case R.id.ll_start_time:
                StatisticsUtils.trackPage((Object) this, "选择开始日期");
                // The current begin date, possibly null, goes to the picker together with the flag
                // that handleValidateDateResult switches on.
                CalendarPickerActivity.startSinglePicker(this, shopFoods.getBeginValidateTime(), 0);
                break;
            case R.id.ll_end_time:
                StatisticsUtils.trackPage((Object) this, "选择结束日期");
                CalendarPickerActivity.startSinglePicker(this, shopFoods.getEndValidateTime(), 1);
                break;
            case R.id.ll_filter_time:
                StatisticsUtils.trackPage((Object) this, "选择排除日期");
                CalendarPickerActivity.startMultiPicker(this, excludedDates, 2);
                break;
            case R.id.ll_day_1:
            case R.id.ll_day_2:
            case R.id.ll_day_3:
            case R.id.ll_day_4:
            case R.id.ll_day_5:
            case R.id.ll_day_6:
            case R.id.ll_day_7:
                StatisticsUtils.trackPage((Object) this,"设置出售时间");
                openDayTimeEditor(view.getId());
                break;
        }
    }

    @Override
    protected void onRightClick() {
        StatisticsUtils.trackPage((Object) this,"保存");
        // The full-year flag is always written, but validity fields are checked and rewritten only
        // when not full year; otherwise they keep their previous values.
        shopFoods.setIsFullYear(cbYear.isChecked() ? 1 : 0);
        if (!cbYear.isChecked()) {
            // Validation reads the TextViews, which are filled only when a date was loaded or
            // picked.
            if (TextUtils.isEmpty(tvBeginTime.getText().toString())) {
                showToast("请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
                showToast("请选择结束时间");
                return;
            }
            if (CollectionUtils.isEmpty(excludedDates)) {
                shopFoods.setWithoutDay("");
            } else {
                // Dates are joined with commas in yyyy-MM-dd form, the same format
                // loadValidateDates parses.
                String withoutDays = "";
                for (int i = 0; i < excludedDates.size(); i++) {
                    withoutDays += DateUtils.format(excludedDates.get(i), "yyyy-MM-dd");
                    if (i < excludedDates.size() - 1) {
                        withoutDays += ",";
                    }
                    shopFoods.setWithoutDay(withoutDays);
                }
            }
        }
        shopFoods.setIsFullDay(cbDay.isChecked() ? 1 : 0);
        String dayTime = "";
        if (!cbDay.isChecked()) {
            // E.g. with Monday and Wednesday set, the result is "1_<Monday text>,3_<Wednesday
            // text>" once the trailing comma is cut, the format applyWeekTime reads.
            for (int i = 0; i < dayTextViews.length; i++) {
                String str = dayTextViews[i].getText().toString();
                if (TextUtils.isEmpty(str)) continue;
                dayTime += (i + 1);
                dayTime += "_";
                dayTime += str;
                dayTime += ",";
            }
            if (!TextUtils.isEmpty(dayTime) && dayTime.endsWith(",")) {
                dayTime = dayTime.substring(0, dayTime.length() - 1);
            }
        }
        // With full day checked, the week time is saved as an empty string.
        shopFoods.setWeekTime(dayTime);
        Intent data = new Intent();
        data.putExtra("extra_data", shopFoods);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are ignored and leave all state unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Both request codes are treated as calendar picker results and go to
                // handleValidateDateResult.
                case 3856: // 日历选择页返回
                case 3857:
                    handleValidateDateResult(data);
                    break;
                case TIME_PICKER_REQUEST:
                    handleTimeResult(data);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means full year or full day, so the matching detail section is hidden.
        switch (buttonView.getId()) {
            case R.id.cb_year:
                llYear.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                break;
            case R.id.cb_day:
                llDay.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_time);
        setTitleText("菜品销售时间设置");

    }
}
