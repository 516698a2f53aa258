/*
 * Shows a paged list of marketing activities from ActivityApi, with pull-to-refresh at both ends.
 * Pulling down or retrying resets to page 1, and pulling up asks for the next page. Each response
 * goes to accept, which merges it into the list the adapter draws. After every successful load,
 * accept appends a fixed entry with id -107, so that entry always stays last in the list.
 */
package com.solririo.merchant.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.ActivityListAdapter;
import com.solririo.merchant.api.request.ActivityApi;
import com.solririo.merchant.api.result.ActivityResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.pojo.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityListFragment2 extends BaseFragment implements ResultCallback<ActivityResult> {

    @ViewInject(R.id.mpulltorefreshlistview)
    private PullToRefreshListView listView;
    private ActivityListAdapter adapter;
    /**
     * The adapter holds this same list, so accept edits it in place and then calls
     * notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<Activity> activities;

    private int type = 0;

    /**
     * This never changes here, so every request sends -1 as the selected id.
     */
    private int selectedId = -1;

    private int pageNum = 1;

    /**
     * This starts at 2 and is reset to 2 on refresh. It is only read by the toast check in accept.
     */
    private int pages = 2;

    public static ActivityListFragment2 newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        ActivityListFragment2 fragment = new ActivityListFragment2();
        // The type is written to the field and also to the arguments, so initData can read it back
        // if the system rebuilds the fragment from its Bundle.
        fragment.type = type;
        fragment.setArguments(args);
        return fragment;
    }

    private void lazyLoad() {
        ActivityApi.getActivityList(activity, selectedId, "", pageNum, this);
    }

    @Override
    public void accept(ActivityResult result, int index) {
        if (result.isOK()) {
            pages = result.getData().getPages();

            // Page 1 replaces the whole list. A later page first removes the last item, which is
            // the -107 entry from the previous load. Example: page 1 gives 10 rows plus the entry,
            // 11 in all. Page 2 drops the entry (10), adds 10 rows (20), then adds the entry again
            // (21).
            if (pageNum < 2) {
                activities.clear();
            } else if (pageNum > 1 && activities.size() > 0) {
                activities.remove(activities.get(activities.size() - 1));
            }

            // This only shows a toast once a page past the server's page count is requested.
            // Example: pages=3 and pageNum=4. The returned rows are still appended.
            if (pages < pageNum && pageNum > 1) {
                showShortToast(result.getMsg());
            }
            activities.addAll(result.getData().getResult());
            com.solririo.merchant.pojo.Activity activity = new Activity();
            activity.setActivityTitle("自定义活动");
            activity.setActivityContent("创建更灵活的营销活动");
            activity.setId(-107);
            activity.setActivityType("-107");
            activities.add(activity);

            adapter.notifyDataSetChanged();
        } else if (pageNum > 1) {
            pageNum -= 1;
        }
        // This runs on success and on failure, so the refresh indicator always stops.
        listView.onRefreshComplete();
    }

    @Override
    protected String getPageName() {
        return "F活动中心报名活动";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.mlistview;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type", type);
        }
        activities = new ArrayList<Activity>();
        adapter = new ActivityListAdapter(getActivity(), activities, R.layout.merchant_acitivities_item, type);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ListViewUtils.initListView(context, listView.getRefreshableView());
        LoadingHelper.showLoading(context);
        lazyLoad();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down starts over from page 1 and restores the default page count before
                // loading.
                pageNum = 1;
                pages = 2;
                lazyLoad();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum += 1;
                lazyLoad();
            }
        });
    }

    @Override
    public void onRetry() {
        LoadingHelper.showLoading(context);
        pageNum = 1;
        pages = 2;
        lazyLoad();
    }

}
