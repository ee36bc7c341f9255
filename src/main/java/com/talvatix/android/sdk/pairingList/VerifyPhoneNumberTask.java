package com.talvatix.android.sdk.pairingList;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.activities.BackupPinPasscodeActivity;
import com.talvatix.android.sdk.activities.HomeScreenActivity;
import com.talvatix.android.sdk.data.api.ApiResultReceiver;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import com.talvatix.android.sdk.services.TalvatixApiService;
import com.talvatix.android.sdk.util.ScanResult;

/**
 * Verifies the possession of a phone number by a user via Talvatix Api.
 * If the verification is successful, the backup prefs data is updated
 * with the new phone number.
 */
public class VerifyPhoneNumberTask extends AsyncTask<ScanResult, Void, Void> {

    private String pendingMobileNumber;
    private String newPhoneNumberVerificationSecret;
    private HomeScreenActivity activity;
    private TalvatixApi api;
    private TalvatixPrefs prefs;
    /**
     * The API reports through this receiver, so the task itself ends once the request is sent and
     * the real work happens in these callbacks.
     */
    private ApiResultReceiver verifyNumberResultReceiver = new ApiResultReceiver() {
        @Override
        protected void onError(String message, Exception exception) {
            // Error 703 shows the plain error; any other failure shows the version with a retry
            // option.
            if (handleVerifyingNumberErrorIfNecessary(exception)) {
                return;
            } else {
                activity.showVerifyingNumberErrorWithRetry();
            }
        }

        @Override
        protected void onSuccess(Bundle bundle) {
            // check for successful verification
            String isPhoneNumberVerified = bundle.getString("phone_number_verified");
            // A substring match accepts both "true" and "True"; any other value counts as a failed
            // verification.
            if (isPhoneNumberVerified != null && isPhoneNumberVerified.contains("rue")) {

                // update default mobile number in prefs
                prefs.set("backup_and_restore_verified_mobile_number", pendingMobileNumber);
                prefs.delete("backup_and_restore_pending_mobile_number");

                // Check if user already has a passcode and some connected pairings, and store the result in prefs
                String existingPasscode = prefs.getString("backup_and_restore_passcode");
                boolean existingPasscodeIsAssociatedWithNumber = existingPasscode != null && !existingPasscode.isEmpty();
                String connectedAccountCount = bundle.getString("connection_count");
                // Throws NumberFormatException if the count is present but not numeric; for
                // example "3" marks a restore as pending.
                boolean pairingsAreAssociatedWithNumber = connectedAccountCount != null && Integer.valueOf(connectedAccountCount) > 0;
                prefs.set("backup_and_restore_restore_pending", pairingsAreAssociatedWithNumber);

                // Get and store cloud passcode type
                String cloudPasscodeType = bundle.getString("passcode_type");
                if (cloudPasscodeType != null) {
                    prefs.set("backup_and_restore_passcode_type", cloudPasscodeType);
                }

                // A stored passcode means backup is already set up, so the flow stops at
                // dismissing the dialog.
                if (existingPasscodeIsAssociatedWithNumber) {
                    activity.dismissProgressDialog();
                } else {
                    boolean localPairingsExist = activity.getTotalNumberOfConnectedAccounts() > 0;
                    // A restore is offered only when the cloud has pairings and this device has
                    // none; otherwise the user goes to set a backup passcode.
                    boolean localPairingsNeedRestored = pairingsAreAssociatedWithNumber && !localPairingsExist;
                    handleBackupOrRestore(localPairingsNeedRestored, cloudPasscodeType);
                }
            } else {
                // error verifying number
                activity.showVerifyingNumberError();
            }
            // Runs after both outcomes, so the task is marked cancelled once a response is
            // handled.
            cancel(true);
        }
    };

    public VerifyPhoneNumberTask(HomeScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Redirects to the restore activity, or to the backup passcode activity.
     * The decision is made based on whether cloud pairings need to be restored
     * on this device; the restore activity is chosen by the cloud passcode type.
     *
     * @param passcodeExistsAmongPairingsAssociatedWithNumber boolean flag indicating whether
     *                                                        cloud pairings need to be restored.
     * @param cloudPasscodeType passcode type stored on cloud.
     */
    private void handleBackupOrRestore(boolean passcodeExistsAmongPairingsAssociatedWithNumber,
                                       String cloudPasscodeType) {
        // Despite its name, the flag means cloud pairings need restoring: false opens passcode
        // setup, true opens restore for the cloud passcode type.
        activity.dismissProgressDialog();
        if (!passcodeExistsAmongPairingsAssociatedWithNumber) {
            activity.startActivity(new Intent(activity, BackupPinPasscodeActivity.class).putExtra("backup_and_restore_type", "sms"));
        } else {
            activity.startRestoreActivityBasedOnPasscodeType(cloudPasscodeType);
        }
    }

    private boolean handleVerifyingNumberErrorIfNecessary(Exception exception) {
        // Check for the backup number verification error
        boolean errorIsCheckable = (exception instanceof TalvatixApiService.HttpResponseException) &&
                (((TalvatixApiService.HttpResponseException) exception).getResponseBundle() != null) &&
                (((TalvatixApiService.HttpResponseException) exception).getResponseBundle().containsKey("error_code"));
        if (errorIsCheckable) {
            TalvatixApiService.HttpResponseException e = (TalvatixApiService.HttpResponseException) exception;
            Bundle bundle = e.getResponseBundle();
            String errorCode = bundle.getString("error_code");
            // Integer.valueOf throws if error_code is not numeric.
            if (errorCode != null && Integer.valueOf(errorCode).intValue() == 703) {
                activity.showVerifyingNumberError();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPreExecute() {
        activity.setupAndShowProgressDialog(R.string.verifying_dialog);
    }

    /**
     * Verifies the ownership of a number using Talvatix API.
     *
     * @return null
     */
    @Override
    protected Void doInBackground(ScanResult... params) {
        final ScanResult result = params[0];
        // Loaded here rather than in the constructor; the receiver and retry use prefs, api and
        // the secret only after this step has set them.
        prefs = TalvatixSDK.getPrefsFactory().get(activity);
        pendingMobileNumber = prefs.getString("backup_and_restore_pending_mobile_number");
        // With no pending number, no request is sent and only the progress dialog is dismissed.
        if (pendingMobileNumber == null || pendingMobileNumber.isEmpty()) {
            activity.dismissProgressDialog();
        } else {
            // Use the scanned secret to verify phone number ownership
            newPhoneNumberVerificationSecret = result.getSecret();
            // A null secret leaves api unset, so no request is sent and only the progress dialog
            // is dismissed.
            if (newPhoneNumberVerificationSecret != null) {
                api = new TalvatixApi(activity);
                api.verifyPhoneNumberOwnership(newPhoneNumberVerificationSecret, verifyNumberResultReceiver);
            } else {
                activity.dismissProgressDialog();
            }
        }

        return null;
    }

    /**
     * Resends the call to Talvatix API that starts the verification process.
     */
    public void retryPhoneNumberVerification() {
        // try and verify again
        api.verifyPhoneNumberOwnership(newPhoneNumberVerificationSecret, verifyNumberResultReceiver);
    }
}
