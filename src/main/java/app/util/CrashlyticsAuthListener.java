/*
 * Implements AuthIdListener by passing each reported authentication ID to the shared Crashlytics
 * instance through its method c.
 */
package app.util;

import app.auth.AuthIdListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashlyticsAuthListener implements AuthIdListener {

    @Override
    public void reportAuthId(String authID) {
        FirebaseCrashlytics.getInstance().c(authID);
    }
}
