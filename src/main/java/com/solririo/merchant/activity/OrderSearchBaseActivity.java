/*
 * Abstract base for order search screens, which page results from the subclass's loadData into an
 * XRecyclerView. A search starts from the right-hand button, the keyboard's search action,
 * pull-to-refresh or onRetry; each takes the trimmed input and resets page to 1. The subclass,
 * which can read the page through getPage, reports back through onDataLoaded. That method replaces
 * the list on page 1, appends otherwise, advances page only on success, and shows the empty view
 * whenever the adapter holds no items.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.OrderListAdapter;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.base.BaseListActivity;
import com.solririo.merchant.util.KeyboardUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class OrderSearchBaseActivity extends BaseListActivity {
    /**
     * Read from the "extra_type" extra, default 0, and passed unchanged to every loadData call.
     */
    private int searchType;
    @ViewInject(R.id.order_list_listview)
    protected XRecyclerView listView;
    @ViewInject(R.id.empty_view)
    private View emptyView;
    protected OrderListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String keyword;
    /**
     * Next page to request; 1 means the result replaces the list rather than extending it.
     */
    private int page = 1;

    private void bindListeners() {
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                keyword = searchInput.getText().toString().trim();
                // An empty keyword clears the list and shows a toast without sending any request.
                if (TextUtils.isEmpty(keyword)) {
                    adapter.setItems(new ArrayList());
                    showShortToast("");
                } else {
                    search();
                    StatisticsUtils.trackPage(OrderSearchBaseActivity.this, "");
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the button, this path leaves an empty keyword to search(), which clears
                // the list. Returning false lets the editor's default handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchInput.getText().toString().trim();
                    page = 1;
                    search();
                    KeyboardUtils.toggleKeyboardDelayed(searchInput, "");
                    StatisticsUtils.trackPage(OrderSearchBaseActivity.this, "");
                }
                return false;
            }
        });
    }


    private void search() {
        // Empty keyword: clear the list and stop every indicator, since no request will arrive to
        // stop them.
        if (TextUtils.isEmpty(keyword)) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            listView.refreshComplete();
            LoadingHelper.hideLoading();
        } else {
            loadData(keyword, searchType);
        }
    }

    protected abstract void loadData(String keyword, int searchType);

    protected void onDataLoaded(List list, BaseResult result) {
        // Both indicators stop first so they end on failure as well as success.
        listView.refreshComplete();
        listView.loadMoreComplete();
        if (result.isOK()) {
            onStateChanged(result.getStatus());
            // Example: page 1 succeeds, so setItems runs and page becomes 2; a load-more then
            // appends and page becomes 3. On failure page stays put, so the next load-more asks
            // for the same page again.
            if (page == 1) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }
            page++;
        } else {
            // The failure status only reaches onStateChanged when nothing is shown, so results
            // already on screen stay visible.
            if (adapter.isEmpty()) {
                onStateChanged(result.getStatus());
            }
            showShortToast(result.getMsg());
        }
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    protected abstract void onItemClicked(int position);

    @Override
    protected void onInitViews() {
        ViewUtils.inject(this);
        searchInput.setHint("");
        searchType = getIntent().getIntExtra("extra_type", 0);
        listView = (XRecyclerView) findViewById(R.id.order_list_listview);
        emptyView = findViewById(R.id.empty_view);
        adapter = createAdapter();
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        listView.getDefaultRefreshHeaderView().setProgressStyle(ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.tail_progress_round);
        listView.getDefaultFootView().setProgressStyle(ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.tail_progress_round);
        // A blank view of height y40 added as a header, leaving a gap above the first result.
        View footerView = new View(this);
        footerView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.y40));
        listView.addHeaderView(footerView);//添加一个空白view
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                keyword = searchInput.getText().toString().trim();
                // Same as the button but without the toast; refreshComplete runs here because no
                // load follows.
                if (TextUtils.isEmpty(keyword)) {
                    adapter.setItems(new ArrayList());
                    listView.refreshComplete();
                } else {
                    loadData(keyword, searchType);
                }
            }

            @Override
            public void onLoadMore() {
                // Uses the stored keyword and current page, not the live input text.
                loadData(keyword, searchType);
            }
        });
        adapter.setOnItemClickListener(new BaseHolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemClicked(position);
            }
        });
        bindListeners();
    }

    @Override
    public void onRetry() {
        // Restarts from page 1 with the keyword stored by the last search.
        page = 1;
        search();
    }

    protected abstract OrderListAdapter createAdapter();

    protected int getPage() {
        return page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
    }
}
