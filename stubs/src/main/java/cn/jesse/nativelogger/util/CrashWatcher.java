// Stand-in for NativeLogger (cn.jesse.nativelogger.util.CrashWatcher): hands uncaught exceptions to a listener.
package cn.jesse.nativelogger.util;

public class CrashWatcher {
    public interface UncaughtExceptionListener {
        void uncaughtException(Thread thread, Throwable ex);
    }
}
