/*
 * Static logging front end. Every level funnels into log, which hands the call to a replaceable
 * printer or, while none is set, to a default printer. The default printer writes only priority 6
 * messages to the Android log. Those are the messages sent by error and errorWithCause.
 */
package app.util;

import android.util.Log;

public abstract class Logger {

    private static Logger.LogPrinter defaultPrinter = new Logger.LogPrinter() {
        @Override
        public void print(int priority, String tag, String msg, Throwable tr) {
            if (priority == 6) {
                Log.e(tag, msg, tr);
            }

        }
    };
    private static Logger.LogPrinter printer;

    /**
     * A non-null printer takes over every level, and the priority passes through unchanged, so
     * that printer decides for itself which levels to keep.
     */
    private static void log(int priority, String tag, String msg, Throwable tr) {
        if (Logger.printer != null) {
            Logger.printer.print(priority, tag, msg, tr);
        } else {
            Logger.defaultPrinter.print(priority, tag, msg, tr);
        }

    }

    public static void info(String tag, String msg) {
        log(3, tag, msg, (Throwable)null);
    }

    public static void warn(String tag, String msg) {
        log(5, tag, msg, (Throwable)null);
    }

    public static void warnWithCause(String tag, String msg, Throwable tr) {
        log(5, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        log(6, tag, msg, (Throwable)null);
    }

    public static void errorWithCause(String tag, String reason, Throwable e) {
        log(6, tag, reason, e);
    }

    public static void debug(String tag, String reason) {
        log(4, tag, reason, (Throwable)null);
    }

    public interface LogPrinter {
        void print(int priority, String tag, String msg, Throwable tr);
    }
}
