/*
 * Shows tables grouped by area in a horizontal area strip above a two-column grid, with an edit
 * mode for batch operations on the selected tables. loadTables fetches the area groups, flattens
 * every table into allTables, and prepends a synthetic "全部" area holding them before refreshing
 * both adapters. Batch actions (change area, change person count, stop or enable, delete) gather
 * the ids of selected tables from allTables and join them into a comma-separated string. They then
 * either open another page with that string or send updateTable with a state code, reloading on
 * success. The type argument controls the add button and the stop/enable action, and
 * ActiveFlagHolder events trigger a reload.
 */
package com.solririo.merchant.fragment.table;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.tablemange.ChangeTableAreaActivity;
import com.solririo.merchant.activity.tablemange.ChangeTablePeronNumActivity;
import com.solririo.merchant.activity.tablemange.TableEditActivity;
import com.solririo.merchant.activity.tablemange.TableSearchActivity;
import com.solririo.merchant.adapter.AreaAdapter;
import com.solririo.merchant.adapter.tablemanage.TableListAdapter;
import com.solririo.merchant.api.request.TableRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.TableListResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.ActiveFlagHolder;
import com.solririo.merchant.pojo.TableManageTableItemBean;
import com.solririo.merchant.pojo.dto.ArearInfosDTO;
import com.solririo.merchant.ui.LoadingDialog;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.ui.listview.HorizontalListView;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 桌台管理-桌台列表
 */
