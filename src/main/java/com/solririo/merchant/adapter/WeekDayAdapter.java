/*
 * Shows selectable week or day entries for a time-period picker, and the mode given at
 * construction picks the layout. In mode 2 a row shows the week section, with a check icon on
 * chosen items. Any other mode shows the day section and marks chosen items by text colour.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.pojo.dto.SelectdatetimeBean;
import com.solririo.merchant.util.AdapterViewHolder;

import java.util.List;

/**
 * 选择时间段 每周/日适配器
 */
public class WeekDayAdapter extends BaseLayoutAdapter<SelectdatetimeBean> {

    /**
     * Fixed at construction; only the value 2 is treated differently.
     */
    private int mode;


    public WeekDayAdapter(Context context, List<SelectdatetimeBean> items, int mode) {
        super(context, items, R.layout.item_select_week_date);
        this.mode = mode;
    }

    public List<SelectdatetimeBean> getList() {
        // Returns the base adapter's data list, whose items carry the checked flags the rows
        // display.
        return getData();
    }

    @Override
    public void bindHolder(AdapterViewHolder holder, SelectdatetimeBean item, int position) {
        if (mode == 2) {
            holder.setVisibility(R.id.ll_week, View.VISIBLE);
            holder.setVisibility(R.id.ll_days, View.GONE);
            holder.setText(R.id.tv_week, item.getDaysOrWeek());
            holder.setVisibility(R.id.iv_selet, item.isChecked() ? View.VISIBLE : View.GONE);

        } else {
            holder.setVisibility(R.id.ll_week, View.GONE);
            holder.setVisibility(R.id.ll_days, View.VISIBLE);
            holder.setText(R.id.tv_day, item.getDaysOrWeek());
            TextView textView = (TextView) holder.getView(R.id.tv_day);
            if (item.isChecked()) {
                // Checked days use the blue font colour and unchecked days the grey one.
                textView.setTextColor(context.getResources().getColor(R.color.font_1c69d4));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.font_bebebe));
            }
        }
    }
}
