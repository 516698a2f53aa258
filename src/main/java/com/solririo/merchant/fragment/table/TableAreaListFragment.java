/*
 * Shows the table-management area list: initData builds one adapter over the shared areas list,
 * routes its row actions to delete or edit, and loads the areas from the server. A
 * VisibleFlagHolder event with the visible flag set triggers a reload. A successful delete posts
 * ActiveFlagHolder(true), which TableListFragment below subscribes to and reloads on. loadAreas
 * creates loadingDialog, and deleteArea reuses it, so a load must have run before any delete.
 */
package com.solririo.merchant.fragment.table;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.tablemange.TableAreaEditActivity;
import com.solririo.merchant.adapter.tablemanage.TableAreaAdapter;
import com.solririo.merchant.api.request.TableRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.TableManageAreaResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.ActiveFlagHolder;
import com.solririo.merchant.event.VisibleFlagHolder;
import com.solririo.merchant.pojo.TableManageAreaBean;
import com.solririo.merchant.ui.LoadingDialog;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 桌台管理-区域列表
 */
public class TableAreaListFragment extends BaseFragment {
    @ViewInject(R.id.lv_list)
    private ListView listView;
    private TableAreaAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * The same list instance is handed to the adapter, so clearing or filling it and then calling
     * notifyDataSetChanged is what refreshes the rows.
     */
    private List<TableManageAreaBean> areas;

    public static TableAreaListFragment newInstance() {
        TableAreaListFragment result = new TableAreaListFragment();
        Bundle _args = new Bundle();
        // 设置参数
        result.setArguments(_args);
        return result;
    }

    /**
     * position indexes areas directly, which matches the adapter rows because both use the same
     * list.
     */
    private void openAreaEdit(int position) {
        TableAreaEditActivity.start(getContext(), areas.get(position));
    }

    private void loadAreas() {
        // Each load replaces loadingDialog with a newly shown dialog, and deleteArea later shows
        // and dismisses that latest instance.
        loadingDialog = LoadingHelper.showLoading(getContext());
        TableRequests.queryTableAreas(getActivity(), new ResultCallback<TableManageAreaResult>() {
            @Override
            public void accept(TableManageAreaResult data, int id) {
                loadingDialog.dismiss();
                // On a failed result the list is left as it was, but the server message is still
                // toasted below for both outcomes.
                if (data.isOK()) {
                    if (data.getData().size() == 0) {
                        areas.clear();
                        ListViewUtils.showEmptyView(getActivity(), listView);
                    } else {
                        areas.clear();
                        areas.addAll(data.getData());
                    }
                    adapter.notifyDataSetChanged();
                }
                showShortToast(data.getMsg());
            }
        });
    }

    private void deleteArea(final int position) {
        // loadingDialog is never null here, because initData calls loadAreas before any row action
        // can arrive.
        loadingDialog.show();
        TableRequests.deleteTableArea(context, areas.get(position).getId(), new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult data, int id) {
                loadingDialog.dismiss();
                // position was captured at click time, and the area is looked up again when the
                // response arrives.
                if (data.isOK()) {
                    // On success the area is removed through the adapter, and an
                    // ActiveFlagHolder(true) event is posted so subscribers such as the table list
                    // reload; on failure a confirm dialog whose only action dismisses it shows the
                    // server message.
                    showShortToast(data.getMsg());
                    // 更新列表
                    adapter.removeItem(areas.get(position));
                    // 页面激活
                    EventBus.getDefault().post(new ActiveFlagHolder(true));
                } else {
                    // 显示错误提示
                    DialogHelper.showConfirmDialog(getActivity(), "删除提示", data.getMsg(), new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }


    @Override
    protected String getPageName() {
        return "F桌台区域列表";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_table_area;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // Creation is guarded so that a repeated initData on the same instance keeps the existing
        // list and adapter, while the target, ListView binding and reload below run every time.
        if (adapter == null) {
            areas = new ArrayList<TableManageAreaBean>();
            adapter = new TableAreaAdapter(getContext(), areas);
            adapter.setAreaActionListener(new TableAreaAdapter.OnAreaActionListener() {
                @Override
                public void onAreaAction(int action, int position) {
                    // Integer.MAX_VALUE selects delete and Integer.MAX_VALUE - 1 (2147483646)
                    // selects edit; any other action code is ignored.
                    switch (action) {
                        case Integer.MAX_VALUE:
                            deleteArea(position);
                            break;
                        case 2147483646:
                            openAreaEdit(position);
                            break;
                    }
                }
            });
            adapter.setDataListener(new TableAreaAdapter.OnDataChangedListener() {
                @Override
                public void onDataChanged(List data) {
                }
            });
        }
        adapter.setTarget(this);
        listView.setAdapter(adapter);
        loadAreas();
    }

    @Override
    public void onRetry() {

    }

    @OnClick({R.id.btn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                StatisticsUtils.trackPage(this, "添加区域");
                // Passing a null bean opens the edit page with no existing area.
                TableAreaEditActivity.start(getContext(), null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(VisibleFlagHolder data) {
        if (data.isVisible())
            loadAreas();
    }
}
