/*
 * Server time is the device clock plus a stored offset. The offset starts at Long.MIN_VALUE as a
 * marker for "not yet loaded". getClockOffset reads it from preferences on first use and falls
 * back to 0, and syncClock replaces it only when a new measurement differs by more than one
 * second.
 */
package app.util;

import di.ServiceLocator;

import java.util.Calendar;
import java.util.Date;

// Keeps an offset between the device clock and the server clock, persisted in preferences.
public abstract class ServerClock {

    private static Clock clockSource;
    private static Long clockOffset = Long.MIN_VALUE;

    public static long getServerTimeMillis() {
        return getClockSource().currentMillis() + getClockOffset();
    }

    public static Calendar getServerCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getServerDate());
        return calendar;
    }

    public static Date getServerDate() {
        return new Date(getServerTimeMillis());
    }

    public static void syncClock(long serverTimeMillis) {
        long newClockOffset = serverTimeMillis - getClockSource().currentMillis();
        // Changes of 1000 ms or less are ignored: with a stored offset of 0, a server time 500 ms
        // ahead of the device leaves the offset, the preferences and analytics untouched.
        if (Math.abs(newClockOffset - clockOffset) > 1000L) {
            ServiceLocator.getAnalytics().trackClockOffsetChange(clockOffset, serverTimeMillis);
            clockOffset = newClockOffset;
            ServiceLocator.getPrefsProvider()
                    .get(ServiceLocator.getContext())
                    .putLong("currentClockOffsetMillis", clockOffset);
        }
    }

    private static Clock getClockSource() {
        // The device clock source is created on first use and reused after that.
        if (clockSource == null) {
            clockSource = new ServerClock.SystemClock();
        }
        return clockSource;
    }

    public static long getClockOffset() {
        if (clockOffset == Long.MIN_VALUE) {
            clockOffset = ServiceLocator.getPrefsProvider()
                    .get(ServiceLocator.getContext())
                    .getLong("currentClockOffsetMillis");

            if (clockOffset == null) {
                clockOffset = 0L;
            }
        }
        return clockOffset;
    }

    public interface Clock {
        long currentMillis();
    }

    private static class SystemClock implements Clock {
        @Override
        public long currentMillis() {
            return System.currentTimeMillis();
        }
    }
}
