/*
 * Stand-in for Firebase Crashlytics (not served): the crash reporter the start-up hands the user id to. It writes
 * the id to the device log; no report leaves the device.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        // Only logs; the real call tags crash reports with the id.
        Log.i("Crashlytics", "user " + userId);
    }
}
