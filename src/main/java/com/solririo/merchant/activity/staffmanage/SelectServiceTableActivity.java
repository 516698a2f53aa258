/*
 * Loads every service table for one employee and lets the user pick tables by tab. Tabs are fixed
 * headers plus one tab per area, and each result is sorted into a per-tab list. The employee id
 * comes from the launching intent and is forwarded to the search screen. onResume reloads the data
 * on every return to the screen, and accept rebuilds the per-tab lists each time. Selection flags
 * live on the table beans, and onRightClick reads them from the full table list to build the
 * update request.
 */
package com.solririo.merchant.activity.staffmanage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.staff.StaffTableAdapter;
import com.solririo.merchant.api.request.StaffRequests;
import com.solririo.merchant.api.result.StaffServiceTableResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.StaffServiceTableBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务桌位
 */

public class SelectServiceTableActivity extends BaseActivity2 implements TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener, ResultCallback<StaffServiceTableResult>{

    private RelativeLayout searchBar;
    private PullToRefreshGridView listView;
    private StaffTableAdapter adapter;
    /**
     * List the adapter was created over; onItemClick toggles beans at the clicked position in it.
     */
    private List<StaffServiceTableBean> displayedTables;
    private TabLayout tabLayout;
    private View emptyView;

    /**
     * Parallel to the tab order. Index 0 holds associated tables, index 1 tables with isAssociated
     * 0, and each later index the unassociated tables of the area whose id is that tab's tag. It
     * stays null until the first successful load.
     */
    private List<List<StaffServiceTableBean>> tablesByTab;
    /**
     * The full table list from the last response. The other lists reference the same bean objects,
     * so a selection made under any tab shows up here.
     */
    private List<StaffServiceTableBean> allTables;
    private List<StaffServiceTableBean> associatedTables;
    private List<StaffServiceTableBean> unassociatedTables;

    /**
     * Passes an empty table code so the query is not narrowed by number; the result arrives in
     * accept with this activity as callback.
     */
    private void loadTables(int areaId) {
        StaffRequests.queryStaffServiceTables(this, getIntent().getExtras().getInt("EMPLLOYEE_ID"), "", areaId, this);
    }

