// Stand-in for Tencent XG push's service (com.tencent.android.tpush.service.XGPushServiceV3): started by the app,
// it has nothing to keep alive here (no push server connection).
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushServiceV3 extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
