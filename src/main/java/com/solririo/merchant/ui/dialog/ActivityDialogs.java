/*
 * Presents a full-screen menu of promotion kinds. A tap logs a statistics event, opens the
 * matching creation page through the hosting BaseActivity and then closes the menu. Each row maps
 * to a numeric type code, and openActivityForType both stores that code in a Bundle under "key"
 * and uses it to choose the target page class. The code therefore decides which page opens and is
 * also passed to that page. The context given to show must be a BaseActivity, since every branch
 * casts it.
 */
package com.solririo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.solririo.merchant.R;
import com.solririo.merchant.activity.createactivityies.CouponActivities;
import com.solririo.merchant.activity.createactivityies.FullGiveActivities;
import com.solririo.merchant.activity.createactivityies.FullReductionActivities;
import com.solririo.merchant.activity.createactivityies.FullReturnActivities;
import com.solririo.merchant.activity.createactivityies.NewUserReductionActivities;
import com.solririo.merchant.activity.createactivityies.SecurityActivities;
import com.solririo.merchant.activity.createactivityies.TimeSalesActivities;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.util.StatisticsUtils;

public class ActivityDialogs extends Dialog implements View.OnClickListener {
    private Context context;

    /**
     * Private, so the dialog is only created through show. The cancel and phone_view views get the
     * same listener but have no case in onClick, so a tap on them just closes the dialog.
     */
    private ActivityDialogs(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_addactivity);
        findViewById(R.id.mlldai).setOnClickListener(this);
        findViewById(R.id.mllfan).setOnClickListener(this);
        findViewById(R.id.mlljian).setOnClickListener(this);
        findViewById(R.id.mllzeng).setOnClickListener(this);
        findViewById(R.id.mllquan).setOnClickListener(this);
        findViewById(R.id.mllnew).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.phone_view).setOnClickListener(this);
        findViewById(R.id.mlltimesales).setOnClickListener(this);
        this.context = context;
    }

    /**
     * The bundle always carries the type code, even where two codes share a page: 100 and 113 both
     * open FullReductionActivities, which can tell them apart by reading "key". A code with no
     * case builds the bundle and opens nothing. Every branch passes false as the second openPage
     * argument.
     */
    private void openActivityForType(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("key", type);
        switch (type) {
            case 100://满减
            case 113:
                ((BaseActivity) context).openPage(FullReductionActivities.class, false, bundle);
                break;
            case 101: //满返
                ((BaseActivity) context).openPage(FullReturnActivities.class, false, bundle);
                break;
            case 102: //满赠
                ((BaseActivity) context).openPage(FullGiveActivities.class, false, bundle);
                break;
            case 104:  //新用户
                ((BaseActivity) context).openPage(NewUserReductionActivities.class, false, bundle);
                break;
            case 105: //优惠券
                ((BaseActivity) context).openPage(CouponActivities.class, false, bundle);
                break;
            case 110:
                ((BaseActivity) context).openPage(TimeSalesActivities.class, false, bundle);
                break;
            case 111:
                ((BaseActivity) context).openPage(SecurityActivities.class, false, bundle);
                break;
        }
    }

    /**
     * The animation and screen width are set before show, so the dialog slides in at its final
     * size.
     */
    public static void show(Context context) {
        ActivityDialogs popupWindow = new ActivityDialogs(context);
        WindowManager.LayoutParams attrs = popupWindow.getWindow().getAttributes();
        popupWindow.getWindow().setWindowAnimations(R.style.from_the_bottom_up);
        attrs.width = BasicApplication.getScreenWidth();
        popupWindow.getWindow().setAttributes(attrs);
        popupWindow.show();
    }

    @Override
    public void onClick(View view) {
        // The voucher row (mlldai) maps to code 111, which opens SecurityActivities.
        switch (view.getId()) {
            case R.id.mlldai:
                StatisticsUtils.trackPage(this, "代金劵");
                openActivityForType(111);
                break;
            case R.id.mllfan://满返
                StatisticsUtils.trackPage(this, "点击满就返");
                openActivityForType(101);
                break;
            case R.id.mlljian://满减
                StatisticsUtils.trackPage(this, "点击满就减");
                openActivityForType(100);
                break;
            case R.id.mllzeng://满赠
                StatisticsUtils.trackPage(this, "点击满就赠");
                openActivityForType(102);
                break;
            case R.id.mllquan://进门领券
                StatisticsUtils.trackPage(this, "点击进门领券");
                openActivityForType(105);
                break;
            case R.id.mllnew://新用户
                StatisticsUtils.trackPage(this, "点击新用户活动");
                openActivityForType(104);
                break;
            case R.id.mlltimesales:
                StatisticsUtils.trackPage(this, "点击时段促销");
                openActivityForType(110);
                break;
        }
        // Runs after every branch, including views without a case, so any tap closes the menu once
        // the page has been requested.
        cancel();
    }
}
