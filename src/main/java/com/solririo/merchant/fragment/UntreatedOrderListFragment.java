/*
 * Shows one page-by-page list of untreated orders for the order type given in the arguments. The
 * list loads once, the first time the fragment becomes visible. Pulling down reloads page 1 and
 * pulling up asks for the next page; which pull is allowed depends on the scroll position. For
 * type 103, loaded orders are also reported back by id, and MessageService is told to drop them.
 * Each result updates the host activity's badges when that host is an OrderUntreatedActivity.
 * EventBus events about orders or messages reload the list; registration happens in initData and
 * is undone in onDestroy.
 */
package com.solririo.merchant.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRelativeLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.OrderUntreatedActivity;
import com.solririo.merchant.adapter.OrderListAdapter;
import com.solririo.merchant.adapter.OrdersAdapter;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.OrderUntreatedListResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.MemberMessageHolder;
import com.solririo.merchant.event.OrderInfo;
import com.solririo.merchant.pojo.OrderCount;
import com.solririo.merchant.pojo.dto.OrdersDTO;
import com.solririo.merchant.service.MessageService;
import com.solririo.merchant.ui.DateHeaderDecoration;
import com.solririo.merchant.util.CollectionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UntreatedOrderListFragment extends BaseFragment implements PullToRefreshRelativeLayout.IPullToRefresh, PullToRefreshBase.OnRefreshListener2<RelativeLayout> {

    private OrderListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int fragmentType;
    /**
     * This is the 1-based page asked for next. Pull-down and retry set it to 1, and a failed load
     * of a later page steps it back.
     */
    private int pageIndex = 1;

    @ViewInject(R.id.order_list_listview)
    private RecyclerView orderListView;
    @ViewInject(R.id.rl_container)
    private PullToRefreshRelativeLayout refreshLayout;
    @ViewInject(R.id.inc_empty)
    private View emptyView;

    public static UntreatedOrderListFragment newInstance(int orderType) {
        UntreatedOrderListFragment fragment = new UntreatedOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("type", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadOrders(boolean showLoading) {
        // Page 1 replaces the adapter data. Later pages append, or show a toast when no rows come
        // back. The fragment and the showLoading flag are passed on to OrderApi.
        OrderApi.getUntreatedOrders(context, fragmentType, pageIndex, new ResultCallback<OrderUntreatedListResult>() {
            @Override
            public void accept(OrderUntreatedListResult result, int index) {
                updateEmptyView();
                if (result.isOK()) {
                    if (pageIndex == 1) {
                        adapter.setData(result.getEvaluateList());
                    } else {
                        if (null != result.data && result.getEvaluateList().size() > 0) {
                            adapter.addData(result.getEvaluateList());
                        } else {
                            showShortToast("没有更多订单");
                        }
                    }
                    if (fragmentType == 103) {
                        if (!CollectionUtils.isEmpty(result.getEvaluateList())) {
                            // The loaded order ids are joined with commas and no trailing comma.
                            // Example: ids 5, 8, 9 give "5,8,9".
                            StringBuilder ids = new StringBuilder();
                            int count = result.getEvaluateList().size();
                            for (int i = 0; i < count; i++) {
                                ids.append(result.getEvaluateList().get(i).getId());
                                if (i < count - 1) ids.append(",");
                            }
                            final OrderCount orderCount = result.getCount();
                            // The use count is zeroed on the count object before either badge
                            // update below runs.
                            orderCount.setUseNum(0);
                            OrderApi.submitOrderIds(getContext(), ids.toString(), new ResultCallback<BaseResult>() {
                                @Override
                                public void accept(BaseResult t, int index) {
                                    if (t.isOK()) {
                                        // Once the server accepts the ids, the badges are updated
                                        // again with the count object whose use count was zeroed.
                                        Log.e("KRG", "优惠结账订单已读:" + ids.toString());
                                        if (getActivity() instanceof OrderUntreatedActivity) {
                                            ((OrderUntreatedActivity) getActivity()).updateBadges(orderCount);
                                        }
                                    } else {
                                        Log.e("KRG", t.msg);
                                    }
                                }
                            });
                        }
                    }
                    if (getActivity() instanceof OrderUntreatedActivity) {
                        ((OrderUntreatedActivity) getActivity()).updateBadges(result.getCount());
                    }
                    if (!CollectionUtils.isEmpty(result.getEvaluateList()) && fragmentType == 103) {
                        MessageService.getInstance().removeFinishedOrders(result.getEvaluateList());
                    }
                } else {
                    // On failure, a page past 1 is stepped back so the next pull-up asks for it
                    // again.
                    if (pageIndex > 1) pageIndex--;
                    showShortToast(result.msg);
                }
                // This is called before and after the data change, so the empty view always
                // matches the adapter's final item count.
                updateEmptyView();
                adapter.notifyDataSetChanged();
                refreshLayout.onRefreshComplete();
            }
        }, this, showLoading);
    }

    /**
     * The empty view and the list are shown in turn. It does nothing before the adapter exists.
     */
    private void updateEmptyView() {
        if (null != adapter) {
            if (adapter.getItemCount() > 0) {
                emptyView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RelativeLayout> refreshView) {
        pageIndex = 1;
        loadOrders(false);
    }

    @Override
    public boolean lazyLoad() {
        // Reports to the refresh layout whether the list is scrolled to the top, measured by its
        // scrollY.
        return orderListView.getScrollY() <= 0;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RelativeLayout> refreshView) {
        pageIndex++;
        loadOrders(false);
    }

    @Override
    public boolean isAtBottom() {
        // This is true when the list cannot scroll further down.
        return !orderListView.canScrollVertically(1);
    }

    @Override
    protected String getPageName() {
        // Types 100 to 104 each get their own page name, and any other type falls back to a
        // general one.
        return fragmentType == 100 ? "F待处理订单全部订单列表" : fragmentType == 101 ? "F待处理订单预约订单列表"
                : fragmentType == 102 ? "F待处理订单就坐订单列表" : fragmentType == 103 ? "F待处理订单结账订单列表"
                : fragmentType == 104 ? "F待处理订单退款订单列表" : "F待处理订单列表";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_untreated_order_list;
    }


    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            fragmentType = args.getInt("type", 0);
        }

        // The layout starts with pull-down only. The scroll listener below changes the mode as the
        // list moves.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setIPullToRefresh(this);
        refreshLayout.setOnRefreshListener(this); // 设置监听事件

        adapter = new OrdersAdapter(context, null);

        layoutManager = new LinearLayoutManager(getContext());
        orderListView.setLayoutManager(layoutManager);
        orderListView.setAdapter(adapter);
        if (fragmentType == 0
                || fragmentType == 4
                || fragmentType == 5
                || fragmentType == 6
                || fragmentType == 7) {
            // Only types 0, 4, 5, 6 and 7 get the date header decoration, built with an empty
            // list.
            DateHeaderDecoration decoration = new DateHeaderDecoration(BasicApplication.getInstance(), new ArrayList<OrdersDTO>());
            orderListView.addItemDecoration(decoration);
        }
        orderListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offset = orderListView.computeVerticalScrollOffset();
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                }
                // At the top, only pull-down is allowed; at the bottom, only pull-up; in between,
                // pulling is off. Example: range 2000, extent 800, offset 1200 gives 2000 >= 2000,
                // so pull-up is allowed.
                if (offset <= 0) {
                    refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else if (offset + orderListView.computeVerticalScrollExtent() >= orderListView.computeVerticalScrollRange()) {
                    refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                }

            }
        });
        pageIndex = 1;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRetry() {
        pageIndex = 1;
        loadOrders(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyOrder(OrderInfo event) {
        if (null == event) return;
        // An event for this fragment's type either appends the orders it carries or reloads page
        // 1. An event for any other type goes through onRetry, which also reloads page 1.
        if (event.quantity == fragmentType) {
            if (null != event.orders) {
                adapter.addData(event.orders);
            } else {
                pageIndex = 1;
                loadOrders(true);
            }
        } else {
            onRetry();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgChanged(MemberMessageHolder event) {
        onRetry();
    }


    /**
     * This makes sure the first visible moment triggers only one load, even if the visibility hint
     * changes many times.
     */
    private boolean firstLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && firstLoad) {
            firstLoad = false;
            // The first load runs 100 ms later through a Handler on the calling thread, not inside
            // the visibility callback itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadOrders(true);
                }
            }, 100L);
        }
    }
}
