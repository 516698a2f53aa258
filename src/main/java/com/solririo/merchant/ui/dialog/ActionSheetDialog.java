/*
 * Shows a bottom sheet with up to three text options; a tap calls onCameraSelected, onAlbumSelected
 * or onCancelSelected on
 * a LifecycleListener and then closes. The listener defaults to the context when the context
 * implements the interface, and setListener can replace it later. The constructor copies the three
 * texts from the array before the layout is inflated, and a null or empty text hides its row. show
 * is overridden so that every display uses the full screen width and the bottom slide animation.
 */
package com.solririo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.callback2.LifecycleListener;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {

    private String firstText;
    private String secondText;
    private String thirdText;
    private LifecycleListener listener;
    Context context;

    /**
     * setItems must run before initViews, because initViews sets each row's visibility from the
     * stored texts.
     */
    public ActionSheetDialog(Context context, String[] texts) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        if (context instanceof LifecycleListener) {
            listener = (LifecycleListener) context;
        }
        setItems(texts);
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.popupwindow_common);
        TextView first = (TextView) findViewById(R.id.popupwindow_tv_first);
        TextView seconde = (TextView) findViewById(R.id.popupwindow_tv_seconde);
        TextView third = (TextView) findViewById(R.id.popupwindow_tv_third);
        findViewById(R.id.v_cancel).setOnClickListener(this);
        // A null or empty text hides the row with GONE, so the remaining rows close up with no
        // gap.
        if (firstText != null && !"".equals(firstText)) {
            first.setText(firstText);
        } else {
            first.setVisibility(View.GONE);
        }
        if (secondText != null && !"".equals(secondText)) {
            seconde.setText(secondText);
        } else {
            seconde.setVisibility(View.GONE);
        }

        if (thirdText != null && !"".equals(thirdText)) {
            third.setText(thirdText);
        } else {
            third.setVisibility(View.GONE);
        }
        first.setOnClickListener(this);
        seconde.setOnClickListener(this);
        third.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Replaces any listener taken from the context, and a call made after the dialog shows applies
     * to later taps.
     */
    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    /**
     * Reads indexes 0 to 2 only, so the array needs at least three elements or
     * ArrayIndexOutOfBoundsException is thrown; any extra elements are ignored.
     */
    public void setItems(String[] texts) {
        this.firstText = texts[0];
        this.secondText = texts[1];
        this.thirdText = texts[2];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupwindow_tv_first:
                if (listener != null) {
                    listener.onCameraSelected();
                }
                break;

            case R.id.popupwindow_tv_seconde:
                if (listener != null) {
                    listener.onAlbumSelected();
                }
                break;
            case R.id.popupwindow_tv_third:
                if (listener != null) {
                    listener.onCancelSelected();
                }
                break;
        }

        // Every tap, including v_cancel, ends by cancelling the dialog.
        cancel();
    }

    /*显示整个dialog*/
    @Override
    public void show() {
        // Attributes are applied after super.show, so each show resets the width to the screen
        // width.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = BasicApplication.getScreenWidth();
        getWindow().setWindowAnimations(R.style.from_the_bottom_up);
        getWindow().setAttributes(lp);

    }

}
