/*
 * Debug-only logging through the NLogger library: init sets up file logging under the image cache
 * root with crash capture, and the log methods write a message or a stack dump, each doing nothing
 * unless isDebug is true.
 */
package com.solririo.merchant.util;

import com.solririo.merchant.mgr.UserPrefs;

public class DebugLogUtils {

    public static void init() {
        if (isDebug()) {
            // file logging under the cache root; an uncaught exception is logged and kills the process
            cn.jesse.nativelogger.NLogger.getInstance()
                    .builder()
                    .tag("TAG")
                    .loggerLevel(cn.jesse.nativelogger.logger.LoggerLevel.DEBUG)
                    .fileLogger(true)
                    .fileDirectory(ImageCache.getCacheRoot() + "/logs")
                    .fileFormatter(new cn.jesse.nativelogger.formatter.SimpleFormatter())
                    .expiredPeriod(3)
                    .catchException(true, new cn.jesse.nativelogger.util.CrashWatcher.UncaughtExceptionListener() {
                        @Override
                        public void uncaughtException(Thread thread, Throwable ex) {
                            // After the crash is logged the process is killed, so the app does not
                            // continue past an uncaught exception.
                            cn.jesse.nativelogger.NLogger.e("uncaughtException", ex);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).build();
            cn.jesse.nativelogger.NLogger.d("initNativeLog: OK");
        }
    }

    public static void log(Class caller, String message) {
        if (isDebug()) {
            logSession();
            // The exception is never thrown; it only captures the current call stack, so the log
            // shows the path that reached this call, written after the session info.
            RuntimeException ex = new RuntimeException("run is here: " + caller.getName() + ", " + message);
            ex.fillInStackTrace();
            cn.jesse.nativelogger.NLogger.d("DUMP", ex.fillInStackTrace());
        }
    }

    public static void log(String message) {
        if (isDebug()) {
            cn.jesse.nativelogger.NLogger.d(message);
        }
    }

    public static void logSession() {
        String session = UserPrefs.getInstance().debugInfo();
        log(session);
    }

    private static boolean isDebug() {
        // The answer rests on a constant string, so it is the same for every call.
        return "https://m.shop-portal.example/".contains("170");
    }

}
