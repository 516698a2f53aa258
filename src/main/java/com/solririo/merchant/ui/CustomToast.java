/*
 * Wraps a Toast whose view is an inflated layout holding a single text view. Only showCenter
 * creates instances, so a caller shows a short, centered message in one call.
 */
package com.solririo.merchant.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;

public class CustomToast {
    private Toast mToast;

    private CustomToast(Context context, CharSequence text, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(text);
        mToast = new Toast(context);
        //设置Toast显示的时间和内容
        mToast.setDuration(duration);
        // A custom view replaces the system toast layout, so the text has to be set on tvContent
        // before the toast is shown.
        mToast.setView(view);
    }

    /**居中显示吐司**/
    public static void showCenter(Context context, String text) {
        CustomToast customToast = new CustomToast(context, text, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen instead of
        // the default bottom position.
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }

    public void show() {
        if (null != mToast) {
            mToast.show();
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (null != mToast) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }
}
