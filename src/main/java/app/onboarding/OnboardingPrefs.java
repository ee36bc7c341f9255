/*
 * Reads and writes onboarding progress flags in the Prefs store that the service locator returns
 * for a given context. Tour completion is stored as an integer version that is compared with 1.
 * Pending backup setup, pending permission setup and the backup-and-restore flag are stored as
 * booleans. Each call looks the store up again, so no state is held between calls.
 */
package app.onboarding;

import android.content.Context;

import di.ServiceLocator;
import com.talvatix.android.sdk.data.Prefs;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingPrefs {
    public static final OnboardingPrefs INSTANCE = new OnboardingPrefs();

    private OnboardingPrefs() {
    }

    /**
     * Records version 1 as completed and also clears the backup-and-restore flag in the same call.
     */
    public final void markTourCompleted(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Prefs prefs = ServiceLocator.getPrefsProvider().get(context);
        prefs.putInteger("tour_version_completed", 1);
        prefs.putBoolean("is_doing_b&r", Boolean.FALSE);
    }

    public final boolean hasPendingBackupSetup(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A missing key reads as false, so a fresh install has no pending backup setup.
        Boolean bool = ServiceLocator.getPrefsProvider().get(context).getBoolean("pending_backup_setup", Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(bool, "prefs.getBoolean(Onboard…DING_BACKUP_SETUP, false)");
        return bool.booleanValue();
    }

    public final boolean hasPendingPermissionSetup(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Boolean bool = ServiceLocator.getPrefsProvider().get(context).getBoolean("pending_permission_setup", Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(bool, "prefs.getBoolean(Onboard…_PERMISSION_SETUP, false)");
        return bool.booleanValue();
    }

    /**
     * Pending when no version is stored or the stored one is below 1; for example, a stored 0
     * gives 1 > 0, so true, and after markTourCompleted a stored 1 gives false.
     */
    public final boolean isTourPending(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Prefs prefs = ServiceLocator.getPrefsProvider().get(context);
        Integer num = prefs.getInt("tour_version_completed");
        if (num == null) {
            return true;
        }
        Number number = prefs.getInt("tour_version_completed");
        Intrinsics.checkNotNullExpressionValue(number, "prefs.getInt(\n\t\t\tOnboard…OUR_VERSION_COMPLETED\n\t\t)");
        return 1 > number.intValue();
    }

    public final void setPendingBackupSetup(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        ServiceLocator.getPrefsProvider().get(context).putBoolean("pending_backup_setup", value);
    }

    /**
     * Writes the same key that markTourCompleted resets to false.
     */
    public final void setDoingBackupAndRestore(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        ServiceLocator.getPrefsProvider().get(context).putBoolean("is_doing_b&r", value);
    }

    public final void setPendingPermissionSetup(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        ServiceLocator.getPrefsProvider().get(context).putBoolean("pending_permission_setup", value);
    }
}
