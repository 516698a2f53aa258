/*
 * Lists coupon codes with a checkbox per row and records the checked ones in checkedCodes, keyed
 * by row position with the code as value. getCheckedCodes returns that map itself, so callers see
 * it change as boxes are ticked.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.util.AdapterViewHolder;

import java.util.HashMap;
import java.util.Map;

public class CouponRevokeAdapter extends BaseLayoutAdapter<String> {


    private Map<Integer, String> checkedCodes = new HashMap<>();

    public CouponRevokeAdapter(Context context) {
        super(context, R.layout.item_group_coupons_revoke);
    }

    public Map<Integer, String> getCheckedCodes() {
        return checkedCodes;
    }

    @Override
    public void bindHolder(AdapterViewHolder holder, final String item, final int i) {
        holder.setText(R.id.tv_code, item);
        CheckBox box = (CheckBox) holder.getView(R.id.cb_selected);
        // The old listener is detached before setChecked so that restoring a recycled row's state
        // does not fire the previous row's listener and alter the map.
        box.setOnCheckedChangeListener(null);
        if (checkedCodes.size() > 0 && checkedCodes.containsKey(i)) {
            box.setChecked(true);
        } else {
            box.setChecked(false);
        }
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedCodes.put(i, item);
                } else {
                    checkedCodes.remove(i);
                }
            }
        });
    }
}
