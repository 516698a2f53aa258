/*
 * Lists staff position roles and returns the one tapped to the caller. The id of the currently
 * held position arrives as the "positionId" intent extra and is passed to the adapter. The list is
 * filled by one paged server request. Tapping a row puts that role bean in the result under
 * "position_infos" with result code 35 and finishes.
 */
package com.solririo.merchant.activity.staffmanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.staff.StaffPositionSelectAdapter;
import com.solririo.merchant.api.request.StaffRequests;
import com.solririo.merchant.api.result.StaffPositionInfosResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.StaffPositionInfosBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择员工职级
 */

public class SelectStaffPositionActivity extends BaseActivity2 {
    /**
     * Stays 0 when the launching intent carries no "positionId" extra.
     */
    private int selectedId = 0;

    /**
     * Page number sent with each request, from 0 as in the staff lists; nothing here moves it.
     */
    private int pageIndex = 0;
    private boolean loading;

    private StaffPositionSelectAdapter adapter;
    private RecyclerView recyclerView;

    private List<StaffPositionInfosBean.RoleListBean> roleList;

    @Override
    protected void onInitViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        roleList = new ArrayList<>();
        adapter = new StaffPositionSelectAdapter(this, roleList);
        adapter.setSelectedId(selectedId);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseHolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("position_infos",roleList.get(position));
                intent.putExtras(bundle);
                setResult(35,intent);
                finish();
            }
        });
        loadPositions();
    }

    /**
     * Requests page pageIndex with 20 items per page plus the constant 2. Successful results are
     * appended to roleList rather than replacing it, and the server message is toasted either way.
     */
    private void loadPositions(){
        StaffRequests.queryStaffPositions(this, pageIndex, 20, 2, new ResultCallback<StaffPositionInfosResult>() {
            @Override
            public void accept(StaffPositionInfosResult staffListResult,int tag) {
                if(staffListResult.isOK()){
                    roleList.addAll(staffListResult.getData().getRoleList());
                    adapter.notifyDataSetChanged();
                    loading = false;
                }
                showShortToast(staffListResult.getMsg());
            }
        });
    }
    @Override
    public void onRetry() {
        loadPositions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView so selectedId is already set when the adapter is created in
        // onInitViews.
        if (getIntent() != null && getIntent().hasExtra("positionId"))
            selectedId = getIntent().getIntExtra("positionId", 0);
        setContentView(R.layout.activity_select_staff_position);
        setTitleText("选择职级");
    }

}
