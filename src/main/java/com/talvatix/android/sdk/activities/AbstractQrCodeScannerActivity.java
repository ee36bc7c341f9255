/*
 * Base scanner screen that owns a live-preview QR scanner: the camera is started on resume when it
 * is not already open and released on pause, while subclasses supply the alert and progress UI. A
 * scanned result is handed to CreateOathPairingTask. If local OATH saving succeeds,
 * saveOathPairing replaces any OATH pairing with the same label, keeps that pairing's displayed
 * names, opens the home screen and finishes. The task then records the backup modification date
 * and sends an encrypted backup.
 */
package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.interfaces.TalvatixLivePreviewQrScanner;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.util.BackupUtils;
import com.talvatix.android.sdk.util.CameraUtils;
import com.talvatix.android.sdk.util.GlobalClock;
import com.talvatix.android.sdk.util.ImageUtils;
import com.talvatix.android.sdk.util.PairingClaimUtils;
import com.talvatix.android.sdk.util.PairingUtils;
import com.talvatix.android.sdk.util.ScanResult;
import app.util.Logger;
import app.util.TotpUri;

import java.util.List;

import com.google.zxing.Result;

/**
 * Base for the scanner screen. A scanned code is first tried as an OATH QR code and saved locally;
 * if that fails, it is claimed as a Talvatix pairing through the API.
 */
public abstract class AbstractQrCodeScannerActivity extends Activity {
    public static final String LOG_TAG = AbstractQrCodeScannerActivity.class.getName();
    private TalvatixDbManager dbManager;
    /**
     * Replaceable through setQrScanner; a null scanner counts as an unavailable camera in
     * isCameraAvailable.
     */
    private TalvatixLivePreviewQrScanner qrScanner;

    public abstract void showAlertAndThenRestartCameraPreview(int errorTitle, int errorText, int closeButton);
    public abstract void dismissProgress();
    public abstract void showProgress();

    protected boolean isCameraAvailable() {
        return qrScanner != null && qrScanner.isOpen();
    }

