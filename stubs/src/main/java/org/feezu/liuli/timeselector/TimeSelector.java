// Stand-in for the app's fork of TimeSelector (org.feezu.liuli.timeselector): a bottom dialog with year, month and
// (in YMD mode) day wheels limited to the range [startDate, endDate] ("yyyy-MM-dd HH:mm"); the confirm button hands
// the picked date to the ResultHandler.
package org.feezu.liuli.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeSelector {

    public interface ResultHandler {
        void handle(Date date);
    }

    public enum MODE {
        YM, YMD
    }

    private static final String FORMAT_STR = "yyyy-MM-dd HH:mm";
    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance(), selected = Calendar.getInstance();
    private MODE mode = MODE.YMD;
    private boolean loop = true, cancelable;
    private String nextBtTip = "确定";
    private Integer themeColor;
    private DialogInterface.OnDismissListener dismissListener;
    private NumberPicker yearPicker, monthPicker, dayPicker;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        parse(startDate, start);
        parse(endDate, end);
        selected.setTime(start.getTime());
    }

    private static void parse(String text, Calendar into) {
        try {
            if (text != null) {
                into.setTime(new SimpleDateFormat(FORMAT_STR).parse(text));
            }
        } catch (ParseException e) {
            // keeps the calendar's time
        }
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setNextBtTip(String tip) {
        nextBtTip = tip;
    }

    public void setThemeColor(int color) {
        themeColor = color;
    }

    /** the date shown first, "yyyy-MM-dd HH:mm" */
    public void setSelectedTime(String time) {
        parse(time, selected);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        if (!start.before(end)) {
            Toast.makeText(context, "start>end", Toast.LENGTH_LONG).show();
            return;
        }
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(dismissListener);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button("取消");
        TextView confirm = button(nextBtTip);
        if (themeColor != null) {
            confirm.setTextColor(themeColor);
        }
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        yearPicker = picker(wheels);
        monthPicker = picker(wheels);
        dayPicker = picker(wheels);
        dayPicker.setVisibility(mode == MODE.YMD ? View.VISIBLE : View.GONE);
        root.addView(wheels);
        yearPicker.setMinValue(start.get(Calendar.YEAR));
        yearPicker.setMaxValue(end.get(Calendar.YEAR));
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int day = dayPicker.getValue();
                selected.set(Calendar.DAY_OF_MONTH, 1);
                selected.set(Calendar.YEAR, yearPicker.getValue());
                selected.set(Calendar.MONTH, monthPicker.getValue() - 1);
                selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                refresh();
            }
        };
        yearPicker.setOnValueChangedListener(change);
        monthPicker.setOnValueChangedListener(change);
        dayPicker.setOnValueChangedListener(change);
        refresh();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE.YM) {
                    selected.set(Calendar.DAY_OF_MONTH, 1);
                }
                handler.handle(selected.getTime());
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    // keeps the selection inside the range and sets each wheel's bounds for the selected year and month
    private void refresh() {
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
        int y = selected.get(Calendar.YEAR), m = selected.get(Calendar.MONTH) + 1;
        boolean firstYear = y == start.get(Calendar.YEAR), lastYear = y == end.get(Calendar.YEAR);
        monthPicker.setMinValue(firstYear ? start.get(Calendar.MONTH) + 1 : 1);
        monthPicker.setMaxValue(lastYear ? end.get(Calendar.MONTH) + 1 : 12);
        boolean firstMonth = firstYear && m == start.get(Calendar.MONTH) + 1;
        boolean lastMonth = lastYear && m == end.get(Calendar.MONTH) + 1;
        dayPicker.setMinValue(firstMonth ? start.get(Calendar.DAY_OF_MONTH) : 1);
        dayPicker.setMaxValue(lastMonth ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH));
        yearPicker.setValue(y);
        monthPicker.setValue(m);
        dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
        yearPicker.setWrapSelectorWheel(loop);
        monthPicker.setWrapSelectorWheel(loop);
        dayPicker.setWrapSelectorWheel(loop);
    }

    private TextView button(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 30, 0, 30);
        return view;
    }

    private NumberPicker picker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
