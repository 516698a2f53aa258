/*
 * Shows a paged, pull-to-refresh list of activities for one list type, fetched through ActivityApi
 * with this fragment as the result callback. A pull-down refresh or onRetry resets paging to page
 * 1 and reloads, while a pull-up raises pageIndex and requests the next page. accept() replaces
 * the list on page 1 and appends on later pages. When a later page fails, it steps pageIndex back,
 * and in every case it ends the refresh animation. onResume calls onRetry, so each time the
 * fragment is shown it reloads from page 1.
 */
package com.solririo.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.common.RefreshFlags;
import com.solririo.merchant.adapter.ActivityListAdapter;
import com.solririo.merchant.api.request.ActivityApi;
import com.solririo.merchant.api.result.ActivityResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.Activity;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行中和已结束列表
 */
public class ActivityListFragment extends BaseFragment implements ResultCallback<ActivityResult> {
    @ViewInject(R.id.mpulltorefreshlistview)
    private PullToRefreshListView listView;
    ActivityListAdapter adapter;
    private List<Activity> activities;//活动列表
    /**
     * List type, 1 or 2. newInstance sets it and initData restores it from the "type" argument;
     * getPageName and the adapter both read it.
     */
    private int listType;
    private int sortType = 1;
    /**
     * Page number, starting at 1. accept() treats a value below 2 as a fresh load and clears the
     * list before adding results.
     */
    private int pageIndex = 1; //页面索引
    /**
     * Server page count, overwritten by each successful result; reloads reset it to 2 until the
     * first response arrives.
     */
    private int totalPages = 2; //总页数

    private String keyword = "";
    public ActivityListFragment() {
    }
    /**
     * Stores the type both in the field and in the arguments Bundle, so the value survives when
     * the system recreates the fragment with the empty constructor.
     */
    public static ActivityListFragment newInstance(int lisType) {
        ActivityListFragment fragment = new ActivityListFragment();
        fragment.listType = lisType;
        Bundle args = new Bundle();
        args.putInt("type", lisType);
        fragment.setArguments(args);
        if (lisType == 1) {
            fragment.keyword = "";
        } else if (lisType == 2) {
            fragment.keyword = "";
        }
        return fragment;
    }

    @Override
    protected String getPageName() {
        // Returns a different page name for types 1 and 2, and an empty name for any other type.
        if (listType == 1) {
            return "F\u6d3b\u52a8\u4e2d\u5fc3\u8fdb\u884c\u4e2d\u6d3b\u52a8";
        } else if (listType == 2) {
            return "F\u6d3b\u52a8\u4e2d\u5fc3\u5df2\u7ed3\u675f\u6d3b\u52a8";
        }
        return "";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.mlistview;
    }

    @Override
    protected void initData() {
        // After recreation the field is back at its default, so the argument is read back; the
        // current field value is the fallback if the key is absent.
        Bundle args = getArguments();
        if (args != null) {
            listType = args.getInt("type", listType);
        }
        // The adapter keeps this same list instance, so accept() changes it in place and then
        // calls notifyDataSetChanged.
        activities = new ArrayList<Activity>();
        adapter = new ActivityListAdapter(getActivity(), activities, R.layout.merchant_acitivities_item,listType);
        listView.setAdapter(adapter);
        // BOTH turns on pull-down (refresh from page 1) and pull-up (next page) in the listener
        // below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ListViewUtils.initListView(context, listView.getRefreshableView());
        // Only the loading indicator is shown here; no request is sent, because loads start from
        // onRetry and from the refresh listener.
        LoadingHelper.showLoading(context);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                totalPages = 2;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request; if the request fails, accept() takes
                // it back down so the next pull-up asks for the same page again.
                pageIndex++;
                loadData();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    private void loadData() {
        // Sends sortType, keyword and the current pageIndex, and the response is delivered to this
        // fragment's accept().
        ActivityApi.getActivityList(activity, sortType, keyword, pageIndex, this);
    }
    public void lazyLoad()
    {
        // Only resets the paging state and sends no request.
        pageIndex = 1;
        totalPages = 2;
    }
    @Override
    public void onPause() {
        super.onPause();
        RefreshFlags.needRefresh = false;
    }

    @Override
    public void accept(ActivityResult result, int code) {
        // Example: pageIndex 3 with the server reporting 2 pages gives totalPages < pageIndex with
        // pageIndex > 1. The returned items are still appended, and the server message is toasted
        // if it is not empty.
        if(result.isOK()) {
            totalPages = result.getData().getPages();
            if(pageIndex<2) {
                activities.clear();
            }
            activities.addAll(result.getData().getResult());
            if(totalPages < pageIndex && pageIndex>1){
                if(result.getMsg().length()>0)
                    showShortToast(result.getMsg());
            }
            adapter.notifyDataSetChanged();
        } else if (pageIndex > 1) {
            pageIndex -= 1;
        }
        // Runs on both success and failure, so the pull spinner always stops.
        listView.onRefreshComplete(); //刷新完成
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, whether or not the flag below is set.
        onRetry();
        // The flag is only cleared here, because the reload above has already started.
        if (RefreshFlags.needRefresh) {
            RefreshFlags.needRefresh = false;
        }
    }

    @Override
    public void onRetry() {
        // Shows the loading indicator and restarts paging from page 1 before requesting.
        LoadingHelper.showLoading(context);
        pageIndex = 1;
        totalPages = 2;
        loadData();
    }
}
