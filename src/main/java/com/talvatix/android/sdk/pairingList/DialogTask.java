/*
 * Picks at most one dialog or permission prompt for the home screen and shows it on the UI thread.
 * onPreExecute cancels the task when the activity already shows a dialog. doInBackground then
 * checks in a fixed priority order: the two backup-and-restore flags, the pairing-completed intent
 * action, a missing location permission when the first parameter is positive, and finally the
 * feedback conditions. onPostExecute maps the chosen key to the matching activity method, but only
 * while the activity still exists and is visible.
 */
package com.talvatix.android.sdk.pairingList;

import android.content.Intent;
import android.os.AsyncTask;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.activities.HomeScreenActivity;
import app.feedback.ui.FeedbackManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import app.util.LocationPermissions;

import java.lang.ref.WeakReference;

public class DialogTask extends AsyncTask<Integer, Void, String> {
    /**
     * These three constants and the two literal backup keys are the only results doInBackground
     * returns, and onPostExecute switches on the same strings, so a new result needs a matching
     * case there.
     */
    private static final String FEEDBACK_DIALOG_TRIGGERED = "feedback_dialog_triggered";
    private static final String PAIRING_COMPLETE_DIALOG_TRIGGERED = "pairing_complete_dialog_triggered";
    private static final String LOCATION_SERVICES_PERMISSION_TRIGGERED = "location_services_permission_triggered";
    /**
     * Held weakly so a pending task does not keep a finished activity alive; every callback
     * re-reads it and does nothing once it is null.
     */
    private WeakReference<HomeScreenActivity> activityWeakReference;

    public DialogTask(HomeScreenActivity pairingActivity) {
        activityWeakReference = new WeakReference<>(pairingActivity);
    }

    /**
     * Returns the first key whose flag is set, so phone-number verification wins when both flags
     * are set; null means neither applies.
     */
    private String checkForBackupAndRestoreDialog(HomeScreenActivity pairingActivity) {
        TalvatixPrefs mTalvatixPrefs = TalvatixSDK.getPrefsFactory().get(pairingActivity);
        Intent intent = pairingActivity.getIntent();
        if (dialogShouldBeDisplayed(mTalvatixPrefs, intent, "phone_number_verified_on_new_device"))
            return "phone_number_verified_on_new_device";
        if (dialogShouldBeDisplayed(mTalvatixPrefs, intent, "backup_restored_on_new_device"))
            return "backup_restored_on_new_device";
        return null;
    }

    private boolean dialogShouldBeDisplayed(TalvatixPrefs talvatixPrefs, Intent intent, String dialogTypeConstant) {
        // A flag counts if either the pref holds true or the launch intent carries the extra as
        // true; the null check avoids unboxing a missing pref.
        return (talvatixPrefs.getBoolean(dialogTypeConstant) != null && talvatixPrefs.getBoolean(dialogTypeConstant)) || intent.getBooleanExtra(dialogTypeConstant, false);
    }

    private HomeScreenActivity getActivityFromWeakReference() {
        return activityWeakReference.get();
    }

    private Boolean intentHasPairingCompletedAction(HomeScreenActivity activity) {
        String intentAction = activity.getIntent().getAction();
        return (intentAction != null && intentAction.equals("com.talvatix.android.actions.PAIRING_COMPLETED"));
    }

    @Override
    protected void onPreExecute() {
        HomeScreenActivity activity = getActivityFromWeakReference();
        // Cancelling here keeps a second dialog from stacking on the visible one, and a cancelled
        // AsyncTask does not reach onPostExecute.
        if (activity != null && activity.isDialogShowing()) {
            this.cancel(true);
        }
    }

    @Override
    protected String doInBackground(Integer... params) {
        HomeScreenActivity activity = getActivityFromWeakReference();
        if (activity != null) {
            // Check if backup needs to be restored or user's number needs to be verified
            String backupAndRestoreDialog = checkForBackupAndRestoreDialog(activity);
            boolean backupAndRestoreDialogShouldBeDisplayed = backupAndRestoreDialog != null;
            if (backupAndRestoreDialogShouldBeDisplayed) {
                return backupAndRestoreDialog;
            } else if (intentHasPairingCompletedAction(activity)) {
                return PAIRING_COMPLETE_DIALOG_TRIGGERED;
            } else if (params[0] > 0 && (!LocationPermissions.hasLocationPermission(activity))) {
                return LOCATION_SERVICES_PERMISSION_TRIGGERED;
            } else if (FeedbackManager.shouldShowDialog(activity)) {
                return FEEDBACK_DIALOG_TRIGGERED;
            }
        }
        // Null is returned when the activity is gone or no condition holds, and onPostExecute then
        // returns at once.
        return null;
    }

    @Override
    protected void onPostExecute(String dialog) {
        if (dialog == null)
            return;

        final HomeScreenActivity activity = getActivityFromWeakReference();
        if (activity == null) {
            return;
        }

        // When the home screen is not visible, nothing is shown; a feedback result instead resets
        // FeedbackManager's success conditions, and every other result is dropped.
        if (!HomeScreenActivity.isVisible()) {
            if (dialog.equals(FEEDBACK_DIALOG_TRIGGERED)) {
                FeedbackManager.resetSuccessConditions(activity);
            }
        } else {
            // A key with no case here is ignored.
            switch (dialog) {
                case PAIRING_COMPLETE_DIALOG_TRIGGERED:
                    activity.showPairingCompleteDialog();
                    break;
                case FEEDBACK_DIALOG_TRIGGERED:
                    activity.showFeedbackDialog();
                    break;
                case "phone_number_verified_on_new_device":
                    activity.showPhoneNumberVerifiedOnNewDeviceDialog();
                    break;
                case "backup_restored_on_new_device":
                    activity.showBackupRestoredOnNewDeviceDialog();
                    break;
                case LOCATION_SERVICES_PERMISSION_TRIGGERED:
                    activity.requestLocationServicesPermission();
                    break;
            }
        }
    }

    public interface Listener {
        void onSuccess(String pairingActivity);
    }
}
