/*
 * Filters the member list by member level, using a horizontal row of level chips. On attach it
 * inflates the header, binds an adapter to sourceList and asks the server for the levels. The
 * reply fills that list with an extra "all" entry first. Choosing a chip stores its level id,
 * resets the fragment to page 0 and reloads.
 */
package com.solririo.merchant.fragment.vip;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.vip.VipSourceAdapter;
import com.solririo.merchant.api.request.VipRequests;
import com.solririo.merchant.api.result.VipLevelListResult;
import com.solririo.merchant.api.result.VipSourceBean;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.VipLevelBean;

import java.util.ArrayList;
import java.util.List;

public class VipLevelFilterTab implements VipFilterTab {

    private VipListFragment fragment;
    private VipSourceAdapter sourceAdapter;

    /**
     * Shared with the adapter, which is built on this same list; changes here show up after
     * notifyDataSetChanged.
     */
    private List<VipSourceBean> sourceList = new ArrayList<>();
    /**
     * Null means no level filter; it stays null until a chip is chosen, and it is null again for
     * the "all" entry.
     */
    private Integer selectedType = null;

    @Override
    public void loadData() {
        // Source type 0 with the chosen level id.
        fragment.loadVipInfos(0, selectedType, null, null, null);
    }

    @Override
    public void attach(View view, VipListFragment fragment) {
        this.fragment = fragment;
        ViewStub stub = view.findViewById(R.id.vs_state_container);
        stub.setLayoutResource(R.layout.item_head_smartrecycler_vip);

        View headView = stub.inflate();
        RecyclerView recyclerView = headView.findViewById(R.id.rv_vip_source);

        sourceAdapter = new VipSourceAdapter(sourceList);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()
                , LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(sourceAdapter);

        sourceAdapter.setListener(new VipSourceAdapter.OnSourceSelectedListener() {
            @Override
            public void onSourceSelected(int pos) {
                // Page 0 first, so the reload replaces the list instead of appending to it.
                fragment.setPageNum(0);
                // pos is an index into sourceList; the entry's type holds the level id, which is
                // null for the "all" entry.
                selectedType = sourceList.get(pos).getType();
                loadData();
            }
        });

        loadLevels();
    }


    /**
     * Each call appends to sourceList without clearing it. A failed result adds nothing, so the
     * row stays empty.
     */
    public void loadLevels() {
        VipRequests.queryVipLevels(fragment.getContext(), new ResultCallback<VipLevelListResult>() {
            @Override
            public void accept(VipLevelListResult result, int postId) {
                if (result.isOK()) {
                    //添加一个默认的全部
                    sourceList.add(new VipSourceBean(null, "全部"));

                    for (VipLevelBean bean : result.getData()) {
                        sourceList.add(new VipSourceBean(bean.getId(), bean.getLevelName()));
                    }

                    sourceAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
