/*
 * A progress-style dialog using a custom style and the view_myprogressbar layout with an image and
 * a text view. The views are looked up in onCreate, which Dialog runs on the first show() or
 * create(), so both getters return null before then.
 */
package com.solririo.merchant.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.merchant.R;

/**
 * 加载进度条样式对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.agreemdialog);
    }
    private ImageView progressImage;
    private TextView  progressText;

    public ImageView getProgressImage() {
        return progressImage;
    }

    public TextView getProgressText() {
        return progressText;
    }

    /**
     * Callers that want to change the text or image must do so after the dialog has been shown or
     * created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_myprogressbar);
        progressImage = (ImageView) findViewById(R.id.myprogressbar);
        progressText = (TextView) findViewById(R.id.myprogress_textview);
        //去掉背景变暗
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A dim amount of 0 keeps the screen behind the dialog at full brightness.
        lp.dimAmount = 0f;//背景不变暗
        dialogWindow.setAttributes(lp);
    }
}
