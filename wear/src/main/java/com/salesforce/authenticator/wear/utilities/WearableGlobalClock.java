/*
 * Supplies the current time as a local clock reading plus a stored offset, kept in static state
 * that every caller shares. The local clock is created lazily as the system clock unless
 * setLocalClock injects another one, and restoreDefaultLocalClock clears both the clock and the
 * offset.
 */
package com.salesforce.authenticator.wear.utilities;

import java.util.Date;

public class WearableGlobalClock {
    private static Long currentOffsetMillis = 0L;
    private static LocalClock localClock = null;

    private static class DefaultLocalClock implements LocalClock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    public interface LocalClock {
        long currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        // A local reading of 1000 with an offset of -200 returns 800.
        return getLocalClock().currentTimeMillis() + currentOffsetMillis;
    }

    public static Date getDate() {
        return new Date(getCurrentTimeMillis());
    }

    private static LocalClock getLocalClock() {
        if (localClock == null) {
            localClock = new DefaultLocalClock();
        }
        return localClock;
    }

    public static void restoreDefaultLocalClock() {
        localClock = null;
        currentOffsetMillis = 0L;
    }

    public static void setCurrentOffsetMillis(long offset) {
        currentOffsetMillis = offset;
    }

    public static void setLocalClock(LocalClock clock) {
        localClock = clock;
    }
}
