/*
 * Searches takeout orders by keyword on top of the shared order-search screen. loadData sends the
 * key and index to TakeoutOrderRequests and passes the result to onDataLoaded, with null data when
 * the call fails. Tapping a row opens TOOrderDetailActivity with that order's third-party id.
 * Loading more is turned off in the list.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;

import com.solririo.merchant.adapter.OrderListAdapter;
import com.solririo.merchant.adapter.TakeoutOrderAdapter;
import com.solririo.merchant.api.request.TakeoutOrderRequests;
import com.solririo.merchant.api.result.TOOrderSearchListResult;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.TOOrder;

public class TOOrderSearchActivity extends OrderSearchBaseActivity {

    public static void start(Context context, int type) {
        Intent starter = new Intent(context, TOOrderSearchActivity.class);
        starter.putExtra("extra_type", type);
        context.startActivity(starter);
    }

    @Override
    protected void loadData(String key, int i) {
        TakeoutOrderRequests.searchTakeoutOrders(this, i, key, new ResultCallback<TOOrderSearchListResult>() {
            @Override
            public void accept(TOOrderSearchListResult result, int i) {
                if (result.isOK()) {
                    onDataLoaded(result.getData(), result);
                } else {
                    onDataLoaded(null, result);
                }
            }
        });
    }

    @Override
    protected void onItemClicked(int position) {
        // A null item is skipped instead of opening the detail screen.
        TOOrder order = (TOOrder) adapter.getItemAt(position);
        if (order != null) {
            TOOrderDetailActivity.start(this, order.getThirdOrderId());
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        listView.setLoadingMoreEnabled(false);
        setSearchHint("搜索订单编号信息");
    }

    @Override
    protected OrderListAdapter createAdapter() {
        return new TakeoutOrderAdapter(this, null);
    }
}
