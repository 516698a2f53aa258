/*
 * Shows the detail screen for one merchant promotion. It first binds the summary object passed in
 * the launching intent, then asks ActivityApi for the full detail and rebinds everything when the
 * reply is OK. onCreate sets the layout and onInitViews injects the annotated views and binds the
 * intent data. onResume sends the detail request, whose reply arrives in accept and fills the
 * header, description, schedule and rule rows. The shared fields activity and detailData are
 * replaced by each successful reply, and the bottom button reads them to either open the matching
 * editor screen or send a stop request that closes the screen.
 */
package com.solririo.merchant.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.common.ActivityIconHelper;
import com.solririo.merchant.activity.createactivityies.CouponActivities;
import com.solririo.merchant.activity.createactivityies.FullGiveActivities;
import com.solririo.merchant.activity.createactivityies.FullReductionActivities;
import com.solririo.merchant.activity.createactivityies.FullReturnActivities;
import com.solririo.merchant.activity.createactivityies.NewUserReductionActivities;
import com.solririo.merchant.activity.createactivityies.SecurityActivities;
import com.solririo.merchant.activity.createactivityies.TimeSalesActivities;
import com.solririo.merchant.api.request.ActivityApi;
import com.solririo.merchant.api.result.ActivityDetailResult;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.DensityUtils;
import com.solririo.merchant.pojo.Activity;
import com.solririo.merchant.pojo.StayTimesBean;

import java.util.List;

/**
 * The class is its own ResultCallback for the detail request, so accept receives the replies to
 * both loadData and onResume.
 */
@SuppressLint("ResourceAsColor")
public class MyActivityDetailActivity extends BaseActivity2 implements ResultCallback<ActivityDetailResult> {

    @ViewInject(R.id.ivleft)
    private ImageView ivleft;
    @ViewInject(R.id.mtitle)
    private TextView mtitle;
    @ViewInject(R.id.mdsc)
    private TextView mdsc;
    @ViewInject(R.id.mcontent)
    private TextView mcontent;
    @ViewInject(R.id.tvright)
    private TextView tvright;
    @ViewInject(R.id.ivright)
    private ImageView ivright;
    @ViewInject(R.id.ll_activities_rule_container)
    private LinearLayout ll_activities_rule_container;
    @ViewInject(R.id.ll_activities)
    private LinearLayout ll_activities;
    @ViewInject(R.id.mll_activitydetail)
    private LinearLayout mll_activitydetail;
    @ViewInject(R.id.mcancelbutton)
    private Button mcancelbutton;

    @ViewInject(R.id.tv_activitydetailTitle)
    private TextView tv_activitydetailTitle;

    /**
     * Starts as the Serializable extra stored under "key" in the launching intent and is replaced
     * by the activity inside each successful detail reply. loadData, onResume and the button
     * handler all dereference it, so they depend on that extra being present.
     */
    private Activity activity;

    @ViewInject(R.id.mTv_repeatstyle)
    private TextView mTv_repeatstyle;
    @ViewInject(R.id.mTv_repeattime)
    private TextView mTv_repeattime;

    @ViewInject(R.id.ll_exclude_time)
    private LinearLayout ll_exclude_time;
    @ViewInject(R.id.mTv_exclude_time)
    private TextView mTv_exclude_time;


    @ViewInject(R.id.mll_notpass)
    private LinearLayout mll_notpass;//活动未审核不通过的的原因


    @ViewInject(R.id.mTv_notpass_content)
    private TextView mTv_notpass_content;

    @ViewInject(R.id.ll_specialTime)
    private LinearLayout ll_specialTime;

    /**
     * Stays null until the first successful reply. canEditActivity and editActivity return early
     * while it is null, so the edit path is unavailable before the detail arrives.
     */
    private ActivityDetailResult.Data detailData;

