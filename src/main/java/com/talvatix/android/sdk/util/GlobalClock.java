/*
 * Estimates server time by adding a stored offset to a replaceable local clock. The offset is read
 * lazily from preferences on first use and cached in a static field. updateCurrentGlobalTimeMillis
 * replaces and persists it only when a new reading drifts more than one second from the cached
 * value. setLocalClock swaps the local clock, and restoreDefaultLocalClock resets it.
 */
package com.talvatix.android.sdk.util;

import com.talvatix.android.sdk.TalvatixSDK;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class GlobalClock {

    private static LocalClock localClock;
    /**
     * Long.MIN_VALUE marks the offset as not yet loaded; any other value, including zero, is used
     * as is.
     */
    private static Long currentOffsetMillis = Long.MIN_VALUE;
    private static final String CLOCK_SKEW_PREFS_KEY = "currentClockOffsetMillis";

    public interface LocalClock {
        long currentTimeMillis();
    }

    public static long currentGlobalTimeMillis() {
        // For example, a local reading of 1,000,000 with an offset of 3,000 gives 1,003,000.
        return getLocalClock().currentTimeMillis() + getCurrentOffsetMillis();
    }

    public static Calendar getCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getDate());
        return cal;
    }

    public static long getCurrentOffsetMillis() {
        if (currentOffsetMillis == Long.MIN_VALUE) {
            currentOffsetMillis = TalvatixSDK.getPrefsFactory()
                    .get(TalvatixSDK.getGlobalApplicationContext())
                    .getLong(CLOCK_SKEW_PREFS_KEY);

            // A missing preference yields null, which is treated as no skew.
            if (currentOffsetMillis == null) {
                currentOffsetMillis = 0L;
            }
        }
        return currentOffsetMillis;
    }

    public static Date getDate() {
        return new Date(currentGlobalTimeMillis());
    }

    private static LocalClock getLocalClock() {
        if (localClock == null) {
            localClock = new DefaultLocalClock();
        }
        return localClock;
    }

    public static void restoreDefaultLocalClock() {
        localClock = null;
        // Zero rather than the sentinel means the persisted offset is not reloaded afterwards.
        currentOffsetMillis = 0L;
    }

    public static void setLocalClock(LocalClock _localClock) {
        localClock = _localClock;
    }

    public static void updateCurrentGlobalTimeMillis(final long globalClockMillis) {
        // For example, global 1,003,000 against local 1,000,000 gives 3,000; against a cached
        // 1,500, the gap of 1,500 exceeds one second, so the offset is stored.
        long newOffset = globalClockMillis - getLocalClock().currentTimeMillis();
        if (Math.abs(newOffset - currentOffsetMillis) > 1000) {
            // clock skew detected.
            TalvatixSDK
                    .getAnalytics()
                    .tagEvent("ClockCorrection",
                            new HashMap<String, String>() {
                                {
                                    put("localClock", Long.toString(System.currentTimeMillis()));
                                    put("currentOffsetMillis", Long.toString(currentOffsetMillis));
                                    put("globalClock", Long.toString(globalClockMillis));
                                }
                            });

            currentOffsetMillis = newOffset;
            TalvatixSDK.getPrefsFactory().get(TalvatixSDK.getGlobalApplicationContext())
                    .set(CLOCK_SKEW_PREFS_KEY, currentOffsetMillis);
        }
    }

    private static class DefaultLocalClock implements LocalClock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
}
