package com.talvatix.android.sdk.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import app.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tools for date formatting in the UI
 */
public class UIDateUtils {

    private static final String LOG_TAG = UIDateUtils.class.getCanonicalName();

    private static String getDateFormattedForLocale(Context context, Date date) {
        return DateFormat.getDateFormat(context.getApplicationContext()).format(date);
    }

    /**
     * Parses date-time string from a database cursor (in the default timezone); returns null if it can't be parsed
     */
    public static Date getDateFromCursorString(String dateCreated) {
        // Parser runs in the default timezone; a new instance per call because SimpleDateFormat is
        // not thread-safe.
        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date creationDate = null;
        try {
            // On a malformed string the error is logged and null returned, so callers must handle
            // null.
            creationDate = dateParser.parse(dateCreated);
        } catch (ParseException e) {
            Logger.errorWithCause(LOG_TAG, "Error parsing datetime", e);
        }
        return creationDate;
    }

    /**
     * Returns user-readable date-time string based on current locale and settings
     */
    public static String getDateTimeTextForListItem(Context context, Date date) {
        return String.format("%s %s",
            getDateFormattedForLocale(context, date),
            getTimeFormattedForLocale(context, date));
    }

    public static String getRelativeDateString(Context context, Date date) {
        // Day resolution with a two-day transition: within two days shows a relative day, older
        // dates show an absolute date.
        CharSequence relativeDate = DateUtils.getRelativeDateTimeString(context, date.getTime(),
                DateUtils.DAY_IN_MILLIS, // minResolution
                2 * DateUtils.DAY_IN_MILLIS, // transitionResolution
                0);
        return relativeDate.toString();
    }

    private static String getTimeFormattedForLocale(Context context, Date date) {
        return DateFormat.getTimeFormat(context.getApplicationContext()).format(date);
    }
}
