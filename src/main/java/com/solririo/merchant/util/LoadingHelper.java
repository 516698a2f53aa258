/*
 * Keeps one shared loading dialog in a static field. showLoading dismisses any earlier dialog,
 * then shows a new one with its frame animation started and a fixed label. hideLoading dismisses
 * the dialog and clears the field. It also stops loadingAnimation and hides loadingLayout when
 * they are set.
 */
package com.solririo.merchant.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.solririo.merchant.R;
import com.solririo.merchant.ui.LoadingDialog;

public class LoadingHelper {
    private static AnimationDrawable loadingAnimation;
    private static LinearLayout loadingLayout;
    private static LoadingDialog loadingDialog;

    public static LoadingDialog showLoading(final Context context) {
        if(null!=loadingDialog) {
            try {
                // Dismissing a dialog whose window is already gone can throw. The exception is
                // only printed, so a new dialog still opens.
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        // The cast needs the progress image's background to be an AnimationDrawable.
        AnimationDrawable animation = (AnimationDrawable) loadingDialog
				.getProgressImage().getBackground();
        animation.start();
        loadingDialog.getProgressText().setText(R.string.pull_to_refresh_refreshing_label);
        // Touches outside the dialog do not cancel it.
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    public static void hideLoading() {
        try {
            if(null!=loadingDialog){
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            if(null!=loadingAnimation){
                loadingAnimation.stop();
            }

            if(null!=loadingLayout){
                loadingLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showUploading(int percent) {
        if (loadingDialog != null) {
            // Only the label changes, and only while a dialog exists.
            loadingDialog.getProgressText().setText("正在上传");
        }
    }
}
