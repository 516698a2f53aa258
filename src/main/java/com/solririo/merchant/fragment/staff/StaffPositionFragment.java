/*
 * Lists staff roles in a pull-to-refresh list, 20 per page, and opens AddPositionActivity to add a
 * role. initData wires the add button and builds the list and RoleAdapter around a shared roles
 * list. Every onResume calls loadRoles with the current pageIndex, and pull gestures change
 * pageIndex before calling it. A response on page 0 replaces the rows; any later page appends to
 * them.
 */
package com.solririo.merchant.fragment.staff;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.staffmanage.AddPositionActivity;
import com.solririo.merchant.adapter.staff.RoleAdapter;
import com.solririo.merchant.api.request.StaffRequests;
import com.solririo.merchant.api.result.StaffPositionInfosResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.StaffPositionInfosBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工岗位管理
 */
public class StaffPositionFragment extends BaseFragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;
    private List<StaffPositionInfosBean.RoleListBean> roles;
    private RoleAdapter adapter;
    private View emptyView;

    /**
     * Must run before loadRoles, which uses roles, adapter, listView and emptyView. The adapter
     * also receives this fragment as its click listener.
     */
    private void lazyLoad(){
        listView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv);
        emptyView = rootView.findViewById(R.id.empty_refresh_button);
        roles = new ArrayList<>();
        adapter = new RoleAdapter(roles,this);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
    }
    private void loadRoles(){
        // The arguments here are page before size, then 2; queryStaffInfos takes size before page.
        StaffRequests.queryStaffPositions(getActivity(), pageIndex, 20, 2, new ResultCallback<StaffPositionInfosResult>() {
            @Override
            public void accept(StaffPositionInfosResult result, int httpCode) {
                // Page 0 replaces the rows and toggles the empty view. A failed response leaves
                // both the rows and pageIndex as they were.
                if (result.isOK()){
                    if (pageIndex == 0) {
                        roles.clear();
                        emptyView.setVisibility(result.getData().getRoleList().size() == 0? View.VISIBLE:View.GONE);
                    }
                    roles.addAll(result.getData().getRoleList());
                    adapter.notifyDataSetInvalidated();
                }
                listView.onRefreshComplete();
                showShortToast(result.getMsg());
            }
        });
    }
    /**
     * Zero-based page for the next loadRoles; pull-down resets it and pull-up increments it.
     */
    private int pageIndex = 0;
    public static StaffPositionFragment newInstance(String title){
        Bundle args = new Bundle();
        args.putString("title",title);
        StaffPositionFragment fragment = new StaffPositionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 0;
        roles.clear();
        adapter.notifyDataSetChanged();
        loadRoles();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex ++;
        loadRoles();
    }

    @Override
    protected String getPageName() {
        return "F职级管理";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_staff_position_manage;
    }

    @Override
    protected void initData() {
        rootView.findViewById(R.id.btn_add).setOnClickListener(this);
        lazyLoad();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void onClick(View v) {
        // No view id is checked, so any click passed to this listener opens AddPositionActivity
        // with no extras.
        openPage(AddPositionActivity.class,null);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from AddPositionActivity fetches roles again at
        // the current pageIndex.
        loadRoles();
    }
}
