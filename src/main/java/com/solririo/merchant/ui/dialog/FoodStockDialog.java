/*
 * Shows a bottom sheet with two stock states for a hosting context that implements StateListener.
 * It reports the choice through onStateOn or onStateOff and then closes. show checks for the
 * interface before building the dialog, so the cast in the constructor holds on that path. Mode 1
 * only changes two label texts; the two choice layouts and their callbacks stay the same.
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
import com.solririo.merchant.callback2.StateListener;

public class FoodStockDialog extends Dialog implements View.OnClickListener {
    StateListener listener;
    private LinearLayout haveStockLayout;
    private LinearLayout noStockLayout;
    private TextView monthView;
    private TextView weeklyView;
    private TextView cancelView;
    private int mode;

    /**
     * Casts the context to StateListener, which throws ClassCastException if a caller skips show
     * and passes some other context.
     */
    public FoodStockDialog(@NonNull Context context, int mode) {
        super(context, R.style.agreemdialog);
        this.listener = ((StateListener) context);
        this.mode = mode;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.popupwindow_foodstock);
        haveStockLayout = (LinearLayout) findViewById(R.id.mll_haveStock);
        noStockLayout = (LinearLayout) findViewById(R.id.mll_noStock);
        monthView = (TextView) findViewById(R.id.mTv_month);
        weeklyView = (TextView) findViewById(R.id.mTv_weekly);
        cancelView = (TextView) findViewById(R.id.mtv_cancle);
        // Kept as a local because it is only needed to attach the click listener that closes the
        // sheet when the empty area is tapped.
        View emptyView = findViewById(R.id.view_enpty);
        haveStockLayout.setOnClickListener(this);
        noStockLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        // In mode 1 the texts become monthly and weekly; other modes keep the layout's labels.
        if (mode == 1) {
            monthView.setText("每月");
            weeklyView.setText("每周");
        }

    }


    /**
     * Shows nothing, without any error, when the context is not a StateListener.
     */
    public static void show(Context context, int mode) {
        if (context instanceof StateListener) {
            FoodStockDialog popupWindow = new FoodStockDialog(context, mode);
            WindowManager.LayoutParams attrs = popupWindow.getWindow().getAttributes();
            popupWindow.getWindow().setWindowAnimations(R.style.from_the_bottom_up);
            attrs.width = BasicApplication.getScreenWidth();
            popupWindow.getWindow().setAttributes(attrs);
            popupWindow.show();
        }
    }


    @Override
    public void onClick(View view) {
        // Only the two stock layouts report a state; cancel, the empty area and any other id close
        // the sheet without a callback.
        switch (view.getId()) {
            case R.id.mll_haveStock:
                if (listener != null) {
                    listener.onStateOn();
                }
                cancel();
                break;
            case R.id.mll_noStock:
                if (listener != null) {
                    listener.onStateOff();
                }
                cancel();
                break;
            case R.id.mtv_cancle:
            case R.id.view_enpty:
                cancel();
                break;

            default:
                cancel();
                break;
        }
    }


}
