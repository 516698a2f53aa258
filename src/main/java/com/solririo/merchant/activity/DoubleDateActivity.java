/*
 * Lets the user pick a start and end date, either as year-month or as year-month-day, and returns
 * them as Date extras "start" and "end" with RESULT_OK. Tapping one side highlights it and opens a
 * TimeSelector dialog. The dialog's result goes to whichever side is highlighted, and the
 * highlight is then cleared. The title bar's 完成 button runs confirmSelection, which reads both
 * dates back from their displayed text and rejects a start later than the end.
 */
package com.solririo.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;

import org.feezu.liuli.timeselector.TimeSelector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择起止日期
 */
public class DoubleDateActivity extends BaseActivity2 {
    private Date leftDate;
    private Date rightDate;
    @ViewInject(R.id.tv_left_date)
    private TextView leftDateView;
    @ViewInject(R.id.tv_right_date)
    private TextView rightDateView;
    @ViewInject(R.id.v_left_line)
    private View leftLine;
    @ViewInject(R.id.v_right_line)
    private View rightLine;
    // 1: year-month, otherwise year-month-day
    private int dateType;
    /**
     * The minute-level format is used only to exchange time strings with TimeSelector. The other
     * two formats match what is shown to the user.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    private String formatDate(Date date) {
        if (dateType == 1) {
            return monthFormat.format(date);
        } else {
            return dayFormat.format(date);
        }
    }

    /**
     * The result goes back to whichever caller started it, so a Fragment caller gets it in its own
     * onActivityResult. Any caller that is neither an Activity nor a support Fragment causes a
     * RuntimeException.
     */
    public static void start(Object obj, int dateType, String title, Date startDate, Date endDate, int requestCode) {
        Context ctx = null;
        if (obj instanceof Activity) {
            ctx = (Activity) obj;
        } else if (obj instanceof Fragment) {
            ctx = ((Fragment) obj).getContext();
        } else {
            throw new RuntimeException("bad param");
        }
        Intent intent = new Intent(ctx, DoubleDateActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", dateType);
        intent.putExtra("start", startDate);
        intent.putExtra("end", endDate);
        if (obj instanceof Activity) {
            ((Activity) obj).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) obj).startActivityForResult(intent, requestCode);
        }
    }

    // side: -1 left, 1 right
    private void applyDate(Date date, int side) {
        // A null date is ignored, and any side other than -1 or 1 changes nothing.
        if (date == null) return;
        try {
            if (side == -1) {
                this.leftDateView.setText(formatDate(date));
                leftDate = date;
            } else if (side == 1) {
                this.rightDateView.setText(formatDate(date));
                rightDate = date;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selectable range runs from five years before the current minute up to the current
     * minute, so future dates cannot be picked.
     */
    private void openPicker(Date date) {
        Calendar calendar = Calendar.getInstance();
        String now = minuteFormat.format(calendar.getTime());
        calendar.add(Calendar.YEAR, -5);
        String begin = minuteFormat.format(calendar.getTime());
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(Date date) {
                // The side is chosen from the highlight set by onClick just before the picker
                // opened.
                applyDate(date, leftDateView.isSelected() ? -1 : 1);
                highlightSide(0);
            }
        }, begin, now);
        if (dateType == 1) {
            timeSelector.setMode(TimeSelector.MODE.YM);
        } else {
            timeSelector.setMode(TimeSelector.MODE.YMD);
        }
        timeSelector.setIsLoop(false);
        timeSelector.setNextBtTip("确定");
        timeSelector.setThemeColor(getResources().getColor(R.color.font_1c69d4));
        // Presets the dialog to the side's current date. Otherwise the dialog uses its own
        // default.
        if (date != null) {
            timeSelector.setSelectedTime(minuteFormat.format(date));
        }

        // Closing the dialog without picking also clears the highlight.
        timeSelector.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                highlightSide(0);
            }
        });
        timeSelector.show();
    }

    // side: -1 left, 1 right, 0 none
    private void highlightSide(int side) {
        // Each side's text and underline share one selected state; a side value of 0 clears both
        // sides.
        leftDateView.setSelected(side == -1);
        leftLine.setSelected(side == -1);
        rightDateView.setSelected(side == 1);
        rightLine.setSelected(side == 1);
    }

    private void confirmSelection() {
        if (leftDate == null) {
            showToast("请选择开始时间");
            return;
        } else if (rightDate == null) {
            showToast("请选择结束时间");
            return;
        } else {
            // Both dates are parsed again from the displayed text, which drops the time of day the
            // picker returned. In month mode the result becomes the first of the month at
            // midnight, and in day mode the same day at midnight.
            try {
                if (dateType == 1) {
                    leftDate = monthFormat.parse(leftDateView.getText().toString());
                    rightDate = monthFormat.parse(rightDateView.getText().toString());
                } else {
                    leftDate = dayFormat.parse(leftDateView.getText().toString());
                    rightDate = dayFormat.parse(rightDateView.getText().toString());

                }
            } catch (ParseException e) {
                showToast("时间格式错误");
                return;
            }
        }

        // after() is strict, so equal start and end dates are accepted.
        if (leftDate.after(rightDate)) {
            showToast("开始时间不能大于结束时间");
        } else {
            Intent intent = new Intent();
            intent.putExtra("start", leftDate);
            intent.putExtra("end", rightDate);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);
        // Hides the title-bar image and shows the 完成 text instead, which onRightClick answers.
        rightImage.setVisibility(View.GONE);
        setRightText("完成", -1);
        rightText2.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        setTitleText(title);
        leftDate = (Date) getIntent().getSerializableExtra("start");
        rightDate = (Date) getIntent().getSerializableExtra("end");
        // Read before the formatDate calls below, because they depend on it to choose month or day
        // display.
        dateType = getIntent().getIntExtra("type", 0);
        if (leftDate != null) {
            leftDateView.setText(formatDate(leftDate));
            // Goes through onClick, so a screen opened with a start date at once highlights the
            // left side and opens the picker there.
            leftDateView.performClick();
        }
        if (rightDate != null) {
            rightDateView.setText(formatDate(rightDate));
        }
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.include_simple_title_layout2;
    }

    @Override
    protected void onRightClick() {
        confirmSelection();
    }

    @Override
    public void onRetry() {

    }

    @Override
    @OnClick(value = {R.id.tv_left_date, R.id.tv_right_date, R.id.iv_clean})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_date:
                highlightSide(-1);
                openPicker(leftDate);
                break;
            case R.id.tv_right_date:
                highlightSide(1);
                openPicker(rightDate);
                break;
            case R.id.iv_clean:
                // Clears both the displayed text and the stored dates, so confirming next asks for
                // a start date again.
                leftDateView.setText("");
                rightDateView.setText("");
                leftDate = null;
                rightDate = null;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_double_date);
    }
}
