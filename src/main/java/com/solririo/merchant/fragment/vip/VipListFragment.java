/*
 * Shows a paged list of members under one of four filter headers, picked by the "state" argument.
 * The chosen tab builds its own query and calls loadVipInfos, while the fragment owns the list,
 * the adapter and pageNum. Tabs set pageNum to 0 before a new filter; the reply then replaces the
 * list, and on any other page it appends. Refreshes come from the first load, from becoming
 * visible and from matching LevelHolder events on the event bus.
 */
package com.solririo.merchant.fragment.vip;

import android.os.Bundle;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.vip.VipInfoAdapter;
import com.solririo.merchant.api.request.VipRequests;
import com.solririo.merchant.api.result.VipInfosListResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.LevelHolder;
import com.solririo.merchant.pojo.VipInfoBean;
import com.solririo.merchant.util.ListViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private List<VipInfoBean> vipList;
    private View emptyView;
    private VipInfoAdapter vipAdapter;
    /**
     * Page sent with each request; 0 also tells the reply handler to clear the list and update the
     * empty view.
     */
    private int pageNum;
    /**
     * Tab index from the arguments, compared with LevelHolder levels to decide whether an event
     * applies here.
     */
    private int tabState;
    /**
     * Lets only the first type-tab attach start a refresh.
     */
    private boolean firstLoad = true;

    private VipFilterTab filterTab;


    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_vip);
        emptyView = rootView.findViewById(R.id.empty_refresh_button);

        ListViewUtils.setupRecyclerView(getActivity(), recyclerView);

        recyclerView.setLoadingListener(this);

        vipList = new ArrayList<>();
        vipAdapter = new VipInfoAdapter(vipList, getActivity());

        recyclerView.setAdapter(vipAdapter);

        // The "state" argument must be present; 0 to 3 pick a tab, and any other value attaches no
        // header.
        switchTab(getArguments().getInt("state"));
    }

    @Override
    public void onRefresh() {
        // Resets the page before the active tab rebuilds its query.
        pageNum = 0;
        filterTab.loadData();
    }

    public void switchTab(int state) {
        tabState = state;

        // Every case creates a new tab and attaches it to the root view, whose stub inflates one
        // header.
        switch (state) {
            case 0:
                filterTab = new VipTypeFilterTab();
                filterTab.attach(rootView, this);

                if (firstLoad) {
                    recyclerView.refresh();
                    firstLoad = false;
                }
                break;
            case 1:
                filterTab = new VipLevelFilterTab();
                filterTab.attach(rootView, this);
                break;
            case 2:
                filterTab = new VipDateFilterTab();
                filterTab.attach(rootView, this);
                break;
            case 3:
                filterTab = new VipSearchFilterTab();
                filterTab.attach(rootView, this);
                break;
        }

        // The adapter also receives the tab index, so rows can be drawn for the active filter.
        vipAdapter.setSelectedFlag(state);
    }

    public void loadVipInfos(int sourceType, Integer levelId, String startDate, String endDate
            , String keyword) {
        // Fixed page size of 20.
        VipRequests.queryVipList(getContext(), pageNum, 20, sourceType, levelId, startDate, endDate
                , keyword, new ResultCallback<VipInfosListResult>() {
                    @Override
                    public void accept(VipInfosListResult result, int postId) {
                        if (result.isOK()) {
                            // pageNum is read when the reply arrives. For example, on page 0 an
                            // empty reply clears the list and shows the empty view, while five
                            // rows hide it.
                            if (pageNum == 0) {
                                vipList.clear();
                                emptyView.setVisibility(result.getData().size() == 0 ? View.VISIBLE : View.GONE);
                            }
                            vipList.addAll(result.getData());

                            vipAdapter.notifyDataSetChanged();
                        }

                        // Both indicators are stopped whether or not the result was OK, so a
                        // failed request does not leave the list spinning.
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                    }
                });
    }

    public void setPageNum(int num) {
        pageNum = num;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_vip_source;
    }

    @Override
    protected void initData() {

        // Registered before the views are built and unregistered in onDestroy, so events delivered
        // on the main thread find the fragment alive.
        EventBus.getDefault().register(this);

        initViews();
    }

    /**
     * "state" picks the filter tab in switchTab; "title" is stored alongside it.
     */
    public static VipListFragment newInstance(String title, int type) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("state", type);
        VipListFragment fragment = new VipListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRetry() {
        recyclerView.refresh();
    }

    @Override
    public void onLoadMore() {
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // Each time the page becomes visible the list reloads through the refresh path.
        recyclerView.refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVipList(LevelHolder levelHolder) {
        // Only the fragment whose tab index equals the event's level reloads.
        if (tabState == levelHolder.getLevel()) {
            recyclerView.refresh();
        }
    }
}
