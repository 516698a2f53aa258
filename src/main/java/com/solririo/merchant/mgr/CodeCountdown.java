/*
 * Shows a per-phone send-code cooldown on a button, with SendCodeLimiter as the shared clock.
 * bindView must run first, because the phone is the cooldown key, and it resumes a cooldown that
 * is still running.
 */
package com.solririo.merchant.mgr;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class CodeCountdown {
    private CountDownTimer timer;
    private View view;
    private String phone;

    private void updateButton(String text, boolean enabled) {
        // Does nothing until bindView has supplied a view.
        if (view != null) {
            view.setEnabled(enabled);
            view.setClickable(enabled);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            } else if (view instanceof Button) {
                ((Button) view).setText(text);
            }
        }
    }

    public void startCountdown() {
        // Drops any running timer so two timers never write to the same button.
        cancelTimer();
        // A send is recorded only when no cooldown is running, so resuming from bindView keeps the
        // existing end time instead of restarting it.
        if (SendCodeLimiter.getInstance().getRemainingSeconds(phone) <= 0) {
            SendCodeLimiter.getInstance().recordSend(phone);
        }
        // Right after recordSend the limiter reports 61 seconds, so this timer runs 61000 ms and
        // ticks once a second.
        timer = new CountDownTimer(SendCodeLimiter.getInstance().getRemainingSeconds(phone) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateButton("重新发送(" + (millisUntilFinished / 1000) + "s)", false);
            }

            @Override
            public void onFinish() {
                updateButton("发送验证码", true);
            }
        };
        timer.start();
    }

    public void bindView(View view, String phone) {
        this.view = view;
        this.phone = phone;
        if (!SendCodeLimiter.getInstance().canSend(phone)) {
            startCountdown();
        }
    }

    public void stop() {
        cancelTimer();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
