/*
 * Lists booking orders on top of OrderListFragment2, requesting pages through OrderApi with the
 * date text and a request type derived from the order type. After a successful load, and whenever
 * a scroll settles, a time label shows the stay time of an order near the top of the list, but
 * only for request type 1. Clicking a row opens BookOrderDetailActivity. OrderInfo events, and
 * MemberMessageHolder events with jump type 101, reload from page 1 once data has been loaded.
 */
package com.solririo.merchant.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solririo.merchant.activity.BookOrderDetailActivity;
import com.solririo.merchant.adapter.OrderListAdapter;
import com.solririo.merchant.adapter.OrdersAdapter;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.result.OrderListResult;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.MemberMessageHolder;
import com.solririo.merchant.event.OrderInfo;
import com.solririo.merchant.pojo.dto.OrdersDTO;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends OrderListFragment2 {
    @Override
    protected int getRequestType() {
        // Order type minus 16; for example, order type 17 gives request type 1, the only value for
        // which updateEmptyState shows the time group.
        return getOrderTypeValue() - 16;
    }

    public static OrderListFragment2 newInstance(int orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("type", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Assumes the row at this position is an OrdersDTO; the cast fails for any other item
        // type.
        OrdersDTO orders = (OrdersDTO) adapter.getItem(position);
        BookOrderDetailActivity.start(getContext(), orders.getId());
    }

    protected void showStayTime(OrdersDTO order) {
        timeGroupText.setText(order.getStayFullTime());
    }

    @Override
    protected void requestData() {
        // A successful result updates the time group after the data is loaded; a failed one passes
        // null data along with the result.
        OrderApi.getOrderList(getContext(), getDateText(), getRequestType(), "", page, new ResultCallback<OrderListResult>() {
            @Override
            public void accept(OrderListResult result, int i) {
                if (result.isOK()) {
                    onDataLoaded(result.getData(), result);
                    updateEmptyState();
                } else {
                    onDataLoaded(null, result);
                }
            }
        }, null, false);
    }

    @Override
    protected void initData() {
        super.initData();

        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                    // Looks two positions above the first visible one, clamped at 0; for example,
                    // first visible 5 reads item 3, and first visible 1 reads item 0.
                    firstVisibleItem -= 2;

                    if (firstVisibleItem < 0) {
                        firstVisibleItem = 0;
                    }

                    // Only OrdersDTO items update the label, so other item types leave it
                    // unchanged.
                    if (adapter.getItem(firstVisibleItem) != null && adapter.getItem(firstVisibleItem) instanceof OrdersDTO) {
                        OrdersDTO order = (OrdersDTO) adapter.getItem(firstVisibleItem);
                        showStayTime(order);
                    }
                }
            }
        });
    }

    protected void updateEmptyState() {
        // With items loaded, the label is filled here only when position 0 is the first visible
        // one; otherwise the scroll listener fills it later.
        if (getRequestType() == 1 && !adapter.isEmpty()){
            timeGroupView.setVisibility(View.VISIBLE);

            LinearLayoutManager layout = (LinearLayoutManager) listView.getLayoutManager();
            int index = layout.findFirstVisibleItemPosition();
            if (index == 0) {

                OrdersDTO order = (OrdersDTO) adapter.getItem(index);
                showStayTime(order);
            }
        } else {
            timeGroupView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyOrder(OrderInfo order) {
        // 需要刷新预点列表
        if (order != null && isDataLoaded()) {
            // Reloads from page 1, and only after a first load has finished.
            page = 1;
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgChanged(MemberMessageHolder holder) {
        // 需要刷新预点列表
        if (holder.getMemberMessage().getJumpType() == 101 && isDataLoaded()) {
            page = 1;
            requestData();
        }
    }

    @Override
    protected OrderListAdapter createAdapter() {
        return new OrdersAdapter(getContext(), this);
    }
}
