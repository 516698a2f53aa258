package com.solririo.merchant.util;

import com.solririo.merchant.mgr.UserPrefs;

public class DebugLogUtils {

    public static void init() {
        if (isDebug()) {
            // file logging under the cache root; an uncaught exception is logged and kills the process
            cn.jesse.nativelogger.b_2.c()
                    .d()
                    .a("TAG")
                    .a(cn.jesse.nativelogger.b.c_2.DEBUG)
                    .a(true)
                    .b(ImageCache.getCacheRoot() + "/logs")
                    .a(new cn.jesse.nativelogger.a.a_2())
                    .a(3)
                    .a(true, new cn.jesse.nativelogger.c.a_2.a_3() {
                        @Override
                        public void a(Thread thread, Throwable ex) {
                            cn.jesse.nativelogger.b_2.b("uncaughtException", ex);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).a();
            cn.jesse.nativelogger.b_2.a("initNativeLog: OK");
        }
    }

    public static void dumpCallSite(Class caller, String message) {
        if (isDebug()) {
            logSession();
            RuntimeException ex = new RuntimeException("run is here: " + caller.getName() + ", " + message);
            ex.fillInStackTrace();
            cn.jesse.nativelogger.b_2.a("DUMP", ex.fillInStackTrace());
        }
    }

    public static void logDebug(String message) {
        if (isDebug()) {
            cn.jesse.nativelogger.b_2.a(message);
        }
    }

    public static void logSession() {
        String session = UserPrefs.getInstance().debugInfo();
        logDebug(session);
    }

    private static boolean isDebug() {
        return "https://m.shop-portal.example/".contains("170");
    }

}
