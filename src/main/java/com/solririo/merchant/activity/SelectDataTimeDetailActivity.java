/*
 * Lets the user tick days for a repeat rule, either weekdays or days of the month, and returns the
 * ticked days as a comma-separated string. The caller's repeatStyle picks the set: 2 builds seven
 * weekday entries numbered 1 to 7, and any other value builds month days 1 to 31. The caller's
 * repeatDate pre-ticks the entries whose numbers it lists. Tapping a cell or the select-all icon
 * changes checked flags in the dates list the adapter shows, and updateCheckAll keeps allChecked
 * and the icon in step. The confirm button joins the ticked numbers back into a string for the
 * result.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.WeekDayAdapter;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.pojo.dto.SelectdatetimeBean;

import java.util.ArrayList;
import java.util.List;

public class SelectDataTimeDetailActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.gridview_week)
    private GridView gridView;
    @ViewInject(R.id.ll_selectAll)
    private LinearLayout selectAllLayout;
    @ViewInject(R.id.iv_checkAll)
    private ImageView checkAllImage;

    private ArrayList<SelectdatetimeBean> dates;
    private WeekDayAdapter adapter;
    private int repeatStyle;
    private String repeatDate = "";
    /**
     * Read by the select-all handler to decide which way to flip. Only updateCheckAll and that
     * handler set it.
     */
    private boolean allChecked;//所有日期是否选中

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the base class's onBackClick and is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops at the first unticked entry, shows the empty icon and clears allChecked. Only when
     * every entry is ticked, or the list is empty, does it show the ticked icon and set
     * allChecked.
     */
    private void updateCheckAll(List<SelectdatetimeBean> dates) {
        for (int i = 0; i < dates.size(); i++) {
            SelectdatetimeBean selectdatetimeBean = dates.get(i);
            if (!selectdatetimeBean.isChecked()) {
                checkAllImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_uncheck_60));
                allChecked = false;
                return;
            }
        }
        checkAllImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_check_60));
        allChecked = true;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onBackPressed() {
        // Result code 0 equals RESULT_CANCELED, which SelectDataTimeTypeActivity skips, so its
        // earlier days stay.
        setResult(0);
        super.onBackPressed();
    }

    private void setupViews() {
        // The select-all row is shown only for style 1, the month-day grid.
        if (repeatStyle == 1) {
            selectAllLayout.setVisibility(View.VISIBLE);
        } else {
            selectAllLayout.setVisibility(View.GONE);
        }
        checkAllImage.setOnClickListener(this);
    }

    private void initDates() {
        dates = new ArrayList<>();
        if (repeatStyle == 2) {
            SelectdatetimeBean date1 = new SelectdatetimeBean(false, 1, "星期一");
            SelectdatetimeBean date2 = new SelectdatetimeBean(false, 2, "星期二");
            SelectdatetimeBean date3 = new SelectdatetimeBean(false, 3, "星期三");
            SelectdatetimeBean date4 = new SelectdatetimeBean(false, 4, "星期四");
            SelectdatetimeBean date5 = new SelectdatetimeBean(false, 5, "星期五");
            SelectdatetimeBean date6 = new SelectdatetimeBean(false, 6, "星期六");
            SelectdatetimeBean date7 = new SelectdatetimeBean(false, 7, "星期日");
            dates.add(date1);
            dates.add(date2);
            dates.add(date3);
            dates.add(date4);
            dates.add(date5);
            dates.add(date6);
            dates.add(date7);
        } else {
            // Month mode: 31 entries whose number and label are both the day, from 1 to 31.
            for (int i = 1; i < 32; i++) {
                SelectdatetimeBean date = new SelectdatetimeBean(false, i, i + "");
                dates.add(date);
            }
        }
        // A null or empty repeatDate leaves every entry unticked. Each comma-separated piece must
        // parse as an integer, or parseInt throws.
        if (!TextUtils.isEmpty(repeatDate)) {
            // A single value such as "5" becomes "5,". split drops the trailing empty piece, so
            // the result is just "5".
            if (!repeatDate.contains(",")) {
                repeatDate += ",";
            }
            String[] split = repeatDate.split(",");
            for (int i = 0; i < split.length; i++) {
                int temp = Integer.parseInt(split[i]);
                for (int j = 0; j < dates.size(); j++) {
                    // A number with no matching entry, such as 9 in week mode, ticks nothing.
                    if (temp == dates.get(j).getPosition()) {
                        dates.get(j).setChecked(true);
                    }
                }
            }
        }

    }

    @Override
    protected void initData() {
        ViewUtils.inject(this);
        setTitleText("重复模式设置");
        setRightText("确定", 0);

        repeatDate = getIntent().getStringExtra("repeatDate");
        repeatStyle = getIntent().getIntExtra("repeatStyle", 0);
        setupViews();
        initDates();
        adapter = new WeekDayAdapter(this, dates, repeatStyle);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Month days are laid out in seven columns and weekdays in one. The select-all icon state
        // is computed only in month mode.
        if (repeatStyle == 1) {
            gridView.setNumColumns(7);
            updateCheckAll(adapter.getList());
        } else {
            gridView.setNumColumns(1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_checkAll:
                // Sets every entry to the opposite of the all-ticked state. After a partial
                // selection allChecked is false, so one tap ticks everything.
                if (allChecked) {
                    allChecked = false;
                    for (int i = 0; i < dates.size(); i++) {
                        dates.get(i).setChecked(allChecked);
                        checkAllImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_uncheck_60));
                    }
                } else {
                    allChecked = true;
                    for (int i = 0; i < dates.size(); i++) {
                        dates.get(i).setChecked(allChecked);
                        checkAllImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_check_60));
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onRightClick() {
        // Rebuilds the string from scratch in list order. Ticking 3 and then 1 gives "1,3,", and
        // the trailing comma is cut to give "1,3". With nothing ticked the result is "".
        repeatDate = "";
        for (int i = 0; i < dates.size(); i++) {
            SelectdatetimeBean date = dates.get(i);
            if (date.isChecked()) {
                repeatDate += date.getPosition() + ",";
            }
        }
        if (!TextUtils.isEmpty(repeatDate) && ",".equals(repeatDate.substring(repeatDate.length() - 1))) {
            repeatDate = repeatDate.substring(0, repeatDate.length() - 1);
        }
        Intent intent = new Intent();
        intent.putExtra("repeatDate", repeatDate);
        intent.putExtra("repeatStyle", repeatStyle);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_data_time_detail);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles only the tapped entry, then recomputes allChecked so the select-all icon
        // follows.
        if (adapter.getList().get(position).isChecked()) {
            adapter.getList().get(position).setChecked(false);
        } else {
            adapter.getList().get(position).setChecked(true);
        }
        updateCheckAll(adapter.getList());
        adapter.notifyDataSetChanged();
    }
}
