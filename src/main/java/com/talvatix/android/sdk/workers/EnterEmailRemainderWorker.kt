/*
 * Schedules a WorkManager job that shows up to four reminders, each opening the settings screen.
 * Any run with a stored count of zero enqueues this worker as unique periodic work every 29 days.
 * Each run that finds both backup preferences set hands AlarmScheduler a PendingIntent for
 * SettingsActivity and increments the count in Prefs. Reaching four cancels the unique work.
 */
package com.talvatix.android.sdk.workers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.talvatix.android.sdk.activities.SettingsActivity
import com.talvatix.android.sdk.data.Prefs
import utils.AlarmScheduler
import di.ServiceLocator
import java.util.concurrent.TimeUnit

class EnterEmailRemainderWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {
    private val preferences: Prefs = ServiceLocator.getPrefsProvider().get(applicationContext)

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse one PendingIntent for this
     * intent. The task flags start SettingsActivity in a fresh task.
     */
    private fun buildSettingsPendingIntent(): PendingIntent {
        val intent = Intent(context, SettingsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        return PendingIntent.getActivity(
            context,
            0,
            intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Both preferences must be non-null and non-empty.
     */
    private fun isBackupConfigured() =
        !preferences.getString("backup_and_restore_passcode").isNullOrEmpty() &&
            !preferences.getString("backup_and_restore_verified_mobile_number").isNullOrEmpty()

    private fun shouldSkipReminder(): Boolean {
        return false
    }

    override fun doWork(): Result {
        // Nothing to do once the worker has been stopped
        if (isStopped) {
            return Result.success()
        }

        val remainderCount = preferences.getInt(REMAINDER_COUNT_KEY) ?: 0

        // KEEP leaves an already enqueued schedule in place, so repeated zero-count runs don't
        // restart the 29-day period.
        if (remainderCount == 0) {
            preferences.putInteger(REMAINDER_COUNT_KEY, 0)

            val request = PeriodicWorkRequest.Builder(EnterEmailRemainderWorker::class.java, 29, TimeUnit.DAYS)
                .setInitialDelay(29, TimeUnit.DAYS)
                .build()

            WorkManager.getInstance(ServiceLocator.getContext())
                .enqueueUniquePeriodicWork(WORKER_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        if (shouldSkipReminder() || remainderCount >= 4) {
            WorkManager.getInstance(ServiceLocator.getContext()).cancelUniqueWork(WORKER_NAME)
            return Result.success()
        }

        // Returns without incrementing, so the count stays the same and the next period tries
        // again.
        if (!isBackupConfigured()) {
            return Result.success()
        }

        val pendingIntent = buildSettingsPendingIntent()
        // The value drops by 29 per reminder: counts 0, 1, 2 and 3 give 90, 61, 32 and 3.
        AlarmScheduler.scheduleReminder(context, 90 - remainderCount * 29, pendingIntent)

        preferences.putInteger(REMAINDER_COUNT_KEY, remainderCount + 1)

        // Cancels right after the fourth reminder instead of waiting for the next run.
        if (remainderCount + 1 >= 4) {
            WorkManager.getInstance(ServiceLocator.getContext()).cancelUniqueWork(WORKER_NAME)
        }

        return Result.success()
    }

    companion object {
        @Suppress("unused")
        private val TAG = EnterEmailRemainderWorker::class.java.name
        /**
         * The same unique name is used to enqueue the work and to cancel it.
         */
        @JvmField
        val WORKER_NAME = "enter_email_remainder_worker"
        private val REMAINDER_COUNT_KEY = "number_of_times_remainder_shown"
    }
}
