/*
 * Shows a paged, searchable list of employees, fetched 20 rows per request with 3 as the last
 * query argument, with per-row buttons and a bulk edit mode that both send deleteStaffs requests.
 * Typing, pull gestures, resume, bulk success and EmployeeHolder events reset paging or the list
 * and go through loadStaff. Its callback fills the shared employees list behind StaffAdapter and
 * uses searchSeq to skip any response older than the latest request. A row button removes its row
 * locally when its request succeeds. Bulk requests report to this fragment's accept, which clears
 * the selection and reloads from page 0.
 */
package com.solririo.merchant.fragment.staff;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.staff.StaffAdapter;
import com.solririo.merchant.api.request.StaffRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.StaffInfosResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.EmployeeHolder;
import com.solririo.merchant.pojo.StaffInfosBean;
import com.solririo.merchant.ui.LoadingDialog;
import com.solririo.merchant.ui.edittextview.SearchView;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.filter.InputFilters;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理员工-离职
 */
public class StaffQuitFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, StaffAdapter.OnItemButtonClickListener, ResultCallback<BaseResult> ,EditModeListener{
    private PullToRefreshListView listView;
    private SearchView searchView;
    private LinearLayout navBar;
    /**
     * initData binds entryTab to the ll_nv_quite view and quitTab to the ll_nv_entry view, so
     * these field names don't match the ids they hold.
     */
    private LinearLayout entryTab;
    private LinearLayout deleteTab;
    private LinearLayout quitTab;
    /**
     * Blocks onScroll re-entry: it is false while refreshChecked runs, so a scroll event raised
     * during that refresh does nothing.
     */
    private boolean scrollEnabled = true;
    private StaffAdapter adapter;
    private List<StaffInfosBean.EmployeeListBean> employees;
    private boolean editMode;
    /**
     * Starts as an empty string rather than null, so the first query sends an empty keyword.
     */
    private String keyword = "";
    private LoadingDialog loadingDialog;
    private View emptyView;
    private int pageIndex = 0;
    /**
     * Incremented by every loadStaff call; a response carrying an older number is dropped.
     */
    private int searchSeq;
    private LinearLayout selectAllLayout;
    private ImageView selectAllCheckbox;

    /**
     * Joins the selected rows' ids with commas in selection order and sends them with the given
     * code; the result reaches accept. For example, positions [2, 0] over row 2 with id 7 and row
     * 0 with id 9 give "7,9". With no selection it only shows a toast.
     */
    private void operateOnSelected(int type){
        if (adapter.selectedPositions.size() == 0){
            showShortToast("请选择职工");
            return;
        }
        StringBuffer employeeIds = new StringBuffer();
        int i = 0;
        for (; i < adapter.selectedPositions.size(); i++) {
            employeeIds.append(employees.get(adapter.selectedPositions.get(i)).getId());
            if (i < adapter.selectedPositions.size() - 1){
                employeeIds.append(",");
            }
        }
        StaffRequests.deleteStaffs(getActivity(),employeeIds.toString(),type,this);
    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change restarts at page 0 with the new keyword. The rows are emptied first,
        // and the sequence bump makes earlier in-flight searches ignored.
        employees.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 0;
        keyword = s.toString();
        loadStaff();
    }

    private void initSearchFilter() {
        searchView.setFilters(new InputFilter[]{InputFilters.emptyAcceptFilter()});
    }
    private void updateSelectAllState(int allChecked) {
        // The tag keeps the select-all state (1 or 0) that onClick reads back.
        selectAllCheckbox.setTag(allChecked);
        if (allChecked == 1) {
            selectAllCheckbox.setImageResource(R.drawable.public_checkbox_pressed);
        } else {
            selectAllCheckbox.setImageResource(R.drawable.public_checkbox_normal);
        }
    }

