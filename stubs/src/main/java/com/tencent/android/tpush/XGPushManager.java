// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushManager). There is no push server here: registering
// tells the app's XGPushBaseReceiver its token, and messages reach the receiver as broadcasts that the host sends
// (see XGPushBaseReceiver). An activity opened from a notification (its intent carrying the extras action_type,
// title, content, custom_content) gets the clicked result from onActivityStarted, any other activity null.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class XGPushManager {
    private static boolean enabled = true;

    public static void enableService(Context context, boolean enable) {
        enabled = enable;
    }

    public static void registerPush(Context context) {
        registerPush(context, null);
    }

    /** account: the account the device is bound to (here the token) */
    public static void registerPush(Context context, String account) {
        if (enabled) {
            context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_REGISTER).setPackage(context.getPackageName())
                    .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, XGPushConfig.getToken(context)));
        }
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE)) {
            return null;
        }
        return new XGPushClickedResult(intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE),
                intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT),
                intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT),
                intent.getLongExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0));
    }

    public static void onActivityStoped(Activity activity) {
    }
}
