/*
 * Parses timestamp text as UTC, first with "yyyy-MM-dd HH:mm:ss" and then with
 * "yyyy-MM-dd'T'HH:mm:ss.SSS". Each failure is logged, and the result is null when neither pattern
 * matches; parseDate delegates to the shared Parser instance.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class DateUtils2 {

    public static final Parser PARSER = new Parser();

    private static final String TAG = DateUtils2.class.getName();

    public static String getTag() {
        return TAG;
    }

    public static Date parseDate(String date) {
        return PARSER.parse(date);
    }

    public static final class Parser {
        private Parser() {
        }

        public Date parse(final String date) {
            // A new SimpleDateFormat is built on every call because that class is not thread-safe,
            // and one shared instance could give wrong results when threads parse at the same
            // time.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // DateFormat.parse may stop before the end of the text, so input with extra
                // trailing characters can still succeed on this first pattern.
                return dateFormat.parse(date);
            } catch (final ParseException e) {
                Logger.errorWithCause(TAG, String.format("Error parsing date %s.  Attempting new format.", date), e);
                SimpleDateFormat anotherDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                anotherDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    return anotherDateFormat.parse(date);
                } catch (ParseException secondException) {
                    Logger.errorWithCause(TAG, "Failed to parse date on second attempt.", e);
                    return null;
                }
            }
        }
    }
}
