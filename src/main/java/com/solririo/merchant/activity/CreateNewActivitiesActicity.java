/*
 * Builds and submits a merchant promotion whose numeric type (100, 101, 102, 104, 105 or 110)
 * comes from the launching intent's "key" extra. initData injects the views, sets the title and
 * shows or hides layout sections for that type, then pre-fills fields from an "activityDetailData"
 * extra when one is present. A shared text watcher calls checkInputValid after each edit; that
 * call sets the confirm button's state and copies the field values into the string fields that
 * submitActivity later passes to ActivityApi.addActivity. The time range, excluded dates, chosen
 * foods and the repeat scheme in timeDataInfo come from pickers and child screens, arriving
 * through onTimeChanged, onActivityResult and onResume.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.common.RefreshFlags;
import com.solririo.merchant.api.request.ActivityApi;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.ActivityDetailResult;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.ReferencePriceResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.ProgressListener;
import com.solririo.merchant.callback2.StatusListener;
import com.solririo.merchant.callback2.TimeListener;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.Activity;
import com.solririo.merchant.pojo.ActivityFoods;
import com.solririo.merchant.pojo.Coupons;
import com.solririo.merchant.pojo.FoodsType;
import com.solririo.merchant.pojo.dto.SelectdatetimeBean;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.pojo.dto.TimeDataInfoSava;
import com.solririo.merchant.ui.DecimalInputWatcher;
import com.solririo.merchant.ui.dialog.ActivityJoinChecker;
import com.solririo.merchant.ui.dialog.ActivityTypeSelector;
import com.solririo.merchant.ui.dialog.DateTimePicker;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.NumberFormatter;
import com.solririo.merchant.util.StatisticsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Passes itself as the listener to ActivityApi.addActivity (results in accept),
 * DateTimePicker.show (onTimeChanged) and FoodApi.fetchFullDiscount, and stores limits received in
 * onProgress.
 */
