/*
 * Filters the member list by member source, using a fixed row of chips. The header is inflated on
 * attach, and the chip list is filled locally with no server call. The chosen chip's position is
 * sent as the source type. Choosing a chip resets the fragment to page 0 and reloads.
 */
package com.solririo.merchant.fragment.vip;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.vip.VipSourceAdapter;
import com.solririo.merchant.api.result.VipSourceBean;

import java.util.ArrayList;
import java.util.List;

public class VipTypeFilterTab implements VipFilterTab {


    private VipSourceAdapter sourceAdapter;
    /**
     * Backs the adapter; sources holds the same entries before they are copied in.
     */
    private List<VipSourceBean> sourceList = new ArrayList<>();
    private List<VipSourceBean> sources;
    /**
     * Defaults to 0, the "all" entry, before any chip is chosen.
     */
    private int selectedType;
    private VipListFragment fragment;

    @Override
    public void loadData() {
        // Only the source type is sent; level, days and keyword are null.
        fragment.loadVipInfos(selectedType, null, null, null, null);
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
        // Fills the chips after the adapter is attached, so the notify below reaches the row.
        loadSources();
    }

    public void loadSources() {
        // Each entry's type equals its position, from 0 to 4, so a position can be sent as the
        // type. Reordering the entries would change which type a chip sends.
        sources = new ArrayList<>();
        sources.add(new VipSourceBean(0, "全部"));
        sources.add(new VipSourceBean(1, "微信会员"));
        sources.add(new VipSourceBean(2, "云铺会员"));
        sources.add(new VipSourceBean(3, "到店会员"));
        sources.add(new VipSourceBean(4, "其他"));

        sourceList.addAll(sources);

        sourceAdapter.notifyDataSetChanged();

        sourceAdapter.setListener(new VipSourceAdapter.OnSourceSelectedListener() {
            @Override
            public void onSourceSelected(int pos) {
                fragment.setPageNum(0);
                // The position is stored directly. For example, the third chip sends type 2, which
                // matches its own entry.
                selectedType = pos;
                loadData();
            }
        });
    }
}
