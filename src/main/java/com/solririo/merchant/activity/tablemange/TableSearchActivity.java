/*
 * Searches tables by keyword and shows the matches in a two-column grid. Submitting the search
 * box, a retry and an ActiveFlagHolder(true) event all go through initSearchIcon. For an empty
 * keyword it clears the list; otherwise it calls TableRequests.queryTablesByArea with the "type"
 * extra. Registration with EventBus in onInitViews is paired with unregister in onDestroy, so a
 * table saved in TableEditActivity refreshes the results while this screen is alive.
 */
package com.solririo.merchant.activity.tablemange;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.tablemanage.TableListAdapter;
import com.solririo.merchant.api.request.TableRequests;
import com.solririo.merchant.api.result.TableListResult;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.base.BaseListActivity;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.ActiveFlagHolder;
import com.solririo.merchant.pojo.TableManageTableItemBean;
import com.solririo.merchant.pojo.dto.ArearInfosDTO;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TableSearchActivity extends BaseListActivity {
    private RecyclerView resultList;
    private TableListAdapter tableAdapter;
    private ArrayList<TableManageTableItemBean> tables;
    /**
     * Read from the "type" extra and passed to every query; stays 0 when there are no extras.
     */
    private int type;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_search);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean needShowRetry() {
        // Retry is offered before the adapter exists and while it has no items.
        return tableAdapter == null ? true : tableAdapter.isEmpty();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        EventBus.getDefault().register(this);
        if(getIntent().getExtras()!=null){
            type = getIntent().getExtras().getInt("type");
        }
        emptyView = findViewById(R.id.empty_refresh_button);

        tables = new ArrayList<>();
        setSearchHint("搜索桌号信息");
        // The adapter is built over the same list that searchTables fills, so appending to tables
        // and notifying the adapter shows the results.
        tableAdapter = new TableListAdapter(this, tables);
        resultList = (RecyclerView) findViewById(R.id.rv_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(tableAdapter);

        tableAdapter.setOnItemClickListener(new BaseHolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                tableAdapter.onItemClick(view, pos);
            }
        });

        tableAdapter.setDataLoadedListener(new TableListAdapter.OnDataLoadedListener() {
            @Override
            public void onDataLoaded(List list) {
                // The empty-results button is shown only when a load delivers zero items.
                emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onSearchSubmit() {
        hideKeyboard();
        initSearchIcon();
        StatisticsUtils.trackPage((Object) this, "搜索");
    }

    @Override
    public void onRetry() {
        onSearchSubmit();
    }

    /**
     * An empty query sends no request. The area argument is an empty string, and the result comes
     * back grouped by area. After the adapter is cleared, the tables of every area are appended in
     * order. The server message is toasted whether or not the call succeeded.
     */
    private void searchTables(String query) {
        if (!TextUtils.isEmpty(query)) {
            TableRequests.queryTablesByArea(this, "",  type, query, new ResultCallback<TableListResult>() {
                @Override
                public void accept(TableListResult result, int statusCode) {
                    tableAdapter.clearItems();
                    if (result.isOK()) {
                        for (ArearInfosDTO area : result.getData()) {
                            tables.addAll(area.getTables());
                        }
                        tableAdapter.notifyDataSetChanged();
                    }
                    showShortToast(result.getMsg());
                }
            });
        }
    }

    private void initSearchIcon() {
        String keyWorld = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyWorld)) {
            tableAdapter.clearItems();
        }
        searchTables(keyWorld);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(ActiveFlagHolder flag) {
        if (flag.isActive()) {
            initSearchIcon();
        }
    }
}