    @Override
    protected void onInitViews() {
        listView = (PullToRefreshGridView) findViewById(R.id.pull_to_refresh);
        emptyView = findViewById(R.id.empty_refresh_button);
        searchBar = (RelativeLayout) findViewById(R.id.rl_search);
        searchBar.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tblayout);
        tabLayout.addOnTabSelectedListener(this);
        setupTabs();
        setupList();
    }

    /**
     * Scans allTables rather than the current tab, so selections made on every tab are submitted
     * together. Selected associated tables go to areaString and the rest to tableString, each id
     * followed by a comma, e.g. ids 3 (associated), 7 and 9 give "3," and "7,9,".
     */
    @Override
    protected void onRightClick() {
        if (allTables == null) {
            return;
        }
        StringBuilder areaString = new StringBuilder();
        StringBuilder tableString = new StringBuilder();
        for (int i = 0; i < allTables.size(); i++) {
            if (allTables.get(i).getIsSelected()) {
                if (allTables.get(i).getIsAssociated() == 1) {
                    areaString.append(allTables.get(i).getId() + ",");
                } else {
                    tableString.append(allTables.get(i).getId() + ",");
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

    /**
     * Tapping the search bar opens the search screen and copies the employee id into its bundle
     * under the same key this screen reads.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_search:
                Bundle bundle = new Bundle();
                bundle.putInt("EMPLLOYEE_ID", getIntent().getExtras().getInt("EMPLLOYEE_ID"));
                openPage(SearchServiceTableActivity.class, false, bundle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service_table);
        setTitleText("选择服务桌位");
        setRightButton("确定", 0);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Guards against tab selections that arrive before setupList or before the first successful
     * load, when tablesByTab is still null.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (adapter != null && tablesByTab != null) {
            adapter.clearItems();
            adapter.replaceAll(tablesByTab.get(tab.getPosition()));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        displayedTables.get(position).setIsSelected(!displayedTables.get(position).getIsSelected());
        adapter.notifyDataSetChanged();
    }

    private void setupList() {
        displayedTables = new ArrayList<>();
        adapter = new StaffTableAdapter(this, displayedTables, R.layout.item_staff_service_tablelsit);
        adapter.setDataListener(new StaffTableAdapter.TableDataListener() {
            @Override
            public void onDataBound(List tableList) {
                emptyView.setVisibility(tableList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        listView.setOnItemClickListener(this);
        adapter.replaceAll(displayedTables);
        listView.setAdapter(adapter);
    }

    /**
     * The tags -1 and 0 mark the two fixed tabs. Area tabs added later carry real area ids, which
     * accept matches against each table's area id.
     */
    private void setupTabs() {
        addTab("已关联桌号", -1);
        addTab("全部", 0);
    }

    public void addTab(String name, int tid) {
        TabLayout.Tab tab = tabLayout.newTab().setText(name);
        tab.setTag(tid);
        tabLayout.addTab(tab);
    }


    /**
     * Reloads on every resume, so changes saved on the search screen appear when it closes. Area
     * tabs are not duplicated, because accept only adds them while two or fewer tabs exist.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadTables(0);
    }

    /**
     * Only tag 0 rebuilds the tab lists; other tags just refresh the adapter from the existing
     * tablesByTab. The message is toasted whatever the outcome.
     */
    @Override
    public void accept(StaffServiceTableResult staffServiceTableResult,int tag) {
        if (staffServiceTableResult.isOK()) {
            if (tag == 0) {
                // At this point only the two fixed tabs exist before the first load, so area tabs
                // are appended once and their order follows the server's area list.
                if (tabLayout.getTabCount() <= 2) {//只创建一次
                    for (int i = 0; i < staffServiceTableResult.getData().getArea().size(); i++) {
                        addTab(
                                staffServiceTableResult.getData().getArea().get(i).getAreaName(),
                                staffServiceTableResult.getData().getArea().get(i).getId());
                    }
                }
                tablesByTab = new ArrayList<>();
                associatedTables = new ArrayList<>();
                unassociatedTables = new ArrayList<>();
                allTables = staffServiceTableResult.getData().getTable();
                tablesByTab.add(associatedTables);
                tablesByTab.add(unassociatedTables);
                // Loops over tab positions and, for each, over every table. Position 0 collects
                // associated tables and position 1 collects unassociated ones. Each later position
                // collects unassociated tables whose area id equals that tab's tag. For example,
                // with one area tab tagged 5, a table with isAssociated 0 and area 5 lands both in
                // index 1 and in index 2.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    List<StaffServiceTableBean> tables1 = new ArrayList<>();
                    /*全部桌号过滤*/
                    for (int j = 0; j < staffServiceTableResult.getData().getTable().size(); j++) {
                        StaffServiceTableBean tableBean = staffServiceTableResult.getData().getTable().get(j);
                        if (i == 0 && tableBean.getIsAssociated() == 1) {

                            associatedTables.add(tableBean);
                        } else if (i == 1 && tableBean.getIsAssociated() == 0) {
                            unassociatedTables.add(tableBean);
                        } else if (i > 1 && (int) tabLayout.getTabAt(i).getTag() == tableBean.getTableAreaId() && tableBean.getIsAssociated() == 0) {
                            tables1.add(tableBean);
                        }
                    }
                    if (i > 1) {
                        tablesByTab.add(tables1);//把这新加入area放到ArrayList
                    }
                }
            }
            // Shows the list for whichever tab is currently selected, so a reload keeps the user
            // on the same tab.
            adapter.replaceAll(tablesByTab.get(tabLayout.getSelectedTabPosition()));
            adapter.notifyDataSetChanged();
        }
        showShortToast(staffServiceTableResult.getMsg());
    }
}
