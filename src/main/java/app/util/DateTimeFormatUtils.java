/*
 * Formats dates according to the device's locale and date/time settings, either as date plus time
 * or as a relative date-time phrase.
 */
package app.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Date;

public abstract class DateTimeFormatUtils {
    private static String formatDate(Context context, Date date) {
        // The application context is used for the formatter, whatever context is passed in.
        return DateFormat.getDateFormat(context.getApplicationContext()).format(date);
    }

    public static String formatDateTime(Context context, Date date) {
        return String.format("%s %s", formatDate(context, date), formatTime(context, date));
    }

    public static String formatRelativeDateTime(Context context, Date date) {
        // 86400000 ms (one day) is the minimum resolution, and 172800000 ms (two days) is the
        // transition point beyond which a date is shown instead of a relative phrase.
        return DateUtils.getRelativeDateTimeString(context, date.getTime(), 86400000L, 172800000L, 0).toString();
    }

    private static String formatTime(Context context, Date date) {
        return DateFormat.getTimeFormat(context.getApplicationContext()).format(date);
    }
}
