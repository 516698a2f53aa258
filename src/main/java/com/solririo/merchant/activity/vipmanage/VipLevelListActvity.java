/*
 * Shows the member levels fetched by VipRequests.queryVipLevels. When a row is tapped, it returns
 * that level's id and name to the caller as a RESULT_OK result and closes. AddVipActivity opens it
 * with request code 5 and reads the level_id and level_name extras. The list reloads on every
 * onResume and on retry, refilling the adapter's backing list in place.
 */
package com.solririo.merchant.activity.vipmanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.VipRequests;
import com.solririo.merchant.api.result.VipLevelListResult;
import com.solririo.merchant.adapter.vip.VipLevelAdapter;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.pojo.VipLevelBean;

import java.util.ArrayList;
import java.util.List;

public class VipLevelListActvity extends BaseActivity2 {

    private XRecyclerView levelRecycler;
    /**
     * This list is shared with the adapter, so it is cleared and refilled rather than replaced.
     * Click positions index straight into it.
     */
    private List<VipLevelBean> levelList;
    private VipLevelAdapter levelAdapter;
    private void initRecycler() {
        levelRecycler = (XRecyclerView) findViewById(R.id.xrv);
        levelRecycler.setLayoutManager(new LinearLayoutManager(this));
        levelList = new ArrayList<>();
        levelAdapter = new VipLevelAdapter(this,levelList);
        levelAdapter.setOnItemClickListener(new BaseHolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // These extra keys must match what AddVipActivity.onActivityResult reads.
                intent.putExtra("level_id", levelList.get(position).getId());
                intent.putExtra("level_name", levelList.get(position).getLevelName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        levelRecycler.setAdapter(levelAdapter);
    }

    @Override
    protected void onInitViews() {
        initRecycler();
    }

    @Override
    public void onRetry() {
        loadLevels();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_level_list_actvity);
        setTitleText("会员列表");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLevels();
    }

    private void loadLevels(){
        VipRequests.queryVipLevels(this, new ResultCallback<VipLevelListResult>() {
            @Override
            public void accept(VipLevelListResult data, int sequence) {
                if (data.isOK()) {
                    // A successful empty reply clears the rows and shows the empty view. A failed
                    // reply leaves the current rows untouched.
                    if (data.getData().size() == 0) {
                        levelList.clear();
                        levelAdapter.notifyDataSetChanged();
                        ListViewUtils.showEmptyView(getSelf(), levelRecycler);
                    }else {
                        levelList.clear();
                        levelList.addAll(data.getData());
                        levelAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
