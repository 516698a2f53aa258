/*
 * Looks up a single coupon code typed into the search field and shows the match in a list, from
 * which that code can be revoked. onInitViews wires the list, the adapter and the revoke listener
 * around one shared couponCodes list. onSearchSubmit leads to searchCoupon, which replaces that
 * list's contents with the server result. A successful revoke removes the row, refreshes the rows
 * after it and posts a CouponRevokedEvent on the default EventBus.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.CouponCodeAdapter2;
import com.solririo.merchant.api.request.CouponApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.QueryByCouponCodeResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseListActivity;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.CouponRevokedEvent;
import com.solririo.merchant.pojo.CouponCodesBean;
import com.solririo.merchant.ui.DateHeaderDecoration;
import com.solririo.merchant.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupOrderSearchActivity extends BaseListActivity {

    @ViewInject(R.id.order_list_listview)
    private XRecyclerView orderListView;
    private CouponCodeAdapter2 couponAdapter;
    private LinearLayoutManager layoutManager;
    private DateHeaderDecoration loadingDialog;
    private List<CouponCodesBean> couponCodes;

    /**
     * Launches this screen from any context; no extras are passed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, GroupOrderSearchActivity.class);
        context.startActivity(starter);
    }

    private void searchCoupon() {
        // Inputs shorter than 12 characters are rejected locally with a toast and no request is
        // sent; for example 11 characters stop here, while 12 or more go to the server.
        if (searchInput.getText().length() < 12) {
            showShortToast("请输入12位券码");
            return;
        }
        CouponApi.queryByCouponCode(this, searchInput.getText().toString(), new ResultCallback<QueryByCouponCodeResult>() {
            @Override
            public void accept(QueryByCouponCodeResult result, int requestId) {
                // On success the list is cleared first, so it only ever shows the latest match as
                // a single item.
                if (result.isOK()) {
                    couponCodes.clear();
                    couponCodes.add(result.getData());
                    couponAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.getInstance().show(result.getMsg());
                }
                // Runs on success and failure alike, so the list's refresh indicator always stops.
                orderListView.refreshComplete();
            }
        });
    }

    @Override
    protected void onInitViews() {
        ViewUtils.inject(this);

        orderListView.setBackgroundColor(getResources().getColor(R.color.gray0));
        couponCodes = new ArrayList<>();

        // The adapter is built on couponCodes, the same list searchCoupon clears and refills, so
        // notifyDataSetChanged there reflects the new result.
        couponAdapter = new CouponCodeAdapter2(this, couponCodes);
        layoutManager = new LinearLayoutManager(this);
        orderListView.setLayoutManager(layoutManager);
        orderListView.setAdapter(couponAdapter);
        loadingDialog = new DateHeaderDecoration(BasicApplication.getInstance(), new ArrayList<>());

        couponAdapter.setListener(new CouponCodeAdapter2.OnCouponButtonClickListener() {
            @Override
            public void onButtonClick(final int position) {
                // position is the adapter position at click time; it is captured for the callback,
                // which uses it again after the request returns.
                CouponApi.cancelCoupon(GroupOrderSearchActivity.this, couponCodes.get(position).getCouponCode(), new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int requestId) {
                        if (result.isOK()) {
                            couponAdapter.getItems().remove(position);
                            // list positions are shifted by one for the header row
                            couponAdapter.notifyItemRemoved(position + 1);
                            couponAdapter.notifyItemRangeChanged(position + 1, couponAdapter.getItemCount() - position);
                            // Lets any subscriber to CouponRevokedEvent know that a coupon was
                            // revoked.
                            EventBus.getDefault().post(new CouponRevokedEvent());
                            ToastUtils.getInstance().show(getContext(), Gravity.CENTER, "券码撤销成功");
                        } else {
                            ToastUtils.getInstance().show(getContext(), Gravity.CENTER, result.getMsg());
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onSearchSubmit() {
        searchCoupon();
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search2);

        searchInput.setHint("输入券码");
    }
}
