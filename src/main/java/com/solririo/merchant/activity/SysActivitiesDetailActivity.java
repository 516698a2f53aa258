/*
 * Shows a platform activity passed in the intent under "key". It first fills title, content and
 * icon from that object, then fetches the server detail; accept refreshes the join flag and shows
 * an HTML description when present. The confirm button opens the joined-activity page if the user
 * has already joined. Otherwise, type 106 first picks foods through FoodSelectActivity (request
 * 10) and binds them in onActivityResult, while other types bind directly unless
 * ActivityJoinChecker.shouldRequest returns true. Both bind paths report through joinCallback,
 * which closes the page on success.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.ActivityApi;
import com.solririo.merchant.api.result.ActivityDetailResult;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.common.ActivityIconHelper;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.Activity;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.ui.dialog.ActivityJoinChecker;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.List;

/**
 * 平台活动详情
 */
public class SysActivitiesDetailActivity extends BaseActivity2 implements ResultCallback<ActivityDetailResult> {

    @ViewInject(R.id.ivleft)
    private ImageView ivLeft;

    @ViewInject(R.id.mtitle)
    private TextView titleView;

    @ViewInject(R.id.mcontent)
    private TextView contentView;

    @ViewInject(R.id.mdsc)
    private TextView descView;

    @ViewInject(R.id.ivright)
    private ImageView ivRight;

    @ViewInject(R.id.mll_activitydetail)
    private LinearLayout detailContainer;

    @ViewInject(R.id.ll_activityTitle)
    private LinearLayout titleContainer;

    @ViewInject(R.id.mconfirm)
    private Button confirmButton;

    /**
     * Taken from the intent; accept overwrites its join flag and onActivityResult overwrites its
     * food ids.
     */
    private Activity activity;

    /**
     * Parsed in initData; it stays 0 if the type string is not a number.
     */
    private int activityType;

    /**
     * Shared by both bind paths: it always shows the server message and finishes only when the
     * result is OK.
     */
    private ResultCallback<BaseResult> joinCallback = new ResultCallback<BaseResult>() {
        @Override
        public void accept(BaseResult baseResult, int id) {
            showShortToast(baseResult.getMsg());
            if (baseResult.isOK()) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_sysactivitiesdetail);
    }



    private void loadDetail(Activity activity) {
        // The id is sent as a string, and the response comes back to this class's accept.
        ActivityApi.getActivityDetail(this, "" + activity.getId(), this);
    }

    private void updateConfirmVisibility() {
        // Id 300 hides the button whatever the join state; initData calls this last so it
        // overrides the join-based visibility.
        if (activity.getId() == 300) {
            confirmButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        ViewUtils.inject(this);
        ivRight.setVisibility(View.GONE);
        setTitleText("活动详情");
        activity = (Activity) getIntent().getSerializableExtra("key");
        try {
            // A NumberFormatException here skips the whole text and icon setup, but the detail
            // load below still runs.
            activityType = Integer.parseInt(activity.getActivityType());
            titleView.setText(activity.getActivityTitle());
            descView.setText("");
            contentView.setSingleLine(false);
            contentView.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.y40), 0);
            contentView.setText(activity.getActivityContent());
            ActivityIconHelper.setActivityIcon(Integer.parseInt(activity.getActivityType()), ivLeft);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Both containers stay hidden until a detail response brings a non-empty description.
        detailContainer.setVisibility(View.GONE);
        titleContainer.setVisibility(View.GONE);
        loadDetail(activity);
        // Visibility is decided from the intent's flag; a later refresh in accept changes only
        // what mclick does. INVISIBLE keeps the button's space.
        if (activity.getIsJoin() == 1) {
            confirmButton.setVisibility(View.INVISIBLE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
        }
        updateConfirmVisibility();
    }

    @OnClick({R.id.mconfirm})
    public void mclick(View v) {
        switch (v.getId()) {
            case R.id.mconfirm:
                StatisticsUtils.trackPage(this, "点击确认");
                // Reads the join flag, which accept may have refreshed from the server.
                if (activity.getIsJoin() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key", activity);
                    openPage(MyActivityDetailActivity.class, true, bundle);
                } else {
                    if (activityType == 106) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("extra_id", 16777213);
                        // The selected foods return through onActivityResult with request code 10.
                        openPageForResult(FoodSelectActivity.class, false, bundle ,10);
                    } else if(!ActivityJoinChecker.shouldRequest(this, UserPrefs.getInstance().getMember().getMobile(), activityType)) {
                        ActivityApi.bindActivityFoods(this, joinCallback, "" + activity.getId(), activity.getFoodIds());
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void accept(ActivityDetailResult activityDetailResult, int id) {
        if (activityDetailResult.isOK()) {
            Activity activityTemp = activityDetailResult.getData().getActivity();
            activity.setIsJoin(activityTemp.getIsJoin());
            String dsc = activityTemp.getActivityHtml();
            // A non-empty description inflates one item with the HTML rendered into it and shows
            // both containers.
            if (DateUtils.safeString(dsc).length() > 0) {
                View itemView = View.inflate(this, R.layout.activitydetail_dsc_item, null);
                TextView tvContent = (TextView) itemView.findViewById(R.id.mtvcontent);
                tvContent.setText(Html.fromHtml(dsc));
                detailContainer.addView(itemView);
                detailContainer.setVisibility(View.VISIBLE);
                titleContainer.setVisibility(View.VISIBLE);
            } else {
                detailContainer.setVisibility(View.GONE);
                titleContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Binding runs only for an OK result with request code 10 and non-null data.
        if(resultCode == RESULT_OK && requestCode == 10 && data != null){
            List<ShopFoodsDTO> shopFoodsDTOs = (List<ShopFoodsDTO>)data.getSerializableExtra("data");
            Bundle bundle = new Bundle();
            if (shopFoodsDTOs != null) {
                StringBuffer sfoodids = new StringBuffer();
                // Builds a comma list in which every id except the last gets a comma; for ids 3,
                // 7, 9 this gives "3,7,9", and a single id gives "3". A null list keeps the
                // previous food ids, which are still bound below.
                for (int i = 0; i < shopFoodsDTOs.size(); i++) {
                    sfoodids.append(""+shopFoodsDTOs.get(i).getId());
                    Logger.logError("foodid"+shopFoodsDTOs.get(i).getId()+"i"+i);
                    if (shopFoodsDTOs.size() > 1 && i < shopFoodsDTOs.size() -1) {
                        sfoodids.append(",");
                    }
                }
                activity.setFoodIds(sfoodids.toString());
                Logger.logError("foodids"+activity.getFoodIds());
            }
            ActivityApi.bindActivityFoods(this, joinCallback, "" + activity.getId(), activity.getFoodIds());
        }
    }
}
