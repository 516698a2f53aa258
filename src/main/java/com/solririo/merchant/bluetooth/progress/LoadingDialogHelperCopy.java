/*
 * Holds one static loading dialog. show creates it with the given Context if none exists, starts
 * its animation and sets the text. dismiss closes it and clears the reference, so a later show
 * starts from scratch.
 */
package com.solririo.merchant.bluetooth.progress;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.solririo.merchant.ui.LoadingDialog;

public class LoadingDialogHelperCopy {

    private static LoadingDialog dialog;
    private static LinearLayout loadingLayout;
    private static AnimationDrawable animation;


    /**
     * Once the dialog exists, later calls ignore mContext and just show it again with the new
     * message until dismiss runs.
     */
    public static LoadingDialog show(Context mContext, String msg) {
        if (dialog == null) {
            dialog = new LoadingDialog(mContext);
        }

        dialog.show();
        ((AnimationDrawable) dialog.getProgressImage().getBackground()).start();//加载进度条的gif图加载
        dialog.getProgressText().setText(msg);//得到提示的文字
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * 隐藏进度框
     */
    public static void dismiss() {
        // Wrapped in try so that an exception while hiding is printed rather than passed to the
        // caller.
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            if (animation != null) {
                animation.stop();//停止进度条的加载动画
            }

            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
