/*
 * Soft-keyboard helpers: a layout listener that infers whether the keyboard is visible, immediate
 * hiding for an activity or a view, and a delayed show or hide. addKeyboardListener returns the
 * listener it registered so the caller can later remove it from the view tree observer. Until
 * removed, it runs on every layout pass.
 */
package com.solririo.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 软键盘帮助类
 */
public class KeyboardUtils {

    /**
     * 添加软键盘显示监听器
     */
    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(final View contentView,
                                                                              final OnKeyboardVisibilityListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener listener1 = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Visibility is inferred from how much of the root view lies below the visible
                // window frame. With a root height of 1920 and a frame bottom of 1100 the gap is
                // 820 px, above 640, so the keyboard counts as visible; a bottom of 1800 leaves
                // 120 px and counts as hidden.
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);

                int screenHeight = contentView.getRootView().getHeight();

                int keypadHeight = screenHeight - r.bottom;
                boolean visible = keypadHeight > screenHeight / 3;

                if (listener != null) {
                    // Called on every global layout, not only when the state changes, so the
                    // listener can get the same value many times in a row.
                    listener.onVisibilityChanged(visible);
                }
            }
        };

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener1);

        return listener1;
    }

    /**
     * Helper method to hide the soft keyboard.
     */
    public static void hideKeyboardForActivity(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Skipped when nothing has focus, since the window token is taken from the focused view.
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void hideKeyboardForView(View view) {
        Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public static void toggleKeyboardDelayed(final EditText editText, final String mode) {
        // Each call starts a new Timer. The task runs once after 300 ms on the Timer's own thread,
        // not the main thread, and cancel() inside it stops the timer so that thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Context context = editText.getContext();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Any mode other than "open" hides the keyboard, and a null mode throws inside the
                // timer thread.
                if (mode.equals("open")) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, 300);
    }

    /**
     * Receives the inferred visibility on each layout pass.
     */
    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
