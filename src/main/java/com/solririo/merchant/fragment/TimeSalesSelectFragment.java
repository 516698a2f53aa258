/*
 * Shows a grid of time slots for a time-limited promotion and lets the user switch each slot on or
 * off. The selection is stored in each TimeSalesBean of the list passed to newInstance, so the
 * caller reads the result from its own list. The optional listener is told after every tap.
 * TimeAdapter draws each cell from the bean's flag, and onItemClick restyles the tapped cell
 * directly, using the same two looks.
 */
package com.solririo.merchant.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.pojo.dto.TimeSalesBean;

import java.util.ArrayList;

public class TimeSalesSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.mgridview)
    private GridView gridView;
    /**
     * The caller's list object itself is kept, not a copy, so selection changes made here are seen
     * by the caller.
     */
    ArrayList<TimeSalesBean> timeList;

    private OnTimeSelectListener listener;

    /**
     * The list and listener are kept in fields, and the arguments Bundle stays empty.
     */
    public static TimeSalesSelectFragment newInstance(ArrayList<TimeSalesBean> timeList, OnTimeSelectListener listener) {
        Bundle args = new Bundle();
        TimeSalesSelectFragment fragment = new TimeSalesSelectFragment();
        fragment.timeList = timeList;
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "F限时促销活动选择时间";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_select_timesales;
    }

    @Override
    protected void initData() {
        gridView.setAdapter(new TimeAdapter());
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onRetry() {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell is restyled directly, without redrawing the grid. Both branches must
        // keep the same drawables and colors as getView, or the cell will change look once it is
        // recycled.
        if (timeList.get(position).isSelect()) {
            view.findViewById(R.id.mtv_times).setBackgroundResource(R.drawable.shape_timesaletag);
            ((TextView) view.findViewById(R.id.mtv_times)).setTextColor(ContextCompat.getColor(context,R.color.font_222222));
            this.timeList.get(position).setSelect(false);
        } else {
            view.findViewById(R.id.mtv_times).setBackgroundResource(R.drawable.shape_blue_button);
            ((TextView) view.findViewById(R.id.mtv_times)).setTextColor(ContextCompat.getColor(context,R.color.white));
            this.timeList.get(position).setSelect(true);
        }
        // The listener is told after the bean's flag has changed, so it sees the new selection.
        if (listener != null) {
            listener.onSelectChanged();
        }
    }

    /**
     * Caches the cell's text view so recycled cells skip the findViewById call.
     */
    class TimeHolder {
        public TextView tvTimes;
    }

    class TimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With no list given, the grid shows no cells instead of failing.
            return timeList == null ? 0 : timeList.size();
        }

        @Override
        public Object getItem(int position) {
            return timeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused through the holder in their tag. Both the background and
            // the text color are set in either branch, so a reused cell never keeps the old slot's
            // look.
            TimeHolder holder;
            if (convertView == null) {
                holder = new TimeHolder();
                convertView = View.inflate(context, R.layout.item_select_time_grideview, null);
                holder.tvTimes = (TextView) convertView.findViewById(R.id.mtv_times);
                convertView.setTag(holder);
            } else {
                holder = (TimeHolder) convertView.getTag();
            }
            TimeSalesBean timeBean = timeList.get(position);
            holder.tvTimes.setText(timeBean.getTimehour());
            if (timeBean.isSelect()) {
                holder.tvTimes.setBackgroundResource(R.drawable.shape_blue_button);
                holder.tvTimes.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.tvTimes.setTextColor(ContextCompat.getColor(context, R.color.font_222222));
                holder.tvTimes.setBackgroundResource(R.drawable.shape_timesaletag);
            }
            return convertView;
        }

    }

    /**
     * Called after every tap that toggles a slot, with no arguments. The receiver reads the
     * selection from the shared list.
     */
    public interface OnTimeSelectListener {
        void onSelectChanged();
    }
}
