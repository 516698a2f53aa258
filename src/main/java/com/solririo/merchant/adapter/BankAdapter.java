/*
 * Binds each Bank to a list row with its bank name and a check icon that shows only when the bank
 * is marked selected; the row layout comes from the constructor's layout id.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.pojo.Bank;
import com.solririo.merchant.util.AdapterViewHolder;

import java.util.List;

public class BankAdapter extends BaseLayoutAdapter<Bank>{

    public BankAdapter(Context context, List<Bank> data, int layoutID) {
        super(context, data, layoutID);
    }

	@Override
	public void bindHolder(AdapterViewHolder viewHolder, Bank item, int position) {
		if(item.isSelect()){
			viewHolder.findView(R.id.iv2).setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the icon's space, so titles stay aligned whether or not a row is
			// selected.
			viewHolder.findView(R.id.iv2).setVisibility(View.INVISIBLE);
		}
		viewHolder.setText(R.id.mtv_title, item.getBankName());
	}

}