    /**
     * Packs the type under "key" and the detail under "activityDetailData" and starts the editor
     * screen for that type. Type 113 shares the full-reduction editor with 100, and any type not
     * listed opens nothing.
     */
    private void openActivityByType(int type, ActivityDetailResult.Data data) {
        Bundle bundle = new Bundle();
        bundle.putInt("key", type);
        bundle.putSerializable("activityDetailData", data);
        switch (type) {
            case 100://满减
                openPage(FullReductionActivities.class, false, bundle);
                break;
            case 101://满返
                openPage(FullReturnActivities.class, false, bundle);
                break;
            case 102://满赠
                openPage(FullGiveActivities.class, false, bundle);
                break;
            case 104://新用户立减
                openPage(NewUserReductionActivities.class, false, bundle);
                break;
            case 105://优惠券
                openPage(CouponActivities.class, false, bundle);
                break;
            case 110://分时段优惠
                openPage(TimeSalesActivities.class, false, bundle);
                break;
            case 111://特惠安全
                openPage(SecurityActivities.class, false, bundle);
                break;
            case 113:
                openPage(FullReductionActivities.class, false, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the header and the bottom button from one activity. The button checks run in
     * sequence and later ones override earlier ones: status 100 or 101 enables it as a cancel
     * button, and any status above 102 disables it and greys it out. Status 102 switches the label
     * to edit only when canEditActivity agrees. Example: status 103 skips the first block, then
     * the second sets the label to the server's status text and disables the button.
     */
    private void bindActivity(Activity activity) {
        // The activity type is stored as a numeric string and is parsed here to choose the icon.
        ActivityIconHelper.setActivityIcon(Integer.parseInt(activity.getActivityType()), ivleft);
        int redColor = getResources().getColor(R.color.font_e9333b);
        // Status 100 and 103 share one color, and 101 and 105 each have their own. Every other
        // status, 102 included, falls back to the red color.
        int statusColor = activity.getStatus() == 100 ? getResources().getColor(R.color.font_ff6600) :
                (activity.getStatus() == 101 ? getResources().getColor(R.color.font_65c327)
                        : (activity.getStatus() == 105 ? getResources().getColor(R.color.font_7c7c7c)
                        : (activity.getStatus() == 103 ? getResources().getColor(R.color.font_ff6600)
                        : redColor)));//其他
        if (activity.getStatus() == 100 || activity.getStatus() == 101) {
            mcancelbutton.setText("作废活动");
            mcancelbutton.setEnabled(true);
            mcancelbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_theme_button));
        }
        // Only status 103 takes its label from the server's status text; higher statuses keep
        // whatever label the button already had.
        if (activity.getStatus() > 102) {
            if (activity.getStatus() == 103) {
                mcancelbutton.setText(activity.getStatusInfo());
            }
            mcancelbutton.setTextColor(getResources().getColor(R.color.white));
            mcancelbutton.setEnabled(false);
            mcancelbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bebebe_button));
        }
        // Only status 102 can show the failure-reason panel. All other statuses hide it, so a
        // panel shown by an earlier bind does not stay visible after a rebind.
        if (activity.getStatus() == 102) {
            String failReason = activity.getFailReason();
            if (!TextUtils.isEmpty(failReason)) {
                mll_notpass.setVisibility(View.VISIBLE);
                mTv_notpass_content.setText(activity.getFailReason());
            } else {
                mll_notpass.setVisibility(View.GONE);
            }
            //修改活动
            if (canEditActivity()) {
                // When reached from initDetail, detailData is still null, so canEditActivity returns
                // false and the label stays unchanged until the server reply is bound.
                mcancelbutton.setText("修改活动");
                mcancelbutton.setEnabled(true);
            }
        } else {
            mll_notpass.setVisibility(View.GONE);
        }
        if (Integer.parseInt(activity.getActivityType()) == 110 && (activity.getStatus() == 104 || activity.getStatus() == 105)) {
            mcancelbutton.setVisibility(View.GONE);
        }

