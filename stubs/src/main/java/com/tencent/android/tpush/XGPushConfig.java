// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushConfig): the device's push token, made once and kept
// in the app's preferences.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushConfig {
    public static synchronized String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tpush.stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
