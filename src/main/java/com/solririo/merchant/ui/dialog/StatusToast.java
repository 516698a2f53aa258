/*
 * Shows a long toast in the center of the screen, built from one inflated toast_account_view
 * layout whose message and optional icon are updated before each toast. Every toast reuses that
 * same view, so each call changes the shared view's text and icon.
 */
package com.solririo.merchant.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;

public class StatusToast {

    private TextView messageView;
    private Context context;
    private View view;
    private ImageView iconView;

    public StatusToast(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.toast_account_view, null);
        messageView = (TextView) view.findViewById(R.id.message);
        iconView = (ImageView) view.findViewById(R.id.imageView);

        this.context = context;
    }


    public void showToast(String message, int resId) {

        messageView.setText(message);
        // A positive resId sets the icon and shows it; zero or a negative value hides it.
        if (resId > 0) {
            iconView.setImageResource(resId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }


        // A new Toast is created on each call, but every one of them is given the same view.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();

    }
}
