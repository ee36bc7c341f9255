/*
 * Appends timestamped lines to logs.txt in the app cache directory, gated by the
 * should_log_app_activity preference. initialize must run first, because it stores the preferences
 * and the log file in the static fields that writeLog and getLogFilePath read. Before each write
 * the file size is checked against a 1 MiB limit. When it is over, the file is cut to its newest
 * half of lines, so it stays bounded without being deleted outright.
 */
package app.util;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.talvatix.android.sdk.data.Prefs;
import di.ServiceLocator;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class FileLogger {
    public static final FileLogger INSTANCE = new FileLogger();

    private FileLogger() {
    }

    private static Prefs appPrefs;
    private static File currentLogFile;



    private final File getLogFile(Context context) {
        File cacheDir = context.getCacheDir();
        return new File(cacheDir, "logs.txt");
    }

    // Rewrites the current log file with the last half of the given file's lines.
    private final void trimLogFile(File logFile) throws IOException {
        List lines = FilesKt.readLines(logFile, Charsets.UTF_8);
        if (!lines.isEmpty()) {
            // Keeps the newest half of the lines, so with 7 lines it keeps 3. The oldest entries
            // are dropped.
            int halfSize = lines.size() / 2;
            // Opening in overwrite mode empties currentLogFile, but its lines were already read
            // into memory above. The writer targets currentLogFile rather than the parameter,
            // which is the same file at the call in writeLog.
            Closeable closeable = new BufferedWriter(new FileWriter(currentLogFile, false));
            Throwable cause = null;

            try {
                BufferedWriter writer = (BufferedWriter)closeable;
                Iterator iterator = CollectionsKt.takeLast(lines, halfSize).iterator();

                while(iterator.hasNext()) {
                    String line = (String) iterator.next();
                    writer.write(line);
                    writer.newLine();
                }
            } catch (Throwable e) {
                cause = e;
                throw e;
            } finally {
                // closeFinally closes the writer even on failure, keeping the original exception
                // and attaching any close error to it.
                CloseableKt.closeFinally(closeable, cause);
            }

        }
    }

    public final void writeLog(String log) {
        try {
            // The preference defaults to true, so logging runs until it is explicitly turned off.
            if (!appPrefs.getBoolean("should_log_app_activity", true)) {
                return;
            }

            // 1048576 bytes is 1 MiB. Trimming before the append means the new entry always lands
            // after the kept lines.
            if (currentLogFile.length() > 1048576L) {
                this.trimLogFile(currentLogFile);
            }

            Date date = new Date();
            Closeable closeable = new BufferedWriter(new FileWriter(currentLogFile, true));
            Throwable cause = null;

            try {
                BufferedWriter writer = (BufferedWriter)closeable;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
                // Each entry looks like "[yyyyMMdd-HH:mm:ss.SSS] message" followed by a newline,
                // in the device time zone.
                Appendable appendable = writer.append("[" + formatter.format(date) + "] " + log);
                appendable.append('\n');
            } catch (Throwable e) {
                cause = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(closeable, cause);
            }

        } catch (Exception e) {
            // Any failure, including a call before initialize, is swallowed here and the message
            // is only printed to standard output, so writeLog never throws to its caller.
            String err = "Couldnt save log: " + log;
            System.out.println(err);
        }
    }

    public final File initialize(Context context) {
        try {
            Prefs prefs = ServiceLocator.getPrefsProvider().get(context);
            appPrefs = prefs;
            File logFile = this.getLogFile(context);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            currentLogFile = logFile;
            return logFile;
        } catch (IOException e) {
            // currentLogFile stays unset here, though appPrefs has already been stored.
            return (File)null;
        }
    }

    public final String getLogFilePath() {
        try {
            String absolutePath = currentLogFile.getAbsolutePath();
            return absolutePath;

        } catch (Exception e) {
            // Returns an empty string when no log file has been set up yet.
            return "";
        }
    }
}
