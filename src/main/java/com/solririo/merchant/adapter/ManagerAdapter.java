/*
 * Binds shop management entries as rows with an icon, a name and an optional tip, coloring the tip
 * by whether it reports an open or connected state.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.pojo.ManagerBean;
import com.solririo.merchant.util.AdapterViewHolder;

import java.util.List;

/**
 * shop_manager
 */
public class ManagerAdapter extends BaseLayoutAdapter<ManagerBean> {
    public ManagerAdapter(Context context, List<ManagerBean> list) {
        super(context, list, R.layout.item_fg_main_manager);
    }

    @Override
    public void bindHolder(AdapterViewHolder helper, ManagerBean item, int pos) {
        helper.setImageResource(R.id.frag_shop_manager_iv, item.getImage());
        helper.setText(R.id.frag_shop_manager_name_tv, item.getName());
        TextView tipTv = helper.getView(R.id.frag_shop_manager_tip_tv);
        // An empty tip is made INVISIBLE rather than GONE, so the row keeps its space.
        if (TextUtils.isEmpty(item.getTips())) {
            tipTv.setVisibility(View.INVISIBLE);
        } else {
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(item.getTips());
        }
        // Only entries whose name contains "营业" or "打印" get a conditional color: green when the
        // tip is exactly "营业中" or contains "已连接", light grey otherwise, so a "打印" entry with tip
        // "未连接" turns grey. All other entries always show green.
        if (item.getName().contains("营业") || item.getName().contains("打印")) {
            if ("营业中".equals(item.getTips()) || !TextUtils.isEmpty(item.getTips()) && item.getTips().contains("已连接")) {
                tipTv.setTextColor(ContextCompat.getColor(context, R.color.font_65c327));
            } else {
                tipTv.setTextColor(ContextCompat.getColor(context, R.color.font_bebebe));
            }
        } else {
            tipTv.setTextColor(ContextCompat.getColor(context, R.color.font_65c327));
        }
    }
}
