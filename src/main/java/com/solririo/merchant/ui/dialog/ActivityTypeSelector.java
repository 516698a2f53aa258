/*
 * Shows a full-width choice sheet that slides up from the bottom, with two options, and reports
 * the choice as a status code to the hosting context. The static show method checks that the
 * context implements StatusListener before it builds the dialog, so the cast in the constructor
 * holds on that path. Mode 1 relabels the two options as online and offline, and any other mode
 * keeps the layout's labels. Picking an option reports 1 or 2 and then cancels, while the cancel
 * text and the empty area only cancel.
 */
package com.solririo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.callback2.StatusListener;

public class ActivityTypeSelector extends Dialog implements View.OnClickListener {
    StatusListener listener;
    private LinearLayout container;
    private TextView monthView;
    private TextView weekView;
    private TextView cancelView;
    private View emptyView;
    private int mode;

    /**
     * Casts the context to StatusListener, so calling this constructor directly with a context
     * that does not implement it throws ClassCastException; show avoids this by testing first.
     */
    public ActivityTypeSelector(@NonNull Context context, int mode) {
        super(context, R.style.agreemdialog);
        this.listener = ((StatusListener) context);
        this.mode = mode;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.popupwindow_activitise_repeatstyle);
        container = (LinearLayout) findViewById(R.id.pop_repeat_container);
        monthView = (TextView) findViewById(R.id.pop_repeat_month_tv);
        weekView = (TextView) findViewById(R.id.pop_repeat_week_tv);
        cancelView = (TextView) findViewById(R.id.mtv_cancle);
        emptyView = findViewById(R.id.view_enpty);
        // Only the labels change in mode 1; the reported codes stay 1 and 2 either way, so callers
        // read the meaning of a code from the mode they passed.
        if (mode == 1) {
            monthView.setText("线上");
            weekView.setText("线下");
        }
        monthView.setOnClickListener(this);
        weekView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }


    /**
     * Does nothing when the context is not a StatusListener, so no dialog appears and no callback
     * fires. The width is set to the screen width from BasicApplication before show.
     */
    public static void show(Context context, int mode) {
        if (context instanceof StatusListener) {
            ActivityTypeSelector popupWindow = new ActivityTypeSelector(context, mode);
            WindowManager.LayoutParams attrs = popupWindow.getWindow().getAttributes();
            popupWindow.getWindow().setWindowAnimations(R.style.from_the_bottom_up);
            attrs.width = BasicApplication.getScreenWidth();
            popupWindow.getWindow().setAttributes(attrs);
            popupWindow.show();
        }
    }


    @Override
    public void onClick(View view) {
        // The listener is told before cancel runs, so the callback executes while the dialog is
        // still on screen.
        switch (view.getId()) {
            case R.id.pop_repeat_month_tv:
                if (listener != null) {
                    listener.onStatusChanged(1);
                }
                cancel();
                break;
            case R.id.pop_repeat_week_tv:
                if (listener != null) {
                    listener.onStatusChanged(2);
                }
                cancel();
                break;
            case R.id.mtv_cancle:
            case R.id.view_enpty:
                cancel();
                break;
            default:
                if (listener != null) {
                    listener.onStatusChanged(0);
                }
                cancel();
                break;
        }
    }
}
