/*
 * Abstract base for paged order lists. initData reads the OrderType from the "type" argument, sets
 * up an XRecyclerView with a spacer header, a divider, pull-to-refresh and load-more, and sets the
 * date filter to today. Subclasses supply the adapter, the item click, the search request type and
 * requestData, which is called each time a page is wanted, with page already set. onDataLoaded
 * takes a loaded page, replaces or appends rows, toggles load-more and the empty view, and
 * advances page. Refresh, retry, first visibility and a new date all reset page to 1 before
 * requesting.
 */
package com.solririo.merchant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.common.RefreshFlags.OrderType;
import com.solririo.merchant.activity.BookOrderSearchActivity;
import com.solririo.merchant.activity.CalendarPickerActivity;
import com.solririo.merchant.activity.TOOrderSearchActivity;
import com.solririo.merchant.adapter.OrderListAdapter;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.ui.StickyHeaderDecoration;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.LoadingHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;

public abstract class OrderListFragment2 extends BaseFragment implements View.OnClickListener{
    //时间筛选
    @ViewInject(R.id.tv_time)
    TextView timeView;
    //订单列表
    @ViewInject(R.id.order_list_listview)
    protected XRecyclerView listView;
    //空白页面
    @ViewInject(R.id.inc_empty)
    private View emptyView;

    protected OrderListAdapter adapter;
    private LinearLayoutManager layoutManager;

    private StickyHeaderDecoration divider;

    private OrderType orderType;
    private Date selectedDate; //当前用户选择的时间
    /**
     * Starts at 1; onDataLoaded increments it after each successful load, so it names the next
     * page to fetch.
     */
    protected int page = 1;// 页数

    @Override
    protected String getPageName() {
        return orderType == null ? "" : orderType.getTitle();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_order_list;
    }

    @ViewInject(R.id.ll_time_group)
    protected LinearLayout timeGroupView;
    @ViewInject(R.id.tv_time_group)
    protected TextView timeGroupText;
    protected int itemHeight;

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            orderType = OrderType.fromValue(args.getInt("type", 0));
        }
        // A missing arguments Bundle, or a "type" that fromValue maps to null, stops here with a
        // RuntimeException.
        if (orderType == null) {
            throw new RuntimeException("订单列表type参数错误");
        }
        // Binds the views again by id, overwriting whatever injection set in these fields.
        timeView = (TextView) rootView.findViewById(R.id.tv_time);//用户选择日期
        listView = (XRecyclerView) rootView.findViewById(R.id.order_list_listview);
        emptyView = rootView.findViewById(R.id.inc_empty);//空白页面
        timeGroupView = (LinearLayout) rootView.findViewById(R.id.ll_time_group);
        timeGroupText = (TextView) rootView.findViewById(R.id.tv_time_group);//日期text
        rootView.findViewById(R.id.ll_time).setOnClickListener(this);
        rootView.findViewById(R.id.iv_search).setOnClickListener(this);
        adapter = createAdapter();

        layoutManager = new LinearLayoutManager(this.getContext());
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        listView.getDefaultRefreshHeaderView().setProgressStyle(-2, R.drawable.tail_progress_round);
        listView.getDefaultFootView().setProgressStyle(-2, R.drawable.tail_progress_round);
        // A blank header of height y40 reserves space at the top of the list; itemHeight is kept
        // in a protected field for subclasses.
        View emptyHeader = new View(getContext());
        itemHeight = getResources().getDimensionPixelOffset(R.dimen.y40);
        emptyHeader.setMinimumHeight(itemHeight);
        listView.addHeaderView(emptyHeader);
        divider = new StickyHeaderDecoration(getContext(), getResources().getColor(R.color.main_line_color), 1.0F, 1.0F);
        listView.addItemDecoration(divider);

        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1; load-more leaves page as onDataLoaded
                // advanced it.
                page = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                requestData();
            }
        });

        page = 1;
        adapter.setOnItemClickListener(new BaseHolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrderListFragment2.this.onItemClick(view, position);
            }
        });

        //默认为当天
        selectedDate = new Date();//用户选择的日期
        setDate(selectedDate);
    }

    @Override
    public void onRetry() {
        page = 1;
        requestData();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Loads only while the list is still empty, so a list that already has rows keeps them.
        if (adapter.getItemCount() <= 0) {

            LoadingHelper.showLoading(getContext());
            page = 1;
            requestData();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A result with request code 3856 and a "data" extra is taken as the picked date; a
            // null Date in it switches the filter to all orders.
            if (requestCode == 3856 && data.hasExtra("data")) {//选择日期,重新加载数据
                setDate((Date) data.getSerializableExtra("data"));
                LoadingHelper.showLoading(getContext());
                page = 1;
                requestData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time://点击日期
                // Only the two history types open the picker in mode 1; all other types pass 0.
                boolean isPreOrder = orderType.getValue() == OrderType.TAKEOUT_HISTORY.getValue() ||
                        orderType.getValue() == OrderType.PREBOOK_HISTORY.getValue();
                // With no date selected, the picker opens on today.
                CalendarPickerActivity.startFromFragment(this, selectedDate == null ? new Date() : selectedDate, isPreOrder ? 1 : 0);
                break;
            case R.id.iv_search://搜索
                // Types valued below TAKEOUT_NEW open the booking search and the rest open the
                // takeout search, each given getRequestType().
                if(orderType.getValue() < OrderType.TAKEOUT_NEW.getValue()) {
                    BookOrderSearchActivity.start(getContext(),getRequestType());
                }else {
                    TOOrderSearchActivity.start(getContext(),getRequestType());
                }
                break;
        }
    }

    /**
     * A null date shows "全部订单" and clears selectedDate, which getDateText then turns into "".
     */
    private void setDate(Date date) {
        if (date != null) {
            selectedDate = date;
            timeView.setText(DateUtils.formatDate(selectedDate, "yyyy-MM-dd"));
        } else {
            timeView.setText("全部订单");
            selectedDate = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events reach the fragment for
        // its whole life, including while stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected abstract void onItemClick(View view, int position);

    protected abstract OrderListAdapter createAdapter();

    protected abstract void requestData();

    //传给搜索页的参数
    protected abstract int getRequestType();

    /**
     * 加载完数据集,adapter.setData()/addData()填充数据
     *
     * @param data
     */
    protected void onDataLoaded(List data, BaseResult result) {
        // Both the refresh and the load-more spinners are stopped first, whatever the outcome.
        listView.refreshComplete();
        listView.loadMoreComplete();
        if (result.isOK()) {
            onStateChanged(result.getStatus());
            if (page == 1) {
                adapter.setData(data);
            } else {
                adapter.addData(data);
            }
            // Fewer than 10 rows marks the last page. For example, page 1 returns 10 rows, so
            // load-more stays on and page becomes 2; page 2 then returns 4 rows, which are
            // appended, page becomes 3 and load-more is turned off.
            if (data.size() < 10) {
                listView.setLoadingMoreEnabled(false);
            } else {
                listView.setLoadingMoreEnabled(true);
            }
            page++;

            if (adapter.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }


        } else {
            // On failure page is not advanced, so the same page is requested again; the state
            // changes only when there are no rows left to keep showing.
            if (adapter.isEmpty()) {
                onStateChanged(result.getStatus());
            }
            showShortToast(result.getMsg());
        }
    }

    //当前订单类型值
    public int getOrderTypeValue() {
        return orderType.getValue();
    }

    protected String getDateText() {
        String text = timeView.getText().toString();
        // Returns "" while the all-orders label shows, otherwise the yyyy-MM-dd text set by
        // setDate.
        return text.contains("全部订单") ? "" : text;
    }
}
