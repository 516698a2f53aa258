// Stand-in for NativeLogger (cn.jesse.nativelogger.NLogger): logs to logcat under the built tag and, when the file
// logger is on, appends each record to a file per day in the file directory (files older than the expired period, in
// days, are deleted); catchException hands uncaught exceptions to the listener.
package cn.jesse.nativelogger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.jesse.nativelogger.formatter.SimpleFormatter;
import cn.jesse.nativelogger.logger.LoggerLevel;
import cn.jesse.nativelogger.util.CrashWatcher;

/**
 * One shared logger whose builder copies its settings into the instance on build. Each record at
 * or above the level goes to logcat and, when file logging is on and a directory was given, is
 * appended to that day's file. Expired files are removed only during build, judged by their
 * last-modified time.
 */
public class NLogger {
    private static final NLogger INSTANCE = new NLogger();
    private String tag = "NLogger";
    private LoggerLevel level = LoggerLevel.DEBUG;
    private boolean fileLogger;
    private String fileDirectory;
    private SimpleFormatter formatter = new SimpleFormatter();

    public static NLogger getInstance() {
        return INSTANCE;
    }

    public Builder builder() {
        return new Builder();
    }

    public class Builder {
        private String tag = "NLogger", fileDirectory;
        private LoggerLevel level = LoggerLevel.DEBUG;
        private boolean fileLogger;
        private SimpleFormatter formatter = new SimpleFormatter();
        private int expiredPeriod = 1;
        private CrashWatcher.UncaughtExceptionListener crashListener;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder loggerLevel(LoggerLevel level) {
            this.level = level;
            return this;
        }

        public Builder fileLogger(boolean fileLogger) {
            this.fileLogger = fileLogger;
            return this;
        }

        public Builder fileDirectory(String fileDirectory) {
            this.fileDirectory = fileDirectory;
            return this;
        }

        public Builder fileFormatter(SimpleFormatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder expiredPeriod(int days) {
            this.expiredPeriod = days;
            return this;
        }

        public Builder catchException(boolean catchException, CrashWatcher.UncaughtExceptionListener listener) {
            this.crashListener = catchException ? listener : null;
            return this;
        }

        public void build() {
            NLogger.this.tag = tag;
            NLogger.this.level = level;
            NLogger.this.fileLogger = fileLogger && fileDirectory != null;
            NLogger.this.fileDirectory = fileDirectory;
            NLogger.this.formatter = formatter;
            if (NLogger.this.fileLogger) {
                File[] old = new File(fileDirectory).listFiles();
                long limit = System.currentTimeMillis() - expiredPeriod * 86400000L;
                for (int i = 0; old != null && i < old.length; i++) {
                    if (old[i].lastModified() < limit) {
                        old[i].delete();
                    }
                }
            }
            final CrashWatcher.UncaughtExceptionListener listener = crashListener;
            if (listener != null) {
                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable ex) {
                        listener.uncaughtException(thread, ex);
                    }
                });
            }
        }
    }

    public static void d(String msg) {
        INSTANCE.log(LoggerLevel.DEBUG, INSTANCE.tag, msg, null);
    }

    public static void d(String tag, Throwable tr) {
        INSTANCE.log(LoggerLevel.DEBUG, tag, "", tr);
    }

    public static void e(String tag, Throwable tr) {
        INSTANCE.log(LoggerLevel.ERROR, tag, "", tr);
    }

    private synchronized void log(LoggerLevel recordLevel, String recordTag, String msg, Throwable tr) {
        if (recordLevel.compareTo(level) < 0) {
            return;
        }
        String text = tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr);
        Log.println(recordLevel == LoggerLevel.ERROR ? Log.ERROR : Log.DEBUG, recordTag, text);
        if (fileLogger) {
            File dir = new File(fileDirectory);
            dir.mkdirs();
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            try (FileWriter out = new FileWriter(new File(dir, day + ".log"), true)) {
                out.write(formatter.format(recordLevel.name(), recordTag, text));
            } catch (IOException e) {
                Log.w(tag, "log file not written", e);
            }
        }
    }
}
