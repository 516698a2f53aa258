/*
 * Shows a centered popup with a message and an animated icon over a parent view, reusing one
 * PopupWindow built from the toast_account_view layout. The popup takes neither focus nor touches,
 * so the screen underneath keeps getting input while it is visible. show fills in the text and
 * icon on every call, and dismiss and isShowing both read the state of the same popup.
 */
package com.solririo.merchant.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solririo.merchant.R;

public class LoadingDialog {

    private TextView messageView;
    private PopupWindow popup;
    private AnimationDrawable animation;
    private ImageView iconView;

    public LoadingDialog(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.toast_account_view, null);
        messageView = (TextView) view.findViewById(R.id.message);
        iconView = (ImageView) view.findViewById(R.id.imageView);


        popup = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Setting a transparent background drawable makes the PopupWindow draw nothing around the
        // layout itself.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setTouchable(false);
        popup.setFocusable(false);
        popup.setOutsideTouchable(false);
    }


    public void dismiss() {
        // Checking isShowing first lets dismiss be called repeatedly, or before any show.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void show(View parentView, String message, int resId) {

        messageView.setText(message);
        // A positive resId replaces the icon image; zero or a negative value hides the icon.
        if (resId > 0) {
            iconView.setImageResource(resId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // The icon's drawable is cast to AnimationDrawable, so the image given by resId must be an
        // animation-list.
        animation = (AnimationDrawable) iconView.getDrawable();
        animation.start();

        popup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }
    
}
