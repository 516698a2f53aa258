// Stand-in for NativeLogger (cn.jesse.nativelogger.formatter.SimpleFormatter): one log file line per record.
package cn.jesse.nativelogger.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimpleFormatter {
    public String format(String level, String tag, String msg) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + "/" + tag
                + ": " + msg + "\n";
    }
}
