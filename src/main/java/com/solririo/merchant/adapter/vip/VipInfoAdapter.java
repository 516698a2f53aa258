/*
 * Shows members with name, phone, balance and sex, each row with a recharge button that opens
 * VipRechargeActivity for that member. Each bind stores the row position in the button's tag. The
 * adapter's single onClick uses that tag to pick the bean, and passes it on together with the flag
 * set through setSelectedFlag.
 */
package com.solririo.merchant.adapter.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.activity.vipmanage.VipRechargeActivity;
import com.solririo.merchant.pojo.VipInfoBean;

import java.text.NumberFormat;
import java.util.List;

public class VipInfoAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Activity activity;
    private List<VipInfoBean> vipInfos;
    /**
     * This stays 0 until setSelectedFlag is called. It is read when a button is clicked, not when
     * rows are bound.
     */
    private int selectedFlag;

    public VipInfoAdapter(List<VipInfoBean> vipInfos, Activity activity) {
        this.vipInfos = vipInfos;
        this.activity = activity;
    }



    public void setSelectedFlag(int selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    @Override
    public int getItemCount() {
        return vipInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        VipInfoViewHolder holder = (VipInfoViewHolder) viewHolder;
        holder.rechargeButton.setTag(i);
        holder.rechargeButton.setOnClickListener(this);
        holder.nameView.setText(vipInfos.get(i).getName());
        // Grouping is turned off so balances print without separators. For example, 12345.5 shows
        // as "¥12345.5" even in locales that would otherwise add a thousands separator.
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        holder.mobileView.setText(vipInfos.get(i).getMobile());
        holder.moneyView.setText("¥" + format.format(vipInfos.get(i).getMoney()));
        holder.sexView.setText(vipInfos.get(i).getSexFormate());
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VipRechargeActivity.class);
        Bundle bundle = new Bundle();
        // The bean goes in as a Serializable under "vip infos" and the flag under "Flag"; the
        // receiving activity has to read these exact keys.
        bundle.putSerializable("vip infos", vipInfos.get((int) v.getTag()));
        bundle.putInt("Flag", selectedFlag);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without a parent, so layout parameters declared on the layout's root
        // are not applied against the RecyclerView.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_smartrecycler_vip, null);
        return new VipInfoViewHolder(view);
    }

    /**
     * The holder looks up the row's views once, so binding does not search the hierarchy each
     * time.
     */
    static class VipInfoViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView mobileView;
        TextView moneyView;
        TextView sexView;
        Button rechargeButton;

        VipInfoViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.mobileView = (TextView) itemView.findViewById(R.id.tv_mobile);
            this.moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            this.sexView = (TextView) itemView.findViewById(R.id.tv_sex);
            this.rechargeButton = (Button) itemView.findViewById(R.id.btn_recharge);
        }
    }
}
