/*
 * Lists takeout orders in the OrderListFragment2 page flow. The factory stores the tab index under
 * "type". requestData queries orders for the derived request type, the date text and the current
 * page, with showAll set to 1. It stores the reported total as the new-takeout count and passes
 * the page to onDataLoaded. A CountHolder event reloads from page 1 once data has loaded, and
 * tapping an item opens its detail by third-party order id.
 */
package com.solririo.merchant.fragment;

import android.os.Bundle;
import android.view.View;

import com.solririo.merchant.activity.TOOrderDetailActivity;
import com.solririo.merchant.adapter.OrderListAdapter;
import com.solririo.merchant.adapter.TakeoutOrderAdapter;
import com.solririo.merchant.api.request.TakeoutOrderRequests;
import com.solririo.merchant.api.result.TOOrderListResult;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.CountHolder;
import com.solririo.merchant.mgr.CountPrefs;
import com.solririo.merchant.pojo.TOOrder;
import com.solririo.merchant.util.LoadingHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment3 extends OrderListFragment2 {

    public static OrderListFragment2 newInstance(int index) {
        OrderListFragment2 fragment = new OrderListFragment3();
        Bundle args = new Bundle();
        args.putInt("type", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRequestType() {
        // The request type is the order type value minus 33, so a value of 34 requests type 1.
        return (getOrderTypeValue() - 33);
    }

    @Override
    protected void onItemClick(View view, int position) {
        TOOrder order = (TOOrder) adapter.getItem(position);
        TOOrderDetailActivity.start(getContext(), order.getThirdOrderId());
    }

    @Override
    protected void requestData() {
        int showAll = 1;
        TakeoutOrderRequests.queryTakeoutOrders(getContext(),getRequestType(),showAll, getDateText(),page, null, new ResultCallback<TOOrderListResult>() {
            @Override
            public void accept(TOOrderListResult result, int id) {
                if (result.isOK()){
                    // The total is saved before the page is handed over, so the stored count
                    // follows the latest reply.
                    CountPrefs.getInstance().saveNewTakeoutCount(result.getData().getTotal());
                    OrderListFragment3.this.onDataLoaded(result.getData().getResult(), result);
                } else {
                    // A failed reply still reaches onDataLoaded, with a null list and the result,
                    // so the base class can finish its loading state.
                    OrderListFragment3.this.onDataLoaded(null, result);
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyOrder(CountHolder countHolder){
        if (countHolder!=null){
            // Events arriving before the first load are ignored. Later ones reset to the first
            // page and show a loading indicator.
            if (isDataLoaded()){
                LoadingHelper.showLoading(getContext());
                page = 1;
                requestData();
            }
        }
    }


    @Override
    protected OrderListAdapter createAdapter() {
        return new TakeoutOrderAdapter(getContext(),this);
    }
}
