/*
 * Shows the coupon codes passed in the "couponCodes" extra as a dialog-style list with a count
 * label, and lets each code be revoked on its own. initData injects the annotated views, fills a
 * CouponCodeAdapter that reports revoke taps back to this activity, and limits the list height
 * when there are many rows. onRevoke sends one code to the cancel API and, on success, removes
 * that row and updates the count. The outer areas and the left button close the screen, and the
 * right button opens the group order list first.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.CouponCodeAdapter;
import com.solririo.merchant.api.request.CouponApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.NoFinishAnimActivity;
import com.solririo.merchant.callback.ResultCallback;

import java.util.ArrayList;

public class GroupCouponsCheckDialogActivity extends NoFinishAnimActivity implements CouponCodeAdapter.OnRevokeListener {

    /**
     * The whole bundle is copied into the intent; initData expects an ArrayList<String> under
     * "couponCodes".
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, GroupCouponsCheckDialogActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @ViewInject(R.id.lv_list)
    protected ListView listView;

    @ViewInject(R.id.tv_count)
    protected TextView countText;

    protected CouponCodeAdapter adapter;

    private ArrayList<String> couponCodes;

    @Override
    public void onRevoke(final int position) {
        // The code is looked up by the tapped row's position in the adapter's list and sent to the
        // cancel API on its own.
        final String code = adapter.getData().get(position);
        CouponApi.cancelCoupon(this, code, new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult baseResult, int statusCode) {
                // The row is dropped and the count redrawn only on success, but the server message
                // is toasted in both cases.
                if (baseResult.isOK()) {
                    adapter.getData().remove(code);
                    adapter.notifyDataSetChanged();
                    countText.setText(adapter.getCount() + "");
                }
                showShortToast(baseResult.getMsg());
            }
        });

    }

    @Override
    protected void initData() {
        // Injection must run before listView and countText are used below.
        ViewUtils.inject(this);

        if (getIntent().getExtras() != null) {
            couponCodes = (ArrayList<String>) getIntent().getExtras().get("couponCodes");
        }

        adapter = new CouponCodeAdapter(this);
        adapter.setListener(this);

        // If the list is missing or empty, the adapter keeps its default data.
        if (couponCodes != null && couponCodes.size() != 0) {
            adapter.setData(couponCodes);
        }

        listView.setAdapter(adapter);

        // With more than five rows, the list gets a fixed height from a dimension resource, so it
        // scrolls inside the dialog instead of growing.
        if (adapter.getCount() > 5) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.y718)
            );
            listView.setLayoutParams(params);
        }
        countText.setText(adapter.getCount() + "");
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
                startActivity(new Intent(this, GroupOrderListActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_coupons_check_dialog);
    }
}
