// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushBaseReceiver): turns the push broadcasts into the
// callbacks. The host (a test or the start) delivers a push as a broadcast to the app's receiver:
//   action ACTION_SHOWED (a notification was shown), ACTION_CLICKED (the user clicked it; action_type 0) or
//   ACTION_MESSAGE (a pass-through message), with extras title, content and custom_content (the JSON the app reads).
// ACTION_REGISTER (sent by XGPushManager.registerPush) carries the token in content.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_SHOWED = "com.tencent.android.tpush.action.SHOWED";
    public static final String ACTION_CLICKED = "com.tencent.android.tpush.action.CLICKED";
    public static final String ACTION_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_REGISTER = "com.tencent.android.tpush.action.REGISTER";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_ACTION_TYPE = "action_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (ACTION_SHOWED.equals(action)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom));
        } else if (ACTION_CLICKED.equals(action)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(title, content, custom,
                    intent.getLongExtra(EXTRA_ACTION_TYPE, 0)));
        } else if (ACTION_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(title, content, custom));
        } else if (ACTION_REGISTER.equals(action)) {
            onRegisterResult(context, 0, new XGPushRegisterResult(content));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
