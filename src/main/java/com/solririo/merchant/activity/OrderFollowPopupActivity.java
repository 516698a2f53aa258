/*
 * Shows a bottom dialog listing order follow-up rows. start opens it and applies the
 * dialog_bottom_in and dialog_bottom_out animations. onInitViews fills the container with ten
 * OrderFollowView rows built from generated items "CONTENT 0" to "CONTENT 9", all with the time
 * "10:00". Tapping the close icon or pay_view finishes the activity.
 */
package com.solririo.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BottomDialogActivity;
import com.solririo.merchant.pojo.OrderFollowItem;
import com.solririo.merchant.ui.OrderFollowView;

public class OrderFollowPopupActivity extends BottomDialogActivity {

    @ViewInject(R.id.ll_order_follow_container)
    LinearLayout followContainer;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OrderFollowPopupActivity.class));
        // Called right after startActivity, so the two animations apply to this launch.
        activity.overridePendingTransition(R.anim.dialog_bottom_in, R.anim.dialog_bottom_out);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);
        for (int i = 0; i < 10; i++) {
            OrderFollowView followView = new OrderFollowView(this);
            OrderFollowItem orderFollowItem = new OrderFollowItem();
            orderFollowItem.setContent("CONTENT " + i);
            orderFollowItem.setTime("10:00");
            // The second flag is true only for the first row, where i == 0; the third is true for
            // every row.
            followView.setData(orderFollowItem, i == 0, true);
            followContainer.addView(followView);
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    @OnClick({R.id.pay_view, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids fall through to the same finish call.
            case R.id.iv_close:
            case R.id.pay_view:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_follow_popup);
    }
}
