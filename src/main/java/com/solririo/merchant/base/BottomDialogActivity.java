/*
 * Shows an activity as a full-width panel pinned to the bottom of the screen, with its own dialog
 * animation when it closes.
 */
package com.solririo.merchant.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.solririo.merchant.R;

/**
 * 从底部弹出进行动画展示的Activity页面
 */
public abstract class BottomDialogActivity extends BaseActivity {

    /**
     * 面板滑出的距离（屏幕宽度）
     */
    protected float slideDistance;

    @Override
    public void finish() {
        super.finish();
        // Requested after super.finish, so these dialog animations take the place of the
        // push_right ones that finish may have set.
        overridePendingTransition(R.anim.dialog_bottom_in, R.anim.dialog_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which is where screenWidth is measured.
        slideDistance = screenWidth;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The window is sized and placed after the frame and body have been inflated.
        super.setContentView(layoutResID);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
