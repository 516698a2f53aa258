/*
 * Keeps one app-wide floating badge, added through the WindowManager with the application context,
 * that shows the unhandled order count and opens OrderUntreatedActivity when tapped. All state is
 * static: show builds and attaches the view once, setNoticeCount and refreshNotice set the count
 * and decide visibility, pause and resume flip the visible flag around hiding and re-showing, and
 * dismiss detaches the view so the next show builds a new one.
 */
package com.solririo.merchant.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.activity.OrderUntreatedActivity;
import com.solririo.merchant.application.BasicApplication;

/**
 * 悬浮球
 */
@SuppressLint("InflateParams")
public class ActivityTracker {
    private static View floatView = null;
    private static TextView noticeText;
    private static WindowManager windowManager = null;
    private static Context appContext = null;
    private static boolean visible = true;
    /**
     * When false, refreshNotice returns early, so the badge stops changing although setNoticeCount
     * still stores the count.
     */
    public static boolean enabled = true;
    /** 当前是否在主页面（BasicApplication 维护），悬浮球只在主页面显示 */
    public static boolean inMainPage;

    private static int noticeCount;

    public static void show() {
        try {
            // The view is created only when none exists; later calls leave the current view and
            // its position untouched.
            if (floatView == null) {
                if (appContext == null) {
                    appContext = BasicApplication.appContext;
                }
                windowManager = (WindowManager) appContext
                        .getSystemService(Context.WINDOW_SERVICE);
                floatView = createView();
                LayoutParams wmParams = new LayoutParams();
                wmParams.type = LayoutParams.TYPE_TOAST;
                // Touches outside the badge pass to the windows beneath it, and the badge never
                // takes input focus.
                wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                        | LayoutParams.FLAG_NOT_TOUCH_MODAL;
                wmParams.format = PixelFormat.TRANSLUCENT;
                wmParams.width = LayoutParams.WRAP_CONTENT;
                wmParams.height = LayoutParams.WRAP_CONTENT;
                // With bottom-right gravity, x and y are offsets from the right and bottom edges,
                // read from dimension resources in pixels.
                wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

                wmParams.y = resourceToPixels(R.dimen.y184);
                wmParams.x = resourceToPixels(R.dimen.y40);
                windowManager.addView(floatView, wmParams);
                // Attached hidden; it appears only once refreshNotice finds a positive count.
                floatView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the reference lets a later show try to build and attach the view again.
            floatView = null;
        }
    }
    public static void setNoticeCount(int count) {
        noticeCount = count;
        refreshNotice();
    }

    private static int resourceToPixels(int id) {
        return (int) appContext.getResources().getDimension(id);
    }
    public static void hide() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public static void refreshNotice() {
        if (!enabled) {
            return;
        }
        try {
            View view = floatView;
            if (view != null) {
                noticeText.setText(String.valueOf(noticeCount));
                // A count of 0 or less hides the badge with GONE even while visible is true.
                view.setVisibility(visible && noticeCount > 0 ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 离开主页面或进入后台：隐藏悬浮球 */
    public static void pause() {
        visible = false;
        hide();
    }

    /** 回到主页面：显示悬浮球和未处理订单数 */
    public static void resume() {
        visible = true;
        show();
        refreshNotice();
    }

    public static void dismiss() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    private static View createView() {
        View view = LayoutInflater.from(appContext).inflate(
                R.layout.float_ball_notice, null);

        noticeText = (TextView) view.findViewById(R.id.frag_shop_manager_notice_tv);
        try {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(appContext, OrderUntreatedActivity.class);
                    appContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