    private void releaseCamera() {
        // No null check here, so qrScanner must be non-null by the time onPause runs.
        qrScanner.releaseCamera();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbManager = TalvatixSDK.getDbManagerFactory().get(this);

        qrScanner = CameraUtils.getQrScannerInstance(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the camera only when none is open, so resuming over an open scanner does not
        // start it twice.
        if (!isCameraAvailable()) {
            startCamera();
        }
        TalvatixSDK.getAnalytics().tagScreen(this.getLocalClassName());
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    protected void startCamera() {
        qrScanner.startCamera();
    }

    protected void startCameraPreviewing() {
        qrScanner.startPreviewing();
    }

    public void showDefaultErrorAlert() {
        showAlertAndThenRestartCameraPreview(R.string.error_camera_in_use_title, 0, R.string.try_again);
    }

    public void setQrScanner(TalvatixLivePreviewQrScanner qrScanner) {
        this.qrScanner = qrScanner;
    }

    public class CreateOathPairingTask extends AsyncTask<Result, Void, Void> {

        @Override
        protected Void doInBackground(Result...scannedCode) {
            // Only the first result is used; calling execute with no arguments throws here, before
            // the try block can catch it.
            Result code = scannedCode[0];
            try {
                // Attempt to save an OATH pairing with an .oath QR code
                TotpUri oathResult = new TotpUri(code.getText());
                // Any RuntimeException from parsing, saving, writing prefs or sending the backup
                // falls through to the pairing-claim path below; TalvatixSDKException is handled
                // inside saveOathPairing and never reaches this catch.
                saveOathPairing(oathResult);
                // Update user prefs
                TalvatixSDK.getPrefsFactory().get(AbstractQrCodeScannerActivity.this)
                        .set("backup_last_modified_date", GlobalClock.getDate());
                BackupUtils.createAndSendEncryptedBackupToApi(AbstractQrCodeScannerActivity.this);
                // cancel(true) marks the task as cancelled, so AsyncTask delivers onCancelled
                // instead of onPostExecute.
                cancel(true);
                return null;
            } catch (RuntimeException exception) {
                try {
                    // Otherwise try to claim a Talvatix pairing from the QR code
                    ScanResult scanResult = ScanResult.getScanResult(code.getText());
                    String secret = scanResult.getSecret();
                    showProgress();
                    // The claim runs as a separate task, and this task returns without waiting for
                    // its outcome.
                    new PairingClaimUtils.ClaimQrPairingTask(AbstractQrCodeScannerActivity.this).execute(scanResult);
                } catch(IllegalStateException e) {
                    // Tell the user that the QR code could not be used
                    dismissProgress();
                    showAlertAndThenRestartCameraPreview(R.string.error_bad_qr_title, R.string.qr_error_message_bad_qr,
                            R.string.scan_again);
                    cancel(true);
                }
                return null;
            }
        }
    }

    /**
     * Save OATH code as a new pairing if the code is a valid OATH QR code
     */
    private void saveOathPairing(TotpUri oathResult) {
        // The requester image id is derived from the URI before any database changes are made.
        String requesterImageId = ImageUtils.getCustomRequesterImageForNewOathAccount(this, oathResult.uri);

        // Delete pre-existing OATH pairing, if it exists
        String oldDisplayedRequesterName = null;
        String oldDisplayedUserName = null;
        try {
            // Matches by label and handles only the first match: that pairing's names are kept and
            // only it is deleted, so any further matches stay in the database.
            List<Pairing> oldPairings = dbManager.findOathPairingsByLabel(oathResult.label);
            if(!oldPairings.isEmpty()) {
                Pairing oldOAthPairing = oldPairings.get(0);
                oldDisplayedRequesterName = oldOAthPairing.getDisplayedRequesterName();
                oldDisplayedUserName = oldOAthPairing.getDisplayedUserName();
                dbManager.delete(oldOAthPairing.getId());
            }
        }
        catch (TalvatixSDKException e) {
            // a failed lookup or delete does not prevent saving the new pairing
        }

        // If the lookup fails, both old names stay null; if the delete fails after they were read,
        // they still carry over to the new pairing.
        try {
            Pairing newPairing = dbManager.createOathPairing(
                    oathResult.period, oathResult.issuer, oathResult.secret, oathResult.digits, oathResult.uri,
                    oathResult.account, oathResult.label, oathResult.remainingQuery, oathResult.algorithm,
                    requesterImageId);
            // Passing the replaced pairing's displayed names lets names the user set survive a
            // rescan; when no earlier pairing existed, both are null.
            PairingUtils.updateDisplayedNames(dbManager, newPairing, oldDisplayedRequesterName, oldDisplayedUserName);

            startPairingListActivity(newPairing.getRequesterNameForDisplay());
            // Finishing after launching the home screen removes the scanner from the back stack.
            finish();
        } catch (TalvatixSDKException exception) {
            Logger.error(LOG_TAG, "Failed to create new OATH pairing.");
            showAlertAndThenRestartCameraPreview(R.string.error_connecting_account_title,
                    R.string.try_again_later, R.string.got_it);
        }
    }

    /**
     * Launch the HomeScreenActivity
     * @param requesterName Name to display in the list
     */
    private void startPairingListActivity(String requesterName) {
        Intent toPairingList = new Intent(this, HomeScreenActivity.class);
        // With CLEAR_TOP, an existing HomeScreenActivity in the task is brought forward and the
        // activities above it are cleared.
        toPairingList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        toPairingList.setAction("com.talvatix.android.actions.PAIRING_COMPLETED");
        // The requester name travels as an extra, together with the completed action, for the
        // receiving screen.
        toPairingList.putExtra("requester_name", requesterName);
        startActivity(toPairingList);
    }
}