public class TableListFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.ll_select)
    private LinearLayout selectLayout;
    @ViewInject(R.id.cb_selected)
    private CheckBox selectAllBox;

    @ViewInject(R.id.rv_list)
    private RecyclerView tableRecycler;
    @ViewInject(R.id.ll_bottom)
    private View bottomBar;
    @ViewInject(R.id.ll_areas)
    private HorizontalListView areaListView;
    @ViewInject(R.id.btn_add)
    private View addButton;
    private TableListAdapter tableAdapter;
    private AreaAdapter areaAdapter;
    /**
     * Read from the "type" argument: 0 always hides the add button, and 1 labels the off-sell
     * action 停用 and makes it send state 4, while any other value sends state 3.
     */
    private int type;
    private List<TableManageTableItemBean> currentTables;
    private List<ArearInfosDTO> areas;
    /**
     * Index into the loaded area list, where 0 is the prepended "全部" entry.
     */
    private int selectedArea;
    private LoadingDialog loadingDialog;
    private View emptyView;
    /**
     * Mirrors setEditMode, and is used by the item click handler to decide whether to sync the
     * select-all box.
     */
    private boolean editing = false;
    /**
     * Flat list of every loaded table; it also serves as the "全部" area's table list, and
     * getSelectedIds scans it.
     */
    private List<TableManageTableItemBean> allTables = new ArrayList<>();

    @NonNull
    private Bundle buildIdsBundle(String keyIds, List<Integer> selectedIds) {
        String ids = joinIds(selectedIds);

        Bundle result = new Bundle();
        result.putString(keyIds, ids);
        return result;
    }

    public static TableListFragment newInstance(int type) {
        TableListFragment result = new TableListFragment();
        Bundle _args = new Bundle();
        _args.putInt("type", type);
        // 设置参数
        result.setArguments(_args);
        return result;
    }

    @NonNull
    private String joinIds(List<Integer> selectedIds) {
        StringBuilder ids = new StringBuilder();
        for (Integer id : selectedIds) {
            ids.append(id + ",");
        }
        ids.replace(ids.length() - 1, ids.length(), "");
        return ids.toString();
    }

    private void loadTables(String areaId, int type, String keyword) {
        loadingDialog = LoadingHelper.showLoading(getActivity());
        TableRequests.queryTablesByArea(getActivity(), areaId, type, keyword, new ResultCallback<TableListResult>() {
            @Override
            public void accept(TableListResult data, int id) {
                // allTables is cleared as soon as any response arrives, before the status check.
                allTables.clear();
                loadingDialog.dismiss();
                if (data.isOK()) {
                    for (int i = 0; i < data.getData().size(); i++) {
                        for (TableManageTableItemBean table : data.getData().get(i).getTables()) {
                            allTables.add(table);
                        }
                    }
                    // The "全部" entry's table list is allTables itself, whose elements are the same
                    // objects as in the per-area lists. A selection flag set in any area view is
                    // therefore what getSelectedIds reads.
                    ArearInfosDTO arearInfosDTO = new ArearInfosDTO();
                    arearInfosDTO.setName("全部");
                    arearInfosDTO.setTables(allTables);
                    data.getData().add(0, arearInfosDTO);
                    areaAdapter.clear();
                    areaAdapter.addItems(data.getData());
                    // The previous index is kept when it still fits. For example, if selectedArea
                    // is 3 and the response has 2 areas plus "全部" (3 entries), the index resets to
                    // 0 and the highlight moves to it.
                    if (selectedArea >= data.getData().size()) {
                        selectedArea = 0;
                        areaAdapter.setSelectedIndex(selectedArea);
                    }
                    tableAdapter.setItems(data.getData().get(selectedArea).getTables());
                }
            }
        });
    }

    /**
     * With type 0 the button stays hidden whatever visible says.
     */
    private void updateAddButton(boolean visible) {
        if (type == 0) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setupTableList() {
        tableAdapter = new TableListAdapter(getContext(), currentTables);
        tableAdapter.setDataLoadedListener(new TableListAdapter.OnDataLoadedListener() {
            @Override
            public void onDataLoaded(List items) {
                // The empty placeholder is toggled from the item count the adapter reports after
                // it loads data.
                emptyView.setVisibility((items.size() == 0) ? View.VISIBLE : View.GONE);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        tableRecycler.setLayoutManager(layoutManager);
        tableRecycler.setAdapter(tableAdapter);
        tableAdapter.setOnItemClickListener(new BaseHolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The adapter processes the click first; in edit mode the select-all box is then
                // set to whether every item is now selected.
                tableAdapter.onItemClick(v, position);
                if (editing)
                    selectAllBox.setChecked(tableAdapter.isAllSelected());
            }
        });
        tableAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
            }
        });
    }

    private void setupAreaList() {
        areas = new ArrayList<>();
        areaAdapter = new AreaAdapter(getContext(), areas);
        areaListView.setAdapter(areaAdapter);
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching area replaces currentTables with that area's list and rebinds the
                // grid, without any network call.
                selectedArea = position;
                areaAdapter.setSelectedIndex(position);
                currentTables = areas.get(position).getTables();
                tableAdapter.setData(currentTables);
                tableAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reloads with an empty area id and an empty keyword, filtered only by type.
     */
    public void lazyLoad() {
        loadTables("", type, "");
    }

    /**
     * The flag is stored even before the table adapter exists, but the views change only once
     * setupTableList has run. Both entering and leaving edit mode clear the selection. Entering
     * hides the add button and shows the bottom bar and select row, and leaving reverses this.
     */
    public void setEditMode(boolean value) {
        editing = value;
        if (tableAdapter != null) {
            if (value) {
                selectAllBox.setChecked(false);
                tableAdapter.deselectAll();
                // 显示控制按钮
                updateAddButton(false);
                bottomBar.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.VISIBLE);
            } else {
                selectLayout.setVisibility(View.GONE);
                // 隐藏控制按钮
                updateAddButton(true);
                tableAdapter.deselectAll();
                bottomBar.setVisibility(View.GONE);
            }
            tableAdapter.setEditMode(value);
        }
    }

    /**
     * Scans allTables rather than the visible area, so selections made in any area are included.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<>();
        for (TableManageTableItemBean tmtib : allTables) {
            if (tmtib.isSelected()) {
                ids.add(tmtib.getId());
            }
        }
        return ids;
    }

    @Override
    protected String getPageName() {
        return "F桌台列表";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_table_list;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        emptyView = rootView.findViewById(R.id.empty_refresh_button);
        currentTables = new ArrayList<>();
        Bundle _args = getArguments();
        if (_args != null) {
            // A missing key defaults to 1; with no arguments at all, type stays 0, so the add
            // button is hidden.
            type = _args.getInt("type", 1);
            if (type == 1) {
                TextView offSell = (TextView) rootView.findViewById(R.id.tv_offsell);
                offSell.setText("停用");
                ImageView offSellImage = (ImageView) rootView.findViewById(R.id.iv_offsell);
                offSellImage.setImageResource(R.drawable.manage_table_stop);
            }
        }
        // Runs after type is known, and both adapters are created before lazyLoad because the load
        // callback uses them.
        updateAddButton(true);
        setupAreaList();
        setupTableList();
        lazyLoad();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 选中和未选中的回调
    }

    @OnClick({R.id.ll_area, R.id.ll_persons, R.id.ll_offsell, R.id.rl_search, R.id.ll_select, R.id.ll_del, R.id.btn_add})
    public void onClick(View view) {
        // Every button handled here first requires a network connection and only shows a toast
        // when there is none.
        if (!isNetworkAvailable()) {
            showShortToast(getString(R.string.connection_error));
            return;
        }
        switch (view.getId()) {
            case R.id.btn_add:
                StatisticsUtils.trackPage(this, "添加餐台");
                Intent intent2 = new Intent(getContext(), TableEditActivity.class);
                startActivityForResult(intent2, 257);
                break;
            case R.id.ll_select:
                // Tapping the row toggles the box itself, then selects or deselects every item to
                // match.
                selectAllBox.setChecked(!selectAllBox.isChecked());
                if (selectAllBox.isChecked())
                    tableAdapter.selectAll();
                else
                    tableAdapter.deselectAll();
                break;

            case R.id.ll_area:
                final List<Integer> ids = getSelectedIds();
                if (ids.size() == 0) {
                    showShortToast(getString(R.string.select_table));
                    break;
                }
                Bundle bundle = buildIdsBundle("ids", ids);
                bundle.putBoolean("Is_Need_Up_Data_To_Service",true);
                openPage(ChangeTableAreaActivity.class, bundle);
                break;
            case R.id.ll_persons:
                final List<Integer> ids1 = getSelectedIds();
                if (ids1.size() == 0) {
                    showShortToast(getString(R.string.select_table));
                    break;
                }
                openPage(ChangeTablePeronNumActivity.class, buildIdsBundle("ids", ids1));
                break;


            case R.id.ll_offsell:
                // The state code is 4 when type is 1 and 3 otherwise, and it also picks which
                // empty-selection message is shown.
                final int state = (type == 1) ? 4 : 3;
                List<Integer> selectedIds = getSelectedIds();
                if (selectedIds.size() == 0) {
                    if (state == 3)
                        showShortToast(getString(R.string.select_table_open));
                    else
                        showShortToast(getString(R.string.select_table_stop));
                    break;
                }
                Map<String, Object> maps = new HashMap<>();
                maps.put("state", state);
                maps.put("ids", joinIds(selectedIds));
                TableRequests.updateTable(getActivity(), maps, new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult data, int id) {
                        if (data.isOK()) {
                            // A successful update reloads the whole list, and the server message
                            // is toasted in either case.
                            lazyLoad();
                        }
                        showShortToast(data.getMsg());
                    }
                });
                break;
            case R.id.rl_search:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", type);
                openPage(TableSearchActivity.class, bundle1);
                break;
            case R.id.ll_del:
                final List<Integer> selectedIds1 = getSelectedIds();
                if (selectedIds1.size() == 0) {
                    showShortToast(getString(R.string.select_table_del));
                    break;
                }

                DialogHelper.showConfirmDialog(getActivity(), getString(R.string.table_del_title), getString(R.string.table_del_content), new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm(final DialogInterface dialog, View v) {
                        final Map<String, Object> maps = new HashMap<>();
                        // Deletion is sent as an update with state 5. The confirm dialog is
                        // dismissed only on success, so it stays open on failure while the message
                        // is toasted.
                        maps.put("state", 5);
                        maps.put("ids", joinIds(selectedIds1));
                        TableRequests.updateTable(getActivity(), maps, new ResultCallback<BaseResult>() {
                            @Override
                            public void accept(BaseResult data, int id) {
                                if (data.isOK()) {
                                    lazyLoad();
                                    dialog.dismiss();
                                }
                                showShortToast(data.getMsg());
                            }
                        });
                    }
                }, null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(ActiveFlagHolder data) {
        if (data.isActive())
            lazyLoad();
    }
}
