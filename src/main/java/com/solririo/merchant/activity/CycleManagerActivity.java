/*
 * Shows the merchant's reservation sessions from the server and a checkbox that turns reservations
 * on or off. Adding and editing both open CycleEditActivity with request code 257, passing the
 * latest end time among the loaded sessions. A RESULT_OK reply to that code triggers a fresh load.
 * cycleLoaded records whether the last load succeeded and blocks adding while it has not.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.StayTimeAdapter;
import com.solririo.merchant.api.request.ReservationApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.CycleNumResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.CycleNumData;
import com.solririo.merchant.pojo.StayTimesBean;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 场次管理
 */
public class CycleManagerActivity extends BaseActivity2 implements StayTimeAdapter.OnEditListener {

    @ViewInject(R.id.lv_list)
    private ListView listView;
    @ViewInject(R.id.cb_cycle)
    private CheckBox cycleCheckBox;
    private StayTimeAdapter adapter;
    private List<StayTimesBean> stayTimes = new ArrayList<>();
    /**
     * End time of the last loaded session, or -1 when there are none.
     */
    private long latestEndTime = -1;
    private boolean cycleLoaded;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CycleManagerActivity.class));
    }

    /**
     * A null payload leaves the checkbox, list and latestEndTime unchanged. The latest end time is
     * taken from the last entry in the order the server returned.
     */
    private void applyCycleData(CycleNumData data) {
        if (data != null) {
            int isReservation = data.getIsReservation();
            cycleCheckBox.setChecked(isReservation == 1);
            stayTimes = data.getStayTimes();
            adapter.setData(stayTimes);
            if (!CollectionUtils.isEmpty(stayTimes)) {
                latestEndTime = stayTimes.get(stayTimes.size() - 1).getEndTime();
            } else {
                latestEndTime = -1;
            }
        }
    }

    private void loadCycleData() {
        LoadingHelper.showLoading(this);
        // On success the data is applied and adding is allowed. On failure adding stays blocked
        // and the server message is shown.
        ReservationApi.getStayTimeCycleNum(CycleManagerActivity.this, CycleManagerActivity.this, 1, new ResultCallback<CycleNumResult>() {
            @Override
            public void accept(CycleNumResult result, int totalCount) {
                if (result.isOK()) {
                    cycleLoaded = true;
                    CycleNumData data = result.data;
                    applyCycleData(data);
                } else {
                    cycleLoaded = false;
                    CycleManagerActivity.this.showToast(result.getMsg());
                }
            }
        });
    }

    private void reloadCycleData() {
        loadCycleData();
    }

    @Override
    public void onEdit(StayTimesBean bean) {
        // Passing the bean puts CycleEditActivity into edit mode. The request code matches the one
        // onActivityResult reloads on.
        CycleEditActivity.start(CycleManagerActivity.this, latestEndTime, bean, 257);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        setTitleText("场次管理");
        ViewUtils.inject(this);
        // The adapter is created only once, even if this method runs again.
        if (adapter == null) {
            adapter = new StayTimeAdapter(this);
            adapter.setListener(this);
        }
        adapter.setPageContext(this);
        listView.setAdapter(adapter);
        loadCycleData();
    }

    @Override
    public void onRetry() {
        // Empties the visible list before reloading, so stale rows are not shown while the request
        // runs.
        stayTimes.clear();
        adapter.notifyDataSetChanged();
        loadCycleData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 257:
                    reloadCycleData();
                    break;
            }
        }
    }

    @Override
    @OnClick(value = {R.id.btn_add, R.id.cb_cycle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                StatisticsUtils.trackPage((Object) this, "添加场次");
                if (!cycleLoaded) {
                    showToast("场次列表获取失败无法添加新场次");
                    return;
                }
                // Reads the adapter's current list rather than the field, then checks the last
                // session again before opening the editor.
                stayTimes = adapter.getData();
                if (!CollectionUtils.isEmpty(stayTimes)) {
                    latestEndTime = stayTimes.get(stayTimes.size() - 1).getEndTime();
                    // An end value smaller than the begin value means the last session ends after
                    // midnight. For example, a session from 22:00 to 02:00 is refused, because no
                    // later session could follow it that day.
                    if (latestEndTime < stayTimes.get(stayTimes.size() - 1).getBeginTime()) {
                        showToast("当前场次已经跨天,不能再添加新的场次");
                        return;
                    }
                }
                CycleEditActivity.start(this, latestEndTime, null, 257);
                break;
            case R.id.cb_cycle:
                LoadingHelper.showLoading(this);
                // The click has already toggled the box, so this is the new state the user asked
                // for, sent as 1 for on and 0 for off. If the request fails, the box is flipped
                // back; for example, a failed attempt to turn it on leaves it unchecked.
                final boolean checked = cycleCheckBox.isChecked();
                ReservationApi.setReservationState(CycleManagerActivity.this, checked ? 1 : 0, new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int totalCount) {
                        if (result.isOK()) {
                            showToast(result.getMsg());
                            cycleCheckBox.setChecked(checked);
                        } else {
                            cycleCheckBox.setChecked(!checked);
                            showToast(result.getMsg());
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cycle_manager);
    }
}
