/*
 * Computes a wall-clock trigger time and hands it to AlarmManager; nothing is kept here, and the
 * caller's pending intent carries what runs.
 */
package utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the backup reminder: the pending intent fires once, the given number of days from now. An alarm set
 * with an equal pending intent replaces the earlier one, so each reminder run moves the one alarm.
 */
public final class AlarmScheduler {

    private AlarmScheduler() {
    }

    public static void scheduleReminder(Context context, int days, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // days = 7 adds 7 × 86,400,000 = 604,800,000 ms to the current time.
        long triggerAt = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
    }
}
