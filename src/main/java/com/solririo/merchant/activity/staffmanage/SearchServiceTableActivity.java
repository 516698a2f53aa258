/*
 * Lets staff search service tables by table number and save which of them they serve. Each text
 * change in the search box either clears the shown list (for blank input) or queries the server
 * for matching tables. That query uses the employee id from the launching intent. Tapping a grid
 * cell flips that table's selected flag. Submitting splits the selected tables by their associated
 * flag into two comma-joined id strings. It sends both strings in one update request and closes
 * the screen once the server reports success.
 */
package com.solririo.merchant.activity.staffmanage;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.staff.StaffTableAdapter;
import com.solririo.merchant.api.request.StaffRequests;
import com.solririo.merchant.api.result.StaffServiceTableResult;
import com.solririo.merchant.base.BaseListActivity;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.StaffServiceTableBean;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.filter.InputFilters;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务桌位搜索界面
 */

public class SearchServiceTableActivity extends BaseListActivity implements TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Grid that shows the search results; item clicks on it are routed to onItemClick.
     */
    private PullToRefreshGridView listView;
    private StaffTableAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; onItemClick and onSearchSubmit both
     * index into it, so selection state is read back from these beans.
     */
    private List<StaffServiceTableBean> tables;
    /**
     * Shown only when the adapter reports binding an empty list, so a blank search leaves it
     * visible.
     */
    private View emptyView;
    private int searchSeq;

    /**
     * A blank tableCode never reaches the server; it only empties the current list. Otherwise the
     * request carries the employee id, the code and the area id. On an OK result the adapter
     * contents are swapped for the returned tables, and a failed result changes nothing.
     */
    private void searchTables(int areaId, String tableCode) {
        final int seq = ++searchSeq;
        if (TextUtils.isEmpty(tableCode)) {
            tables.clear();
            adapter.notifyDataSetChanged();
        } else {
            StaffRequests.queryStaffServiceTables(this, getIntent().getExtras().getInt("EMPLLOYEE_ID"), tableCode, areaId, new ResultCallback<StaffServiceTableResult>() {
                @Override
                public void accept(StaffServiceTableResult staffServiceTableResult, int tag) {
                    if(seq == searchSeq && staffServiceTableResult.isOK()){
                        adapter.clearItems();
                        adapter.addItems(staffServiceTableResult.getData().getTable());
                    }
                }
            });
        }
    }

    /**
     * Must run before any search can fire, because searchTables and onItemClick assume tables and
     * adapter are already non-null.
     */
    private void initSearchIcon() {
        listView = (PullToRefreshGridView) findViewById(R.id.pull_to_refresh);
        emptyView = findViewById(R.id.empty_refresh_button);
        listView.setOnItemClickListener(this);
        tables = new ArrayList<>();
        adapter = new StaffTableAdapter(this, tables, R.layout.item_staff_service_tablelsit);
        adapter.setDataListener(new StaffTableAdapter.TableDataListener() {
            @Override
            public void onDataBound(List tableList) {
                emptyView.setVisibility(tableList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * initSearchIcon has to run before setText(""), because the text watcher is already attached
     * and the reset goes through onTextChanged to searchTables, which uses the adapter.
     */
    @Override
    protected void onInitViews() {
        LoadingHelper.hideLoading();
        searchEditText.addTextChangedListener(this);
        searchEditText.setFilters(new InputFilter[]{InputFilters.emptyAcceptFilter()});
        initSearchIcon();
        searchEditText.setText("");
        // Returning false lets the editor keep its default action handling; the search key only
        // hides the keyboard, since searching is already driven by onTextChanged.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideKeyboard();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Buckets selected tables by getIsAssociated: 1 goes to areaString, anything else to
     * tableString, each id followed by a comma. For example, selected beans 3 (associated), 7 and
     * 9 yield "3," and "7,9,". An empty string is sent when no table of that kind is selected.
     */
    @Override
    protected void onSearchSubmit() {

        StringBuilder areaString = new StringBuilder();
        StringBuilder tableString = new StringBuilder();
        for (int i = 0; i < tables.size(); i++) {
            if (tables.get(i).getIsSelected()) {
                if (tables.get(i).getIsAssociated() == 1) {
                    areaString.append(tables.get(i).getId() + ",");
                } else {
                    tableString.append(tables.get(i).getId() + ",");
                }
            }
        }
        if (!TextUtils.isEmpty(areaString.toString())) {
            areaString.replace(areaString.length() - 1, areaString.length(), ",");
        }
        if (!TextUtils.isEmpty(tableString.toString())) {
            tableString.replace(tableString.length() - 1, tableString.length(), ",");
        }
        StaffRequests.updateStaffServiceTables(this,
                getIntent().getExtras().getInt("EMPLLOYEE_ID"),
                areaString.toString(),
                tableString.toString(),
                new ResultCallback<StaffServiceTableResult>() {
                    @Override
                    public void accept(StaffServiceTableResult staffServiceTableResult, int tag) {
                        // The server message is toasted on both success and failure; the screen
                        // only finishes on success.
                        if (staffServiceTableResult.isOK()) {
                            finish();
                        }
                        showShortToast(staffServiceTableResult.getMsg());
                    }
                });
    }

    @Override
    public void onRetry() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_table_search);
        setRightButton("确认", 0);
        searchEditText.setHint("搜索桌号信息");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        tables.get(position).setIsSelected(!tables.get(position).getIsSelected());
        adapter.notifyDataSetChanged();
    }

    /**
     * Fires on every keystroke, so each edit starts a separate request with area 0 and the trimmed
     * text; surrounding spaces never count as a search term.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchTables(0, s.toString().trim());
    }
}
