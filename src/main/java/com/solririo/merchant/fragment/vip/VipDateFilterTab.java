/*
 * Manages the registration-date filter header of the member list, where the user picks a start and
 * end day with a popup picker. A tap on either text field opens the popup, shows it preset to the
 * field's current day and records which field was tapped. The later date callback uses that
 * recorded id to decide which bound to update. Both bounds go to the shared list fragment as
 * formatted text through loadData. The fragment must be set by attach before any tap or load.
 */
package com.solririo.merchant.fragment.vip;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import com.solririo.merchant.R;
import com.solririo.merchant.ui.customview.DatePicker;
import com.solririo.merchant.ui.popup.DateTimePickerPopup;
import com.solririo.merchant.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VipDateFilterTab implements View.OnClickListener, VipFilterTab, DatePicker.DatePickerListener {
    private EditText startTimeView, endTimeView;
    /**
     * The formatted day texts last sent, or about to be sent, to the list query; the end may be
     * replaced by today's day when only a start is picked.
     */
    private String startDate, endDate;
    private long lastClickTime = 0;
    /**
     * Chosen bounds kept as Date values so each new pick can be checked against the other bound.
     */
    private Date startDateValue, endDateValue;
    private VipListFragment fragment;
    /**
     * Id of the field whose tap opened the popup; it is written in onClick and read later in
     * onDateSelected.
     */
    private int selectedViewId;
    private Date today;

    public VipDateFilterTab() {
        today = new Date();
    }

    /**
     * Presets the picker to the day already shown in the field; an empty field leaves the picker's
     * own default.
     */
    private void showDatePicker(DateTimePickerPopup dateTimePickerPopup, EditText view) {
        if (!TextUtils.isEmpty(view.getText())) {
            String strTime = view.getText().toString();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd");
            try {
                // DateFormat.parse reads from the start and does not need to reach the end of the
                // text, so the trailing character written by onDateSelected does not stop it. A
                // failed parse is only logged and the picker keeps its default.
                Date date = dateFormat.parse(strTime);
                dateTimePickerPopup.getPicker().setDate(date, null);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadData() {
        // Type 0, no level and no keyword, so only the two day texts narrow the query; the page
        // number is left as the caller set it.
        fragment.loadVipInfos(0, null, startDate, endDate, null);
    }

    @Override
    public void attach(View view, VipListFragment fragment) {
        this.fragment = fragment;

        // The header layout is inflated into the root view's stub, so each root view can take only
        // one tab's header.
        ViewStub stub = view.findViewById(R.id.vs_state_container);
        stub.setLayoutResource(R.layout.vip_head_regist_time);
        View headView = stub.inflate();

        startTimeView = headView.findViewById(R.id.tv_start_time);
        endTimeView = headView.findViewById(R.id.tv_end_time);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
    }

    @Override
    public void onDateSelected(Date date) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // Equal start and end days pass both checks, because after and before are strict. A
        // rejected pick returns early, so the field and the stored bound keep their previous
        // values.
        switch (selectedViewId) {
            case R.id.tv_start_time:
                if (endDateValue != null) {
                    if (date.after(endDateValue)) {
                        ToastUtils.getInstance().show("时间输入有误，开始时间不能大于结束时间。");
                        return;
                    }
                }
                startDateValue = date;

                startTimeView.setText(simpleDateFormat.format(date));
                break;
            case R.id.tv_end_time:
                if (startDateValue != null) {
                    if (date.before(startDateValue)) {
                        ToastUtils.getInstance().show("时间输入有误，开始时间不能大于结束时间。");
                        return;
                    }
                }
                endDateValue = date;
                endTimeView.setText(simpleDateFormat.format(date));
                break;
        }
        // Both texts are re-read from the fields, so a bound picked in an earlier callback is
        // still sent.
        startDate = startTimeView.getText().toString();
        endDate = endTimeView.getText().toString();

        // Only an end day: warn and do not load. Only a start day: the end becomes today's day in
        // the same format. Neither: nothing to load.
        if (TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            ToastUtils.getInstance().show("请输入开始时间，开始时间不能为空。");
            return;
        } else if (TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(startDate)) {
            //结束时间为空时，取到当前时间
            endDate = simpleDateFormat.format(new Date());
        } else if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            return;
        }

        // Page 0 makes the fragment's callback clear the list before adding results.
        fragment.setPageNum(0);
        loadData();
    }


    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();

        DateTimePickerPopup dateTimePickerPopup = new DateTimePickerPopup(view.getContext(), VipDateFilterTab.this);
        //1、限制选择的日期范围
        int minYear = calendar.get(Calendar.YEAR) - 70;
        switch (view.getId()) {
            case R.id.tv_start_time:
                dateTimePickerPopup.showForRange(minYear, calendar.get(Calendar.YEAR));
                break;
            case R.id.tv_end_time:
                dateTimePickerPopup.showForRange(minYear, calendar.get(Calendar.YEAR));
                break;
        }

        // The popup is already shown when it is preset here.
        showDatePicker(dateTimePickerPopup, (EditText) view);

        // Recorded last, so the date callback that follows the user's pick knows which field to
        // fill.
        selectedViewId = view.getId();
    }
}
