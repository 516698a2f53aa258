/*
 * Lists the coupon codes from the "couponCodes" extra as checkable rows and revokes the chosen
 * ones in a single request. initData fills a CouponRevokeAdapter and limits the list height when
 * there are more than five rows. On confirm, the values of the adapter's checked-code map are
 * joined with commas and sent to the cancel API. Success toasts, posts a CouponRevokedEvent that
 * makes the order list reload, and closes the dialog.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.CouponRevokeAdapter;
import com.solririo.merchant.api.request.CouponApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.NoFinishAnimActivity;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.CouponRevokedEvent;
import com.solririo.merchant.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.greenrobot.eventbus.EventBus;

public class GroupCouponsRevokeDialogActivity extends NoFinishAnimActivity {

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, GroupCouponsRevokeDialogActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @ViewInject(R.id.lv_list)
    protected ListView listView;

    protected CouponRevokeAdapter adapter;

    private ArrayList<String> couponCodes;

    @Override
    protected void initData() {
        super.initData();
        ViewUtils.inject(this);

        // The adapter is created before the extras are read, so the list always gets an adapter,
        // which is empty when no codes arrive.
        adapter = new CouponRevokeAdapter(this);

        if (getIntent().getExtras() != null) {
            couponCodes = (ArrayList<String>) getIntent().getExtras().get("couponCodes");
        }

        if (couponCodes != null && couponCodes.size() != 0) {
            adapter.setData(couponCodes);
        }

        listView.setAdapter(adapter);

        // Above five rows, the list gets a fixed height from a dimension resource and scrolls
        // inside the dialog.
        if (adapter.getCount() > 5) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.y718)
            );
            listView.setLayoutParams(params);
        }
    }

    @OnClick({R.id.v_top, R.id.v_bottom, R.id.btn_left, R.id.btn_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_top:
            case R.id.v_bottom:
            case R.id.btn_left:
                finish();
                break;

            case R.id.btn_right:
                // If nothing is checked, the user is prompted and the dialog stays open without
                // sending a request.
                if (adapter.getCheckedCodes().size() == 0) {
                    showShortToast("请选择撤销券码");
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                // The map's values, not its keys, are the codes sent, and their order in the
                // string follows the map's own iteration order.
                Set set = adapter.getCheckedCodes().entrySet();
                Iterator iterator = set.iterator();
                // Each value is followed by a comma; for example, checked values A and B build
                // "A,B," before the trim below.
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    stringBuilder.append(entry.getValue()).append(",");
                }

                // drop the trailing comma
                if (!TextUtil.isEmpty(stringBuilder.toString()))
                    stringBuilder.setLength(stringBuilder.length() - 1);

                // All selected codes go in one call as a comma-separated string.
                CouponApi.cancelCoupon(this, stringBuilder.toString(), new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult, int statusCode) {
                        if (baseResult.isOK()) {
                            ToastUtils.getInstance().show(getSelf(), Gravity.CENTER, "券码撤销成功");
                            // The event is posted before finish; GroupOrderListActivity subscribes
                            // to it on the main thread and reloads its orders.
                            EventBus.getDefault().post(new CouponRevokedEvent());
                            finish();
                        } else {
                            ToastUtils.getInstance().show(getSelf(), Gravity.CENTER, baseResult.getMsg());
                        }
                    }
                });

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_coupons_revoke_dialog);
    }
}