        String strStatus = activity.getStatusInfo();
        tvright.setTextColor(statusColor);
        tvright.setText(DateUtils.nullToEmpty(strStatus));
        mtitle.setText(DateUtils.nullToEmpty(activity.getActivityTitle()));

        // Each validity bound is turned into epoch milliseconds with getTime before formatting, so
        // both dates must be set on the activity.
        String time = "活动时间：" + DateUtils.formatDate(activity.getValidBeginTime().getTime())
                + "至" + DateUtils.formatDate(activity.getValidEndTime().getTime());
        mcontent.setText(time);
    }

    /**
     * Hides the description block, its title, the rule container and the description text until
     * the server reply decides what to show. It then binds the intent's activity so the header is
     * filled immediately.
     */
    private void initDetail() {
        setTitleText("活动详情");

        mll_activitydetail.setVisibility(View.GONE);
        tv_activitydetailTitle.setVisibility(View.GONE);
        ll_activities_rule_container.setVisibility(View.GONE);
        activity = (Activity) getIntent().getSerializableExtra("key");
        mdsc.setVisibility(View.GONE);
        bindActivity(activity);
    }

    /**
     * Returns true only when an activity with a numeric type in the editable set is present and
     * the detail reply has arrived. A non-numeric type is caught below and leaves the result
     * false.
     */
    private Boolean canEditActivity() {
        Boolean canEdit = false;
        if (activity == null || TextUtils.isEmpty(activity.getActivityType()) || detailData == null) {
            return false;
        }
        try {
            int key = Integer.parseInt(activity.getActivityType());

            canEdit = key == 100 || key == 113 || key == 101 || key == 102 || key == 110 || key == 104 || key == 105;


        } catch (Exception e) {

            e.printStackTrace();
        }

        return canEdit;
    }

    /**
     * Repeats the same preconditions and type set as canEditActivity, then hands the type and
     * detailData to openActivityByType, which starts the editor screen.
     */
    private void editActivity() {
        Bundle bundle = new Bundle();
        if (activity == null || TextUtils.isEmpty(activity.getActivityType()) || detailData == null) {
            return;
        }
        try {
            int key = Integer.parseInt(activity.getActivityType());

            if (key == 100 || key == 113 || key == 101 || key == 102 || key == 104 || key == 110 || key == 105) {
                bundle.putInt("key", key);
                bundle.putSerializable("activityDetailData", detailData);
                openActivityByType(key, detailData);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }


    }


    /**
     * 展示排除日期以及重复方式和时间
     */
    private void bindScheduleInfo() {
        // Reads withoutDay, dateScheme and weekScheme from the reply's activity. It needs
        // detailData, so it is called only from accept after that field is assigned.
        Activity scheduleActivity = detailData.getActivity();
        if (!TextUtils.isEmpty(scheduleActivity.getWithoutDay())) {
            ll_exclude_time.setVisibility(View.VISIBLE);
            mTv_exclude_time.setText(scheduleActivity.getWithoutDay());

            // Multi-line text is left-aligned, while single-line text keeps the gravity set in the
            // layout.
            if(mTv_exclude_time.getLineCount()>1){
                mTv_exclude_time.setGravity(Gravity.LEFT);
            }

        } else {
            ll_exclude_time.setVisibility(View.GONE);
        }

        String dateScheme = scheduleActivity.getDateScheme();
        if (!TextUtils.isEmpty(dateScheme)) {
            mTv_repeatstyle.setText("按月");
            // The monthly scheme is a comma-separated list of day numbers; for example "1,15"
            // becomes "1日、15日".
            String weeks = dateScheme.replace(",", "日、") + "日";
            mTv_repeattime.setText(weeks);

            if(mTv_repeattime.getLineCount()>1){
                mTv_repeattime.setGravity(Gravity.LEFT);
            }
        } else if (!TextUtils.isEmpty(scheduleActivity.getWeekScheme())) {
            mTv_repeatstyle.setText("按周");
            mTv_repeattime.setText(DateUtils.formatWeekScheme(scheduleActivity.getWeekScheme()));
            if(mTv_repeattime.getLineCount()>1){
                mTv_repeattime.setGravity(Gravity.LEFT);
            }
        } else {
            ll_specialTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void accept(ActivityDetailResult result, int code) {

        if (result.isOK()) {
            detailData = result.getData();
            activity = result.getData().getActivity();
            String acitivityHtml = activity.getActivityHtml();
            String title = DateUtils.nullToEmpty(activity.getActivityTitle());
            mtitle.setText(title);
            bindActivity(activity);
            bindScheduleInfo();

            String dsc = DateUtils.nullToEmpty(acitivityHtml);

            // An empty or null HTML description hides the block and its title. Otherwise earlier
            // views are removed first, so repeated requests on resume replace the content instead
            // of stacking it.
            if (dsc.length() > 0) {
                mll_activitydetail.removeAllViews();
                View view = View.inflate(this, R.layout.activitydetail_dsc_item, null);

                TextView mtvcontent = (TextView) view.findViewById(R.id.mtvcontent);
                mtvcontent.setText(Html.fromHtml(acitivityHtml));
                mll_activitydetail.addView(view);

                mll_activitydetail.setVisibility(View.VISIBLE);
                tv_activitydetailTitle.setVisibility(View.VISIBLE);
            } else {
                mll_activitydetail.setVisibility(View.GONE);
                tv_activitydetailTitle.setVisibility(View.GONE);
            }
            // Type 110 shows stay-time rows instead of the rule strings. Each row shows a
            // begin–end time and a discount, with the unit field hidden.
            if (Integer.parseInt(activity.getActivityType()) == 110) {
                List<StayTimesBean> stayTimes = result.getData().getStayTimes();
                if (!CollectionUtils.isEmpty(stayTimes)) {
                    ll_activities_rule_container.setVisibility(View.VISIBLE);
                    ll_activities.removeAllViews();
                    for (int i = 0; i < stayTimes.size(); i++) {
                        View view = View.inflate(this, R.layout.activity_item, null);
                        view.findViewById(R.id.mtvpriceunit).setVisibility(View.GONE);
                        TextView mtvdsc = (TextView) view.findViewById(R.id.mtvdsc);
                        TextView mtvPrice = (TextView) view.findViewById(R.id.mtvprice);
                        mtvdsc.setTextColor(getResources().getColor(R.color.font_4d4d4d));
                        mtvPrice.setTextColor(getResources().getColor(R.color.font_7c7c7c));
                        mtvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y14));
                        mtvdsc.setText(DateUtils.formatDate(stayTimes.get( i).getBeginTime()) + "-" + DateUtils.formatDate(stayTimes.get( i).getEndTime()));
                        // The discount is divided by ten for display; for example 85 is shown as
                        // "8.5折".
                        mtvPrice.setText(stayTimes.get(i).getDiscount() / 10 + "折");
                        ll_activities.addView(view);
                    }

                } else {
                    ll_activities_rule_container.setVisibility(View.GONE);
                }
            } else if (result.getData().getRule().size() > 0) {
                ll_activities_rule_container.setVisibility(View.VISIBLE);
                List<String> rule = result.getData().getRule();
                int length = 0;
                String text = "";
                // The first pass finds the longest label length. text ends up holding the label of
                // the last valid rule and is used only to fill the view that is measured.
                for (int index = 0; index < rule.size(); index++) {
                    String[] rules = rule.get(index).split(",");
                    if (rules != null && rules.length == 3) {
                        length = length < rules[0].length() ? rules[0].length() : length;
                        text = rules[0];
                    }
                }
                // measure the label width from the longest rule name, capped at 15 characters
                View dontView = View.inflate(this, R.layout.activity_item, null);
                TextView mtvdsc = (TextView) dontView.findViewById(R.id.mtvdsc);
                mtvdsc.setText(text);
                // The label width is (length, capped at 15, plus 2) times the paint's text size.
                // For example, a longest label of 4 characters and a 28px text size give 6 × 28 =
                // 168px, and the cap limits the width to 17 text sizes.
                length = length > 15 ? 15 : length;
                length = length + 2;
                float textSize = length * (mtvdsc.getPaint().getTextSize()) * (1);
                textSize = (int) textSize;
                // The second pass clears earlier rows, so a rebind on resume replaces them, and
                // gives every label the same width so the values line up.
                ll_activities.removeAllViews();
                for (int index = 0; index < rule.size(); index++) {
                    String[] rules = rule.get(index).split(",");
                    if (rules != null && rules.length == 3) {
                        View view = View.inflate(this, R.layout.activity_item, null);
                        TextView mtvdsc2 = (TextView) view.findViewById(R.id.mtvdsc);
                        mtvdsc2.setText(rules[0]);
                        if (textSize > 0) {
                            mtvdsc2.setWidth((int) textSize);
                        }
                        // A rule labelled "赠送" shows value and unit joined in the price field and
                        // hides the unit field. Other rules put the value and the unit in separate
                        // fields.
                        if (rules[0].equals("赠送")) {
                            TextView price = (TextView) view.findViewById(R.id.mtvprice);
                            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(this, 38.0F));
                            ((TextView) view.findViewById(R.id.mtvprice)).setText(rules[1] + (rules[2]));
                            view.findViewById(R.id.mtvpriceunit).setVisibility(View.GONE);
                        } else {
                            ((TextView) view.findViewById(R.id.mtvprice)).setText((rules[1]));
                            ((TextView) view.findViewById(R.id.mtvpriceunit)).setText((rules[2]));
                            view.findViewById(R.id.mtvpriceunit).setVisibility(View.VISIBLE);
                        }

                        ll_activities.addView(view);
                        mtvdsc2.getMeasuredWidth();
                    }
                }
            } else {
                ll_activities_rule_container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onInitViews() {
        // Injection must run before initDetail, because initDetail and bindActivity write to the
        // injected views. tvright is then shown to hold the status text.
        super.onInitViews();

        ViewUtils.inject(this);
        ViewGroup contentView = ((ViewGroup) findViewById(android.R.id.content));
        View rootView = contentView.getChildAt(0);
        rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initDetail();
        ivright.setVisibility(View.GONE);
        tvright.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetry() {
        // Sends the same detail request as onResume, passing the id as a string and this screen as
        // the callback.
        ActivityApi.getActivityDetail(MyActivityDetailActivity.this, activity.getId() + "", this);
    }

    /**
     * With status 102 and an editable type, the button opens the editor; otherwise it sends a stop
     * request. bindActivity disables the button for statuses above 102, so clicks there do not
     * arrive.
     */
    @OnClick({R.id.mcancelbutton})
    public void monclick(View view) {
        switch (view.getId()) {
            case R.id.mcancelbutton:
                if (activity.getStatus() == 102 && canEditActivity()) {
                    editActivity();
                } else {//作废活动
                    ActivityApi.stopActivity(this, cancelCallback, activity.getId() + "");
                }
                break;
        }
    }

    /**
     * Shows the server message and closes the screen whatever the result of the stop request.
     */
    private ResultCallback<BaseResult> cancelCallback = new ResultCallback<BaseResult>() {
        @Override
        public void accept(BaseResult result, int i) {
            showShortToast(result.getMsg());
            MyActivityDetailActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the content frame's first child can be looked up and
        // switched to a software layer.
        setContentView(R.layout.activity_merchantactivities_detail);
        ViewGroup contentView = ((ViewGroup) findViewById(android.R.id.content));
        View rootView = contentView.getChildAt(0);
        rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so details changed in an editor screen are fetched
        // again and rebound in accept.
        ActivityApi.getActivityDetail(MyActivityDetailActivity.this, activity.getId() + "", this);
    }
}