public class CreateNewActivitiesActicity extends BaseActivity2
        implements ResultCallback<BaseResult>, ProgressListener, TimeListener, StatusListener {
    @ViewInject(R.id.mtvdescribe)
    private TextView describeText;
    @ViewInject(R.id.mtvtype)
    private TextView typeText;
    /**
     * Comma-separated ids of the chosen foods, such as "3,7". It is rebuilt by setSelectedFoods or
     * fillActivityData, and type 110 needs it non-empty before checkInputValid copies it into
     * foodIds.
     */
    private StringBuffer selectedFoodIds = new StringBuffer();
    /**
     * Dates returned by the multi-date picker under flag 2; refreshDatesText joins them for
     * display.
     */
    private ArrayList<Date> selectedDates = new ArrayList<>();
    private String selectedDatesText = "";
    /**
     * The default range covers today: 86,400,000 ms is 24 hours, so start plus that minus one is
     * the last millisecond before the next day begins. initData recomputes both values.
     */
    private long startTime = DateUtils.getTodayStart();
    private long endTime = startTime + 86400000L - 1;


    @ViewInject(R.id.mtv_quan)
    private TextView quantityText;
    @ViewInject(R.id.mtv_quan_dsc)
    private TextView quantityDescText;
    @ViewInject(R.id.msheet)
    private TextView sheetText;
    @ViewInject(R.id.mtvunit)
    private TextView unitText;
    @ViewInject(R.id.mtvsign)
    private TextView signText;

    @ViewInject(R.id.mllticket)
    private LinearLayout ticketLayout;
    @ViewInject(R.id.mll_fan)
    private LinearLayout fanLayout;
    @ViewInject(R.id.mllminamount)
    private LinearLayout minAmountLayout;

    @ViewInject(R.id.ll_activities_timesales)
    private LinearLayout timeSalesLayout;

    @ViewInject(R.id.ll_cell_title)
    private LinearLayout cellTitleLayout;


    @ViewInject(R.id.tv_timesalename)
    private EditText timeSaleNameInput;
    @ViewInject(R.id.tv_discount)
    private EditText discountInput;

    @ViewInject(R.id.tv_sellfood)
    private TextView sellFoodText;

    /**
     * 时间方案数据信息
     */
    private TimeDataInfoSava timeDataInfo;

    @ViewInject(R.id.methui)
    private EditText discountInputEdit;
    /**
     * checkInputValid fills these six strings, and confirm passes them by position to
     * submitActivity.
     */
    private String conditionPrice = "";
    private String activityPrice = "";
    private String giftContent = "";
    private String couponConditionPrice = "";
    private String couponDays = "";
    private String personJoinTimes = "";
    /**
     * Read from the intent's "key" extra, with -1 when it is absent. -1 matches no case in
     * initData, and checkInputValid returns false for it.
     */
    private int activityType;
    /**
     * Stays -1 unless fillActivityData loads an existing activity's id; it is sent with every add
     * request.
     */
    private int activityId = -1;
    private String defaultHint;
    /**
     * 0 means the date-time picker sets the start, 1 means it sets the end; myclick sets it and
     * onTimeChanged reads it.
     */
    private int pickerTarget;
    private String timeSaleName;
    private String selectedLimit;
    /**
     * Discount text times ten, truncated to int. For example, "8.5" becomes 85.
     */
    private int discountRate;
    private String foodIds;
    /**
     * saveRepeatId fills only one of these two per call, based on the scheme's repeat style; the
     * other keeps its earlier value.
     */
    private String weekRepeatId;
    private String dateRepeatId;
    private ActivityDetailResult.Data activityDetail;
    /**
     * Upper limit that checkDiscount compares with discount times ten. Zero means the limit is not
     * yet known. initData loads it from UserPrefs "fulldiscount" and onProgress replaces it.
     */
    private int fullDiscount;
    @ViewInject(R.id.mtvstarttime)
    private TextView startTimeText;

    @ViewInject(R.id.tv_Exclude)
    TextView excludeText;

    @ViewInject(R.id.mtvendtime)
    private TextView endTimeText;
    @ViewInject(R.id.metvalidtime)
    private EditText validDaysInput;
    @ViewInject(R.id.mtv_money)
    private TextView moneyText;
    @ViewInject(R.id.mconsumeprice)
    private EditText consumePriceInput;
    @ViewInject(R.id.mconditionprice)
    private EditText conditionPriceInput;

    @ViewInject(R.id.tv_repeat_style)
    TextView repeatStyleText;

    @ViewInject(R.id.ac_activities_type_ll)
    LinearLayout typeLayout;
    @ViewInject(R.id.ac_activities_type_right_iv)
    ImageView typeArrowImage;
    @ViewInject(R.id.ac_activities_type_tv)
    TextView typeValueText;

    @ViewInject(R.id.ac_activities_numplay_ll)
    LinearLayout numPlayLayout;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the getIntent() call in onResume read the extras of the
        // newest intent, not the one that first created this screen.
        setIntent(intent);
    }

    private ResultCallback<ReferencePriceResult> referencePriceCallback =
            new ResultCallback<ReferencePriceResult>() {
                @Override
                public void accept(ReferencePriceResult result, int requestCode) {
                    if (result.isOK()) {
                        // Concatenating with an empty string turns the suggestion into text before
                        // display; nothing happens when the result is not OK.
                        describeText.setText("" + result.getSuggestInfo());
                    }
                }
            };

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; view injection and screen setup happen in initData.
        setContentView(R.layout.acitivity_createnewactivities);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so an "extra_data" scheme on the current intent replaces
        // timeDataInfo and its name is shown again. When the extra is missing, the earlier scheme
        // is kept.
        TimeDataInfoSava timeDataInfoSava = (TimeDataInfoSava) getIntent()
                .getExtras().getSerializable("extra_data");
        if (timeDataInfoSava != null) {
            this.timeDataInfo = timeDataInfoSava;
            repeatStyleText.setText(timeDataInfo.getmSelectTimeName());
        }
    }

    @OnClick({R.id.mtvstarttime, R.id.mtvendtime, R.id.ll_Exclude,
            R.id.ll_repeat_style, R.id.ac_activities_type_tv,
            R.id.ac_activities_numplay_ll, R.id.ll_select_salefood,
            R.id.confirm})
    public void myclick(View v) {
        // Routes the clicks bound by @OnClick, which take effect only after ViewUtils.inject in
        // initData.
        switch (v.getId()) {
            case R.id.mtvstarttime:
                StatisticsUtils.trackPage((Object) this, "选择开始时间");
                // The target must be set before the picker opens so the shared onTimeChanged
                // callback knows which bound to change.
                pickerTarget = 0;
                DateTimePicker.show(this, this);
                break;
            case R.id.mtvendtime:
                StatisticsUtils.trackPage((Object) this, "选择结束时间");
                pickerTarget = 1;
                DateTimePicker.show(this, this);
                break;
            case R.id.ll_Exclude:
                // Passes the current selection so the picker can start from it. A returned result
                // with flag 2 replaces selectedDates in handlePickerResult.
                CalendarPickerActivity.startMultiPicker(CreateNewActivitiesActicity.this, selectedDates, 2);
                break;
            case R.id.ll_repeat_style:
                StatisticsUtils.trackPage((Object) this, "特殊时间设置");
                Bundle bundle = new Bundle();
                // Created on demand so a non-null scheme object is always placed in the bundle.
                if (timeDataInfo == null) {
                    timeDataInfo = new TimeDataInfoSava();
                }
                bundle.putSerializable("extra_data", timeDataInfo);
                openActivity(SelectDataTimeTypeActivity.class, false, bundle);
                break;

            case R.id.ac_activities_type_tv:
                ActivityTypeSelector.show(this, 1);
                break;
            case R.id.ac_activities_numplay_ll:
                openActivityForResult(AddActivitiesCycle.class, false, null, 0xF35);
                break;


            case R.id.ll_select_salefood:
                StatisticsUtils.trackPage((Object) this, "选择时段促销活动菜品");
                Bundle foodBundle = new Bundle();
                foodBundle.putInt("extra_id", 0xfffffd);
                // Current ids go along so the food screen receives the existing selection. The
                // result comes back under request code 0xF25 and goes to setSelectedFoods.
                foodBundle.putString("extra_foods_id", selectedFoodIds.toString());
                openActivityForResult(FoodSelectActivity.class, false, foodBundle, 0xF25);
                break;

            case R.id.confirm:
                StatisticsUtils.trackPage((Object) this, "");
                // For type 110 the discount must pass checkDiscount first. While the limit is
                // still 0, that call starts a fetch and returns false, so the user has to confirm
                // again after the limit is stored.
                if (activityType == 110 && !checkDiscount()) {
                    return;
                }
                // Submission stops whenever the checker reports true for the member's mobile and
                // this activity type.
                if (ActivityJoinChecker.shouldRequest(this, UserPrefs.getInstance().getMember().getMobile(), activityType)) {
                    return;
                }
                // Refreshes the repeat ids from the latest scheme just before they are sent.
                saveRepeatId();
                // Arguments go by position: the field couponConditionPrice fills the parameter
                // named conditionPrice, which addActivity receives after giftContent.
                submitActivity(conditionPrice, activityPrice, giftContent, couponConditionPrice, couponDays,
                        personJoinTimes);
                break;
        }
    }

    private void saveRepeatId() {
        // Style 1 stores the scheme id as a date repeat and style 2 as a week repeat. Any other
        // style, or a null scheme, changes neither field.
        if (timeDataInfo != null) {
            if (timeDataInfo.getmRepeatstyle() == 1) {
                dateRepeatId = timeDataInfo.getmSelectTimeId();
            } else if (timeDataInfo.getmRepeatstyle() == 2) {
                weekRepeatId = timeDataInfo.getmSelectTimeId();
            }
        }
    }

    private void submitActivity(String consumerPrice, String discountPrice, String giftContent,
                                String conditionPrice, String couponDays, String personJoinTimes) {
        // Numbers become strings by concatenation; the server reply arrives in accept.
        ActivityApi.addActivity(this, this, activityType + "", timeSaleName, startTime + "", endTime + "",
                selectedLimit, dateRepeatId, weekRepeatId, consumerPrice, discountPrice, giftContent, conditionPrice,
                couponDays, personJoinTimes, discountRate, foodIds, activityId);
    }

    @Override
    public void onTimeChanged(long time) {
        // A new start that is not before the end pushes the end one minute (60,000 ms) past the
        // start. For example, a start of 10:00 with an end of 09:00 gives an end of 10:01.
        if (pickerTarget == 0) {
            startTime = time;
            if (startTime >= endTime) {
                endTime = startTime + 60000L;
            }
            setTimeRange(startTime, endTime);
        } else {
            // An end at or before the start is refused with a toast, and both bounds stay
            // unchanged.
            if (time <= startTime) {
                showToast("结束时间不能早于开始时间");
                return;
            }
            endTime = time;
            setTimeRange(startTime, endTime);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data are ignored before any request code is
        // checked.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 0xF10:
            case 0xF11:
                handlePickerResult(data);
                break;
            case 0xF25:
                // The food list is read back as a serialized List under "data".
                List<ShopFoodsDTO> foods = (List<ShopFoodsDTO>) data
                        .getSerializableExtra("data");
                setSelectedFoods(foods);
                break;
            case 0xF29:
                // A missing extra leaves timeDataInfo null, and saveRepeatId then changes nothing.
                timeDataInfo = (TimeDataInfoSava) data.
                        getSerializableExtra("extra_data");
                saveRepeatId();
                if (timeDataInfo != null && !TextUtils.isEmpty(timeDataInfo.getmSelectTimeId())) {
                }
                break;
        }
    }


    private void setSelectedFoods(List<ShopFoodsDTO> foods) {
        // A null list keeps the previous selection. Otherwise the ids are rebuilt from scratch, so
        // foods dropped in the picker also drop out of the request.
        if (foods != null) {
            StringBuffer sb = new StringBuffer();
            selectedFoodIds = new StringBuffer();

            for (int i = 0; i < foods.size(); i++) {
                ShopFoodsDTO dto = foods.get(i);
                selectedFoodIds.append(dto.getId() + "");
                sb.append(dto.getFoodName());
                Logger.logError("foodid" + dto.getId() + "" + i);
                // A comma goes only after items other than the last. Ids 3 and 7 give "3,7", and
                // one id gives "3" with no comma.
                if (foods.size() > 1 && i < foods.size() - 1) {
                    selectedFoodIds.append(",");
                    sb.append("");
                }

            }
            // sellFoodText carries the shared watcher, so this text change also recomputes the
            // confirm button's state.
            sellFoodText.setText(sb.toString());
        }
    }


    private void handlePickerResult(Intent intent) {
        Serializable result = null;
        // "data" is optional, and flag defaults to 0, meaning a start-time result.
        if (intent.hasExtra("data")) {
            result = intent.getSerializableExtra("data");
        }
        int flag = intent.getIntExtra("flag", 0);
        switch (flag) {
            case 0:
                if (result instanceof Date) {
                    long st = ((Date) result).getTime();
                    // A start earlier than the current clock time is refused and the range is left
                    // unchanged.
                    if (st < System.currentTimeMillis()) {
                        showToast("时间超出范围");
                        break;
                    }
                    startTime = st;
                    // If the new start is not before the end, the end moves to one day minus one
                    // millisecond after the start. For example, a start of 10:00 gives an end of
                    // 09:59:59.999 the next day.
                    if (startTime >= endTime) {
                        endTime = startTime + 86400000L - 1;
                    }
                    setTimeRange(startTime, endTime);
                }
                break;
            case 1:
                if (result instanceof Date) {
                    Date date = (Date) result;
                    // Only an end date earlier than the start is refused; the same moment is
                    // accepted.
                    if (date.getTime() < startTime) {
                        showToast("结束时间不能早于开始时间");
                        break;
                    }
                    if (endTime == startTime) {
                        endTime = startTime + 86400000L - 1;
                    }
                    // The end becomes the last millisecond of the span that starts at the chosen
                    // date. A date at midnight gives 23:59:59.999 of that same day.
                    endTime = date.getTime() + 86400000L - 1;// 23:59:59
                    setTimeRange(startTime, endTime);

                }
                break;
            case 2:
                // Only an ArrayList result replaces the excluded dates. Any other result clears
                // the displayed text but leaves selectedDates as it was.
                if (result instanceof ArrayList) {
                    selectedDates = (ArrayList<Date>) result;
                    refreshDatesText();
                    break;
                }
                excludeText.setText("");
                break;
        }
    }

    private void setTimeRange(long start, long end) {
        // The single place that updates both bounds and their labels together, so the fields and
        // the display stay in step.
        this.startTime = start;
        this.endTime = end;
        startTimeText.setText(DateUtils
                .formatDateTime(startTime));
        endTimeText.setText(DateUtils.formatDateTime(endTime));
    }

    @Override
    public void accept(BaseResult result, int requestCode) {
        // On success the flag tells other screens to reload, and this screen closes. The server
        // message is shown as a toast in both cases.
        if (result.isOK()) {
            RefreshFlags.needRefresh = true;
            finish();
        }
        showToast(result.msg);
    }

    /**
     * 检查输入信息的合法性
     */
    private boolean checkInputValid(int type) {
        // Besides validating, each branch copies field values into the fields that submitActivity
        // reads. Because it runs after every edit, those fields hold the values from the last
        // edit. Only emptiness is checked, not numeric ranges.
        switch (type) {
            case 100:// 满就减
                if (consumePriceInput.getText().toString().length() > 0
                        && discountInputEdit.getText().toString().length() > 0) {
                    conditionPrice = consumePriceInput.getText().toString();
                    activityPrice = discountInputEdit.getText().toString();
                    return true;
                } else {
                    return false;
                }

            // Needs four fields. conditionPriceInput feeds the coupon's condition price and
            // validDaysInput feeds the coupon's valid days.
            case 101:// 满就返
                if (consumePriceInput.getText().toString().length() > 0
                        && discountInputEdit.getText().toString().length() > 0
                        && validDaysInput.getText().toString().length() > 0
                        && conditionPriceInput.getText().toString().length() > 0) {
                    conditionPrice = consumePriceInput.getText().toString();
                    activityPrice = discountInputEdit.getText().toString();
                    giftContent = "";
                    couponConditionPrice = conditionPriceInput.getText().toString();
                    couponDays = validDaysInput.getText().toString();
                    return true;
                } else {
                    return false;
                }

            // The discount field holds the gift text here; initData turns it into a plain-text
            // input of up to 20 characters for this type.
            case 102:// 满就赠
                if (consumePriceInput.getText().toString().length() > 0
                        && discountInputEdit.getText().toString().length() > 0) {
                    conditionPrice = consumePriceInput.getText().toString();
                    giftContent = discountInputEdit.getText().toString();
                    return true;
                } else {
                    return false;
                }

            case 104:// 新用户立减
                if (discountInputEdit.getText().toString().length() > 0) {
                    // The condition price is fixed at "0", so this type needs only the amount
                    // field.
                    conditionPrice = "0";
                    activityPrice = discountInputEdit.getText().toString();
                    return true;
                } else {
                    return false;
                }

            // The fields map differently here: conditionPriceInput becomes conditionPrice,
            // consumePriceInput becomes activityPrice and validDaysInput becomes personJoinTimes.
            // Both coupon fields are cleared.
            case 105:// 进门领券
                if (consumePriceInput.getText().toString().length() > 0
                        && validDaysInput.getText().toString().length() > 0
                        && conditionPriceInput.getText().toString().length() > 0) {
                    conditionPrice = conditionPriceInput.getText().toString();
                    activityPrice = consumePriceInput.getText().toString();
                    giftContent = "";
                    couponConditionPrice = "";
                    couponDays = "";
                    personJoinTimes = validDaysInput.getText().toString();
                    return true;
                } else {
                    return false;
                }

            case 110:// 时段促销

                if (timeSaleNameInput.getText().toString().length() > 0
                        && !TextUtils.isEmpty(selectedFoodIds.toString())
                        && discountInput.getText().toString().trim().length() > 0) {
                    timeSaleName = timeSaleNameInput.getText().toString();
                    foodIds = selectedFoodIds.toString();
                    if (!TextUtils.isEmpty(discountInput.getText().toString()
                            .trim())) {
                        // Input is scaled by ten and truncated, so "8.5" is sent as 85;
                        // fillActivityData divides by ten to show it again.
                        discountRate = (int) (Double.parseDouble(discountInput
                                .getText().toString().trim()) * 10);
                    }
                    return true;
                } else {
                    return false;
                }

            default:
                return false;
        }
    }

    @Override
    protected void initData() {
        // Must run first: every @ViewInject field used below and every @OnClick binding is set up
        // by this call.
        ViewUtils.inject(this);

        fullDiscount = UserPrefs.getInstance().getIntValue(
                "fulldiscount");
        startTime = DateUtils.getTodayStart();
        endTime = startTime + 86400000L - 1;
        describeText.setText("");
        initDefaults();
        setTimeRange(startTime, endTime);
        // Type and detail are read before the watchers are bound; each watcher reads activityType
        // when it fires, not when it is created.
        activityType = getIntent().getIntExtra("key", -1);
        activityDetail = (ActivityDetailResult.Data) getIntent()
                .getSerializableExtra("activityDetailData");
        bindTextWatchers();

        String activityTypeStr = "";

        // Hidden by default and shown again only for types 101 and 105 below.
        ticketLayout.setVisibility(View.GONE);
        switch (activityType) {
            case 100:
                cellTitleLayout.setVisibility(View.GONE);
                timeSalesLayout.setVisibility(View.GONE);
                setTitleText("新建满就减活动");
                break;
            case 101:
                cellTitleLayout.setVisibility(View.GONE);
                typeArrowImage.setVisibility(View.VISIBLE);
                typeLayout.setClickable(true);
                timeSalesLayout.setVisibility(View.GONE);
                ticketLayout.setVisibility(View.VISIBLE);
                setTitleText("新建满就返活动");
                break;
            case 102:
                cellTitleLayout.setVisibility(View.GONE);
                timeSalesLayout.setVisibility(View.GONE);
                setTitleText("新建满就赠活动");
                unitText.setVisibility(View.VISIBLE);
                signText.setVisibility(View.GONE);
                discountInputEdit.setHint("");
                discountInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                discountInputEdit.setInputType(InputType.TYPE_CLASS_TEXT);

                break;

            case 105:// 进门领券
                cellTitleLayout.setVisibility(View.GONE);
                timeSalesLayout.setVisibility(View.GONE);
                setTitleText("新建进门领券活动");
                ticketLayout.setVisibility(View.VISIBLE);
                fanLayout.setVisibility(View.GONE);
                quantityText.setText("");
                moneyText.setText("");
                sheetText.setVisibility(View.VISIBLE);
                quantityDescText.setVisibility(View.VISIBLE);
                quantityDescText.setText("单用户最多领取");
                findViewById(R.id.view5).setVisibility(View.GONE);

                // For type 105 the days field holds a per-user claim count, starting at "1" with
                // hint "0".
                validDaysInput.setHint("0");
                validDaysInput.setText("1");
                //设置焦点在末尾
                validDaysInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus) {
                            validDaysInput.setSelection(validDaysInput.length());
                        }
                    }
                });
                // The cast requires the field's parent to be a LinearLayout; the left margin
                // becomes the x10 dimension.
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) validDaysInput.getLayoutParams();
                layoutParams1.leftMargin = getResources().getDimensionPixelOffset(R.dimen.x10);
                validDaysInput.setLayoutParams(layoutParams1);

                break;

            case 104:
                cellTitleLayout.setVisibility(View.GONE);
                timeSalesLayout.setVisibility(View.GONE);
                minAmountLayout.setVisibility(View.GONE);
                setTitleText("新建新用户立减活动");
                break;

            case 110:// 时段促销
                numPlayLayout.setVisibility(View.VISIBLE);
                setTitleText("新建时段促销活动");
                minAmountLayout.setVisibility(View.GONE);
                fanLayout.setVisibility(View.GONE);
                ticketLayout.setVisibility(View.GONE);
                cellTitleLayout.setVisibility(View.VISIBLE);
                timeSalesLayout.setVisibility(View.VISIBLE);
                break;

        }

        typeText.setText(activityTypeStr);
        // Captured after the type switch, so for type 105 the watcher restores the "0" hint when
        // the field is cleared.
        defaultHint = (String) validDaysInput.getHint();
        // Pre-filling comes last, so the texts it sets pass through the watchers and update the
        // confirm button.
        fillActivityData();
    }

    private void initDefaults() {
    }

    private void refreshDatesText() {
        String datesText = "";
        // Dates are joined with commas; two dates give "d1,d2", and an empty or null list gives
        // "".
        if (!CollectionUtils.isEmpty(selectedDates)) {
            for (int i = 0; i < selectedDates.size(); i++) {
                datesText += DateUtils.formatDate(selectedDates.get(i));
                if (i != selectedDates.size() - 1) {
                    datesText += ",";
                }
            }
        }
        selectedDatesText = datesText;
        excludeText.setText(selectedDatesText);
    }

    private void bindTextWatchers() {
        // One watcher instance is shared by every input, so any change re-checks the whole form.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only while checkInputValid passes for the current type.
                findViewById(R.id.confirm).setEnabled(
                        checkInputValid(activityType));
                if (consumePriceInput.getText().length() > 0) {
                    consumePriceInput.setHint("");
                } else {
                    consumePriceInput.setHint("");
                }
                if (discountInputEdit.getText().length() > 0) {
                    discountInputEdit.setHint("");
                } else {
                    discountInputEdit.setHint("");
                }
                // The days hint is cleared while there is text and restored to the saved default
                // when the field is emptied.
                if (validDaysInput.getText().length() > 0) {
                    validDaysInput.setHint("");
                } else {
                    validDaysInput.setHint(defaultHint);
                }

            }
        };
        conditionPriceInput.addTextChangedListener(watcher);
        consumePriceInput.addTextChangedListener(watcher);
        discountInputEdit.addTextChangedListener(watcher);
        validDaysInput.addTextChangedListener(watcher);
        timeSaleNameInput.addTextChangedListener(watcher);
        discountInput.addTextChangedListener(watcher);
        sellFoodText.addTextChangedListener(watcher);

        discountInput.addTextChangedListener(new DecimalInputWatcher(
                discountInput, 1));
    }

    /**
     * 修改活动时填充数据
     */
    private void fillActivityData() {
        // Runs only when editing an existing activity. timeDataInfo must exist before
        // applyTimeScheme writes to it.
        if (activityDetail != null) {
            if (timeDataInfo == null) {
                timeDataInfo = new TimeDataInfoSava();
            }
            List<Coupons> coupons = activityDetail.getCoupons();
            Activity activity = activityDetail.getActivity();

            if (activity != null) {
                // The stored validity range replaces today's default range. A date scheme takes
                // precedence over a week scheme when both are present.
                setTimeRange(activity.getValidBeginTime().getTime(),
                        activity.getValidEndTime().getTime());

                activityId = activity.getId();
                if (!TextUtils.isEmpty(activity.getDateScheme())) {
                    applyTimeScheme(1, activity.getDateScheme());
                } else if (!TextUtils.isEmpty(activity.getWeekScheme())) {
                    applyTimeScheme(2, activity.getWeekScheme());
                }
            }

            switch (activityType) {
                case 100:
                    if (activity != null) {
                        if (activity.getConditionPrice() != null) {
                            // Prices are shown as truncated integers; for example, 25.8 becomes
                            // "25".
                            consumePriceInput.setText(""+activity.getConditionPrice().intValue());
                        }

                        if (activity.getActivityPrice() != null) {
                            discountInputEdit.setText(""+activity.getActivityPrice().intValue());
                        }
                    }
                    break;

                case 101:
                    if (activity != null) {
                        if (activity.getConditionPrice() != null) {
                            consumePriceInput.setText(""+activity.getConditionPrice().intValue());
                        }

                        if (activity.getActivityPrice() != null) {
                            discountInputEdit.setText(activity.getActivityPrice().intValue() + "");
                        }
                    }

                    if (!CollectionUtils.isEmpty(coupons)) {
                        // Each coupon overwrites the same fields, so the last coupon's values
                        // remain.
                        for (Coupons coupon : coupons) {
                            validDaysInput.setText(coupon.getDays() + "");
                            Double conditionPrice = coupon.getConditionPrice();
                            conditionPriceInput.setText(conditionPrice.intValue() + "");
                        }
                    }
                    break;

                case 102:
                    if (activity != null) {
                        if (activity.getConditionPrice() != null) {
                            consumePriceInput.setText(activity.getConditionPrice().intValue() + "");
                        }

                        if (activity.getGiftContent() != null) {
                            discountInputEdit.setText(activity.getGiftContent());
                        }
                    }
                    break;
                case 105:
                    if (activity != null) {
                        consumePriceInput.setText(activity.getActivityPrice().intValue() + "");
                        validDaysInput.setText(activity.getPersonJoinTimes() + "");
                    }
                    if (!CollectionUtils.isEmpty(coupons)) {
                        for (Coupons coupon : coupons) {
                            Double conditionPrice = coupon.getConditionPrice();
                            conditionPriceInput.setText(conditionPrice.intValue() + "");
                        }
                    }
                    break;

                case 110:
                    if (activity != null && !TextUtils.isEmpty(activity.getActivityTitle())) {
                        timeSaleNameInput.setText(activity.getActivityTitle());
                    }
                    // Reverses the times-ten scaling: a stored 85 is shown as 8.5 with one
                    // decimal.
                    discountInput.setText(NumberFormatter.formatOneDecimal(activity.getDiscount() / 10f) + "");

                    // Foods from every food type are flattened into one list, and their ids are
                    // joined the same way as in setSelectedFoods.
                    List<FoodsType> typeList = activityDetail.getFoodsType();
                    List<ActivityFoods> activityFoodsList = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(typeList)) {
                        for (int i = 0; i < typeList.size(); i++) {
                            activityFoodsList.addAll(typeList.get(i).getActivityFoods());
                        }
                    }
                    if (!CollectionUtils.isEmpty(activityFoodsList)) {
                        selectedFoodIds = new StringBuffer();
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < activityFoodsList.size(); i++) {
                            selectedFoodIds.append(activityFoodsList.get(i).getFoodId());
                            sb.append(activityFoodsList.get(i).getFoodName());
                            if (i < activityFoodsList.size() - 1) {
                                selectedFoodIds.append(",");
                                sb.append("");
                            }
                        }
                        sellFoodText.setText(sb.toString());
                    }
                    break;

            }
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onStatusChanged(int status) {
        if (status == 1) {
            typeValueText.setText("");
        } else {
            typeValueText.setText("");
        }
    }

    /**
     * 以时间方案处理时间
     *
     * @param repeatStyle 1 日期方案 / 2 周方案
     * @param configId    以逗号分隔的方案id
     */
    private void applyTimeScheme(int repeatStyle, String configId) {
        // Stores the style and id list on timeDataInfo and builds its display name. For a date
        // scheme the name is the id list with its commas removed; for a week scheme,
        // DateUtils.formatWeekScheme formats it.
        if (!TextUtils.isEmpty(configId)) {

            timeDataInfo.setmRepeatstyle(repeatStyle);
            timeDataInfo.setmSelectTimeId(configId);
            // fillTimeList appends to the list returned by getmTimeDate.
            ArrayList<SelectdatetimeBean> dateTimeList = timeDataInfo.getmTimeDate();

            //日期方案显示切换
            if (repeatStyle == 1) {
                String  timeName = configId.replace(",","");
                timeDataInfo.setmSelectTimeName(timeName);
            } else {
                timeDataInfo.setmSelectTimeName(DateUtils.formatWeekScheme(configId));
            }

            String[] timeArray = configId.split(",");
            //按方案id勾选对应日期
            fillTimeList(dateTimeList, repeatStyle, timeArray);
        }
    }

    private void fillTimeList(ArrayList<SelectdatetimeBean> dateTimeList,
                              int repeatStyle, String[] timeArray) {
        // Week schemes append seven beans in the order of their variable names, Monday to Sunday.
        // Date schemes append 31 beans labelled "1" to "31".
        if (repeatStyle == 2) {
            SelectdatetimeBean mon = new SelectdatetimeBean(false, "");
            SelectdatetimeBean tue = new SelectdatetimeBean(false, "");
            SelectdatetimeBean wed = new SelectdatetimeBean(false, "");
            SelectdatetimeBean thu = new SelectdatetimeBean(false, "");
            SelectdatetimeBean fri = new SelectdatetimeBean(false, "");
            SelectdatetimeBean sat = new SelectdatetimeBean(false, "");
            SelectdatetimeBean sun = new SelectdatetimeBean(false, "");
            dateTimeList.add(mon);
            dateTimeList.add(tue);
            dateTimeList.add(wed);
            dateTimeList.add(thu);
            dateTimeList.add(fri);
            dateTimeList.add(sat);
            dateTimeList.add(sun);
        } else {
            for (int i = 1; i < 32; i++) {
                dateTimeList.add(new SelectdatetimeBean(false, i + ""));
            }
        }
        try {
            // Each id n checks the entry at index n-1; for example, "1,3" checks the first and
            // third beans. A non-numeric or out-of-range id stops the loop in the catch, and
            // checks already made stay.
            for (int j = 0; j < timeArray.length; j++) {
                dateTimeList.get(Integer.parseInt(timeArray[j]) - 1)
                        .setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 收到最大折扣限制
    @Override
    public void onProgress(int fullDiscount) {
        // Stores the received limit so the next confirm tap can compare the discount against it.
        this.fullDiscount = fullDiscount;
        showToast("");
    }

    private boolean checkDiscount() {
        String discountStr = discountInput.getText().toString().trim();
        // With no known limit, the request is sent and validation fails for this tap.
        if (fullDiscount == 0) {
            FoodApi.fetchFullDiscount(this, this);
            return false;
        } else {
            if (!TextUtils.isEmpty(discountStr)) {
                // Compares on the times-ten scale. With a limit of 80, "8.5" gives 85 and is
                // refused, while "7.5" gives 75 and passes. An empty discount passes this check.
                if (Double.parseDouble(discountStr) * 10 > fullDiscount) {
                    showToast("");
                    return false;
                }
            }
        }
        return true;
    }

}
