/*
 * Shows each area name in a checkbox row and checks only the row whose position equals
 * selectedIndex, which starts at 0, so the first row is checked until setSelectedIndex changes it.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.pojo.dto.ArearInfosDTO;
import com.solririo.merchant.util.AdapterViewHolder;

import java.util.List;

public class AreaAdapter extends BaseLayoutAdapter<ArearInfosDTO> {
    private int selectedIndex = 0;

    public AreaAdapter(Context mContext,
                       List<ArearInfosDTO> list) {
        super(mContext, list, R.layout.item_hor_table_area);
    }

    /**
     * Rebinds the whole list so the old row unchecks and the new one checks; an index outside the
     * list leaves no row checked.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public void bindHolder(AdapterViewHolder helper, ArearInfosDTO item, int pos) {
        CheckBox tvCheckBox = helper.getView(R.id.tv_text);
        String name = item.getName();
        // Names over 13 characters become their first 10 plus "...", so a 14-character name shows
        // as 13 characters, while names of 11 to 13 characters stay whole.
        if (name.length() > 13) {
            name = item.getName().substring(0, 10) + "...";
        }
        tvCheckBox.setText(name);
        if (selectedIndex == pos) {
            tvCheckBox.setChecked(true);
        } else {
            tvCheckBox.setChecked(false);
        }
    }
}
