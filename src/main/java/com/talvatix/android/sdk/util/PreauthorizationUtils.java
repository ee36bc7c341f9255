package com.talvatix.android.sdk.util;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.workers.PreauthorizationWorker;

import java.util.concurrent.TimeUnit;

public class PreauthorizationUtils {
    private static final String PREAUTHORIZATION_WORK = "preauthorization_work";
    private static final String LOG_TAG = "PreauthorizationUtils";

    public static void cancelPeriodicWorkForPreauthorization() {
        WorkManager.getInstance(TalvatixSDK.getGlobalApplicationContext()).cancelUniqueWork(PREAUTHORIZATION_WORK);
    }

    public static void checkIfPeriodicWorkForPreauthorizationShouldBeCancelled(Context context) {
        try {
            // The periodic work is cancelled only when no automated location for any pairing is
            // still preauthorized.
            if (TalvatixSDK.getDbManagerFactory().get(context).findAllCurrentlyPreauthorizedAutomatedLocations().isEmpty())
                cancelPeriodicWorkForPreauthorization();
        }
        catch (TalvatixSDKException talvatixSDKException) {
            // We are not throwing this exception because
            // 1. There is not much calling code can do to help gracefully handle this error
            // 2. Since this is called after deleting pairings and trusted locations, the previously performed action should proceed
        }
    }

    // ------------------------- Scheduling Preauthorization Work -------------------------

    /**
     * Once the periodic preauthorization work has been scheduled (from this point forward) the
     * PreauthorizationWorker will run every hour. Already scheduled work is kept.
     *
     * For more information about this work, search in this file for PREAUTHORIZATION_WORK.
     */
    public static PeriodicWorkRequest schedulePeriodicWorkForPreauthorization() {
        // Fifteen minutes is the shortest interval WorkManager allows for periodic work, so one
        // hour is well within the limit.
        PeriodicWorkRequest preauthWork = new PeriodicWorkRequest.Builder(PreauthorizationWorker.class,
                1, TimeUnit.HOURS)
                .build();
        // The unique name together with KEEP means calling this again while work is already
        // scheduled keeps the existing schedule, and the returned request is not the one that was
        // queued.
        WorkManager.getInstance(TalvatixSDK.getGlobalApplicationContext()).enqueueUniquePeriodicWork(PREAUTHORIZATION_WORK,
                ExistingPeriodicWorkPolicy.KEEP, preauthWork);
        return preauthWork;
    }
}
