// Stand-in for Baidu statistics (com.baidu.mobstat.StatService): there is no statistics server here; the calls are
// taken and nothing is sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void setAppKey(String appKey) {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }

    public static void setOn(Context context, int exceptionAnalysisFlag) {
    }

    /**
     * Debug logging is not turned on here, whereas Baidu statistics prints its log when this is
     * true.
     */
    public static void setDebugOn(boolean debugOn) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int timeInterval) {
    }

    public static void setLogSenderDelayed(int delay) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