    public static StaffQuitFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        StaffQuitFragment fragment = new StaffQuitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initAdapter() {
        employees = new ArrayList<>();
        // Built with 1 where the manage page passes 0; what that flag changes is up to
        // StaffAdapter.
        adapter = new StaffAdapter(employees, 1);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Any scroll while items are checked clears those checks and redraws the rows.
                if (adapter.checkedItems.size() > 0 && scrollEnabled) {
                    adapter.checkedItems.clear();
                    scrollEnabled = false;
                    adapter.refreshChecked();
                    scrollEnabled = true;
                }
            }
        });
        adapter.setOnItemButtonClickListener(this);
        adapter.setOnSelectionChangedListener(new StaffAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(List<StaffInfosBean.EmployeeListBean> employees, List<Integer> selected) {
                // Checked only if every row is selected and there is at least one row; for
                // example, 0 rows with 0 selected stays unchecked.
                if (employees.size() == selected.size() && employees.size() > 0) {
                    updateSelectAllState(1);
                } else {
                    updateSelectAllState(0);
                }
            }
        });
    }

    private void loadStaff() {
        // Captures this request's number for comparison in the callback.
        final int seq = ++searchSeq;
        StaffRequests.queryStaffInfos(getActivity(), 20, pageIndex, keyword, 3, new ResultCallback<StaffInfosResult>() {
            @Override
            public void accept(StaffInfosResult result, int httpCode) {
                // Dismissed before the staleness check, so a superseded response still closes the
                // dialog from onResume; onResume must have run before any response arrives.
                loadingDialog.dismiss();
                if (seq != searchSeq) return; // a later search has been sent
                if (result.isOK()) {
                    // A first page replaces the rows and sets the empty view; later pages append.
                    if (pageIndex == 0) {
                        employees.clear();
                        emptyView.setVisibility(result.getData().getEmployeeList().size() == 0?View.VISIBLE:View.GONE);
                    }
                    employees.addAll(result.getData().getEmployeeList());
                    if (TextUtils.isEmpty(keyword)) {
                        adapter.notifyDataSetInvalidated();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (pageIndex > 0) {
                    // Undoes the page advance for a failed later page: if page 3 fails, pageIndex
                    // goes back to 2, and the next pull-up retries page 3.
                    pageIndex--;
                }
                listView.onRefreshComplete();
                showShortToast(result.getMsg());
            }
        });
    }

    /**
     * The delete tab and quitTab (the ll_nv_entry view) get tag 1 and are selected and enabled.
     * entryTab (the ll_nv_quite view) gets 0 and is disabled. This matches onClick, which only
     * handles ll_nv_entry and ll_nv_del.
     */
    public void lazyLoad() {
        /*初始化tab的Tag*/
        deleteTab.setTag(1);
        quitTab.setTag(1);
        entryTab.setTag(0);
        setTabSelected(entryTab);
        setTabSelected(quitTab);
        setTabSelected(deleteTab);
    }

    @Override
    protected String getPageName() {
        return "F职工管理";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_staff_quit_manage;
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Views are looked up first because lazyLoad and initAdapter use them, and initAdapter
        // must create employees and adapter before any text, click or event handler runs.
        listView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv);
        searchView = (SearchView) rootView.findViewById(R.id.sv_search);
        searchView.clearFocus();
        searchView.addTextChangedListener(this);
        navBar = (LinearLayout) rootView.findViewById(R.id.ll_nav_bar);
        entryTab = (LinearLayout) rootView.findViewById(R.id.ll_nv_quite);
        deleteTab = (LinearLayout) rootView.findViewById(R.id.ll_nv_del);
        quitTab = (LinearLayout) rootView.findViewById(R.id.ll_nv_entry);
        emptyView = rootView.findViewById(R.id.empty_refresh_button);
        selectAllLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_all);
        selectAllCheckbox = (ImageView) rootView.findViewById(R.id.cb_select_all);
        // Must be an Integer tag, since onClick casts it to int.
        selectAllCheckbox.setTag(0);
        selectAllLayout.setOnClickListener(this);
        entryTab.setOnClickListener(this);
        deleteTab.setOnClickListener(this);
        quitTab.setOnClickListener(this);
        initSearchFilter();
        lazyLoad();
        initAdapter();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void onItemButtonClick(View v, final int position) {
        switch (v.getId()) {
            // Sends only this employee's id with code 1. On success the row is removed by the
            // index captured at click time, with no reload.
            case R.id.btn_blue: {//重新入职
                StaffRequests.deleteStaffs(getActivity(), employees.get(position).getId() + "", 1, new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int httpCode) {
                        if (result.isOK()) {
                            employees.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                        showShortToast(result.getMsg());
                    }
                });
                break;
            }
            // Same flow as the other row button, but with code 3.
            case R.id.btn_red: {//删除
                StaffRequests.deleteStaffs(getActivity(), employees.get(position).getId() + "", 3, new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int httpCode) {
                        if (result.isOK()) {
                            employees.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                        showShortToast(result.getMsg());
                    }
                });
                break;
            }
        }
    }


    /**
     * A tag of 1 selects child 0 and enables child 1; any other value clears both.
     */
    public void setTabSelected(LinearLayout linearLayout) {
        linearLayout.getChildAt(0).setSelected((int) linearLayout.getTag() == 1);
        linearLayout.getChildAt(1).setEnabled((int)linearLayout.getTag() == 1);
    }

    /**
     * 下拉刷新回调
     *
     * @param refreshView pulltorefresh listview
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Empties the rows at once so stale data isn't shown while page 0 loads.
        pageIndex = 0;
        employees.clear();
        adapter.notifyDataSetChanged();
        loadStaff();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances first; loadStaff steps it back if this page fails.
        pageIndex++;
        loadStaff();
    }

    @Override
    public void accept(BaseResult result, int httpCode) {
        if (result.isOK()){
            pageIndex = 0;
            adapter.selectedPositions.clear();
            loadStaff();
        }

        showShortToast(result.getMsg());
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        this.editMode = editMode;
        adapter.setEditMode(editMode);
        navBar.setVisibility(editMode? View.VISIBLE: View.GONE);
        // In edit mode only pulling from the end, which loads further pages, is allowed. Outside
        // edit mode both directions are enabled, replacing the start-only mode set in initAdapter.
        listView.setMode(editMode? PullToRefreshBase.Mode.PULL_FROM_END: PullToRefreshBase.Mode.BOTH);
        selectAllLayout.setVisibility(editMode? View.VISIBLE: View.GONE);
        searchView.setVisibility(editMode? View.GONE: View.VISIBLE);
        // Leaving edit mode resets only the select-all checkbox here.
        if (!editMode){
            updateSelectAllState(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Select-all toggles on the stored tag. The ll_nv_entry and ll_nv_del tabs apply codes 1
        // and 3 to the selected rows.
        switch (v.getId()) {
            case R.id.ll_select_all:
                if ((int)selectAllCheckbox.getTag() ==0){
                    adapter.selectAll();
                    updateSelectAllState(1);
                }else {
                    adapter.deselectAll();
                    updateSelectAllState(0);
                }
                break;
            case R.id.ll_nv_entry: {//重新入职
                operateOnSelected(1);
                break;
            }
            case R.id.ll_nv_del: {//删除
                operateOnSelected(3);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resets the search text. The dialog opened next is closed by the following loadStaff
        // response.
        searchView.setText("");
        loadingDialog = LoadingHelper.showLoading(getContext());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStaffManageDataChange(EmployeeHolder holder){
        if (holder.isSelected()){
            pageIndex = 0;
            employees.clear();
            loadStaff();
        }else {
            StaffInfosBean.EmployeeListBean employee = holder.getEmployee();
            employees.get(employee.getPosition()).upData(employee);
            adapter.notifyDataSetChanged();
        }
    }
}
