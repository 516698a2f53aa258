/*
 * Shows the merchant's group-buy orders for one chosen date in a paged, pull-to-refresh list, with
 * a date header that slides out of view as the list scrolls. setupList wires the adapter, click,
 * cancel and data listeners and the header scroll listener. loadOrders fetches page `page` (20 per
 * page) for `date` and either replaces or appends the rows. Refresh and a date chosen in the
 * picker reset to page 1, as does a CouponRevokedEvent, and load-more steps the
 * page forward and back again if that page comes back empty. The cancel action revokes all of an
 * order's codes and removes its row.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.GroupOrderAdapter;
import com.solririo.merchant.api.request.CouponApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.QueryLocalListByDateResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.CouponRevokedEvent;
import com.solririo.merchant.pojo.dto.EOrdersBean;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupOrderListActivity extends BaseActivity2 implements XRecyclerView.LoadingListener, GroupOrderAdapter.OnCancelClickListener {
    @ViewInject(R.id.order_list_listview)
    private XRecyclerView listView;

    @ViewInject(R.id.inc_empty)
    private View emptyView;

    @ViewInject(R.id.rl_head_time)
    View headTimeView;

    @ViewInject(R.id.tv_time)
    TextView timeText;

    private GroupOrderAdapter adapter;
    /**
     * Passed to the adapter's constructor; item clicks and onCancel read rows from it by position.
     */
    private List<EOrdersBean> orders = new ArrayList<>();
    /**
     * Starts as today. ll_time parses it with "yyyy-MM-dd", so formatDate output must match that
     * pattern for the picker to open.
     */
    private String date = DateUtils.formatDate(new Date());
    /**
     * Pages are 1-based; page 1 replaces the list and higher pages append to it.
     */
    private int page = 1;

    private void setupList() {
        this.adapter = new GroupOrderAdapter(this, orders);
        ListViewUtils.initRecyclerView(getSelf(), this.listView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(mLayoutManager);
        this.listView.setAdapter(adapter);
        this.listView.setLoadingListener(this);

        // The header is moved by -offset pixels while scrolling and animated to 0 or -headHeight
        // when it snaps shown or hidden.
        listView.addOnScrollListener(new HeaderScrollListener(this, listView) {
            @Override
            public void onHeaderShow() {
                headTimeView.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator(2))
                        .start();
            }

            @Override
            public void onHeaderMove(int offset) {
                headTimeView.setTranslationY(-offset);
            }

            @Override
            public void onHeaderHide() {
                headTimeView.animate()
                        .translationY(-headHeight)
                        .setInterpolator(new AccelerateInterpolator(2))
                        .start();
            }
        });

        adapter.setCancelListener(this);
        this.adapter.setOnItemClickListener(new BaseHolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Only orders with couponCancelStatus 1 open the revoke dialog; taps on other
                // orders do nothing.
                if (orders.get(pos).getCouponCancelStatus() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("couponCodes", (ArrayList<String>) orders.get(pos).getCouponCodes());
                    GroupCouponsRevokeDialogActivity.start(GroupOrderListActivity.this, bundle);
                }
            }
        });

        adapter.setDataListener(new GroupOrderAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged(List<EOrdersBean> eOrdersBeen) {
                // The empty view is shown whenever the adapter reports an empty list.
                emptyView.setVisibility(eOrdersBeen.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        this.listView.refresh();
    }

    private void loadOrders() {
        timeText.setText(date);
        // The request asks for up to 20 orders on the current page for the current date.
        CouponApi.queryLocalListByDate(this, date, page, 20, new ResultCallback<QueryLocalListByDateResult>() {
            @Override
            public void accept(QueryLocalListByDateResult queryLocalListByDateResult, int statusCode) {
                if (queryLocalListByDateResult.isOK()) {
                    if (page == 1) {
                        adapter.setItems(queryLocalListByDateResult.getData().getEOrders());
                        listView.refreshComplete();
                    } else {
                        adapter.addItems(queryLocalListByDateResult.getData().getEOrders());
                        listView.loadMoreComplete();
                    }
                    // An empty later page steps page back. For example, an empty page 3 sets page
                    // to 2, so the next load-more asks for page 3 again.
                    if (queryLocalListByDateResult.getData().getEOrders().size() == 0) {
                        if (page == 1) {
                            listView.refreshComplete();
                        } else {
                            page--;
                            listView.loadMoreComplete();
                        }
                    }
                } else {
                    // A failed first page closes the screen, while a failure on later pages steps
                    // page back and shows the message.
                    if (page == 1) {
                        listView.refreshComplete();
                        finish();
                    } else {
                        page--;
                        listView.loadMoreComplete();
                    }
                    ToastUtils.getInstance().show(queryLocalListByDateResult.getMsg());
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh always starts again from the first page.
        page = 1;
        loadOrders();
    }

    @Override
    public void onCancel(final int position) {
        final EOrdersBean order = orders.get(position);
        StringBuffer stringBuffer = new StringBuffer();

        // The codes are joined without a trailing comma; for example, A, B and C become "A,B,C".
        for (int i = 0; i < orders.get(position).getCouponCodes().size(); i++) {
            stringBuffer.append(orders.get(position).getCouponCodes().get(i));
            if ((orders.get(position).getCouponCodes().size() - 1) != i) {
                stringBuffer.append(",");
            }
        }

        CouponApi.cancelCoupon(this, stringBuffer.toString(), new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult baseResult, int statusCode) {
                if (baseResult.isOK()) {
                    // The order is found again: an earlier revoke may have moved it up.
                    int index = adapter.getItems().indexOf(order);
                    if (index >= 0) {
                        adapter.getItems().remove(index);
                        // Notifications are shifted by one, matching getScrollOffset, which treats
                        // position 0 as the list's header row.
                        adapter.notifyItemRemoved(index + 1);
                        adapter.notifyItemRangeChanged(index + 1, adapter.getItemCount() - index);
                    }
                    ToastUtils.getInstance().show(getSelf(), Gravity.CENTER, "券码撤销成功");
                } else ToastUtils.getInstance().show(getSelf(), Gravity.CENTER, baseResult.getMsg());
            }
        });
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setTitleText("团购订单");
        ViewUtils.inject(this);
        setupList();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onLoadMore() {
        // page is incremented before fetching, and loadOrders rolls it back if the page is empty.
        page++;
        loadOrders();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with this request code and a non-null intent is handled. Its
        // Date extra becomes the new date and page 1 is reloaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3856:
                    if (data != null) {
                        Date date = (Date) data.getSerializableExtra("data");
                        this.date = DateUtils.formatDate(date);
                        page = 1;
                        loadOrders();
                    }

                    break;
            }
        }
    }

    @Override
    @OnClick({R.id.ll_time, R.id.iv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                try {
                    // The current date is parsed so the picker opens on it; if parsing fails, the
                    // error is printed and the picker does not open.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    CalendarPickerActivity.startSinglePickerWithHideOption(this, format.parse(date), true, 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_search:
                GroupOrderSearchActivity.start(this);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets refreshData receive CouponRevokedEvent posted by the revoke dialog.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_group_order_list);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(CouponRevokedEvent model) {
        page = 1;
        loadOrders();
    }


    /**
     * Tracks how much of the header is hidden (headOffset, kept within [0, headHeight]) from
     * scroll deltas, and snaps the header fully shown or hidden when scrolling stops. totalDy
     * holds the accumulated scroll and is used to allow pull-to-refresh only near the top.
     */
    public abstract class HeaderScrollListener extends RecyclerView.OnScrollListener {

        protected XRecyclerView recyclerView;
        protected int headOffset = 0; //头部当前隐藏的高度
        private boolean headShown = true;
        protected int headHeight;
        protected int totalDy;

        public HeaderScrollListener(Context context, XRecyclerView recyclerView) {
            super();
            headHeight = context.getResources().getDimensionPixelOffset(R.dimen.y142);
            this.recyclerView = recyclerView;
        }

        /**
         * Returns 0 when row 0 is the first visible row, and headHeight minus the first item's top
         * when row 1 is first (for example, headHeight 100 and top 40 give 60); otherwise it
         * returns -headHeight. Only the 0 case is tested by the caller.
         */
        public int getScrollOffset() {
            int offset;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            if (firstPos == 0) {
                offset = 0;
            } else if (firstPos == 1) {
                View itemView = layoutManager.findViewByPosition(firstPos);
                offset = headHeight - itemView.getTop();
            } else offset = -1 * headHeight;
            return offset;
        }

        /**
         * 偏移量在区间[0, headHeight]
         */
        private void clampOffset() {
            if (headOffset > headHeight) {
                headOffset = headHeight;
            } else if (headOffset < 0) {
                headOffset = 0;
            }
        }

        /**
         * The show animation runs only when part of the header is hidden, but headShown is set in
         * every case.
         */
        private void showHeader() {
            if (headOffset > 0) {
                onHeaderShow();
                headOffset = 0;
            }
            this.headShown = true;
        }

        /**
         * The hide animation runs only when the header is not already fully hidden, and headShown
         * is cleared in every case.
         */
        private void hideHeader() {
            if (this.headOffset < this.headHeight) {
                onHeaderHide();
                headOffset = headHeight;
            }
            this.headShown = false;
        }

        protected void setRefreshEnabled(boolean enabled) {
            recyclerView.setPullRefreshEnabled(enabled);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) { //停止滚动
                // When the list has scrolled less than headHeight in total, the header always
                // snaps back.
                if (totalDy < headHeight) {
                    showHeader();
                } else {
                    // A shown header hides once more than 10 px of it is hidden. A hidden header
                    // reappears once more than 70 px is revealed; for example, headHeight 200 and
                    // headOffset 120 reveal 80, so it shows.
                    if (headShown) {
                        if (headOffset > 10) hideHeader();
                        else showHeader();
                    } else {
                        if (headHeight - headOffset > 70) {
                            showHeader();
                        } else hideHeader();
                    }
                }
                // Back at the top, totalDy resets and pull-to-refresh is enabled again.
                if (getScrollOffset() == 0) {
                    totalDy = 0;
                    setRefreshEnabled(true);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The offset is clamped and applied before this event's dy is added, so the header
            // follows one event behind. For example, headHeight 100, offset 90 and dy 30 move it
            // to -90 now and to -100 after the next clamp.
            clampOffset();
            onHeaderMove(headOffset);
            // dy is accumulated only while the header has room to move in the scroll direction.
            if ((headOffset < headHeight && dy > 0) || (headOffset > 0 && dy < 0)) {
                headOffset += dy;
            }
            totalDy += dy;
            // Pull-to-refresh is allowed only while the accumulated scroll stays under 5 px.
            if (totalDy < 5) {
                setRefreshEnabled(true);
            } else {
                setRefreshEnabled(false);
            }
        }

        public abstract void onHeaderShow();

        public abstract void onHeaderMove(int offset);

        public abstract void onHeaderHide();
    }
}
