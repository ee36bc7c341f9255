/*
 * Scans a QR code with the camera and turns a valid OATH URI into a stored pairing. The scanner is
 * built in onCreate, started in onResume when it is not already open, and released in onPause. A
 * scanned Result goes to ScanPairingTask. The task parses it, replaces any OATH pairing with the
 * same label, creates the new one, opens the home screen and finishes, then stamps the backup date
 * and starts a backup sync. Subclasses supply onInvalidCode and showError for the failure path.
 */
package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.talvatix.android.sdk.R;

import qrcamera.CameraQrScanner;

import app.onboarding.OnboardingPrefs;

import com.google.zxing.Result;

import com.talvatix.android.sdk.interfaces.TalvatixLivePreviewQrScanner;

import di.ServiceLocator;

import com.talvatix.android.sdk.interfaces.data.Pairing;
import android.database.SQLException;
import storage.PairingStore;

import java.util.List;
import java.util.UUID;

import app.util.BackupUtils;
import app.util.Logger;
import app.util.PairingHelper;
import app.util.PairingImages;
import app.util.ServerClock;
import app.util.TotpUri;

public abstract class AbstractOathPairingActivity extends Activity {
    public static final String LOG_TAG = "com.talvatix.android.sdk.activities.d";

    private PairingStore pairingStore;
    private TalvatixLivePreviewQrScanner scanner;

    /**
     * Runs off the main thread and reads only the first Result passed to it, so whoever executes
     * it must pass at least one.
     */
    public class ScanPairingTask extends AsyncTask<Result, Void, Void> {

        @Override
        protected Void doInBackground(final Result... results) {
            Result result = results[0];

            try {
                TotpUri uri = new TotpUri(result.getText());
                completeOathPairing(uri);
                // The backup date is stamped only after completeOathPairing returns, so a parse or
                // save that throws leaves it unchanged.
                ServiceLocator.getPrefsProvider().get(AbstractOathPairingActivity.this)
                        .putDate("backup_last_modified_date", ServerClock.getServerDate());
                BackupUtils.startBackupSync(AbstractOathPairingActivity.this);
                cancel(true);
                return null;
           }
           catch (RuntimeException e) {
               Logger.info(LOG_TAG, "Not a valid OATH QR code.");
               onInvalidCode();
               showError(R.string.qr_pairing_dialog_title, R.string.dialog_invalid_qr_code_to_continue, R.string.try_again_btn_label);
           }
           cancel(true);
           return null;
        }
    }

    private void releaseScanner() {
        scanner.releaseCamera();
    }

    /**
     * Replaces at most one existing OATH pairing with the same label, because only the first match
     * is deleted. That pairing's displayed requester and user names are kept so updateAccountNames
     * can carry them onto the new pairing.
     */
    private void completeOathPairing(final TotpUri uri) {
        String name = PairingImages.findImageName(this, uri.uri);

        // If there's already an OATH pairing, delete and replace it
        String oldName = null;
        String newName = null;
        try {
            List<Pairing> accounts = pairingStore.findOathPairings(uri.label);
            if (!accounts.isEmpty()) {
                Pairing oathPairing = accounts.get(0);
                newName = oathPairing.getDisplayedRequesterName();
                oldName = oathPairing.getDisplayedUserName();

                pairingStore.deletePairing(oathPairing.getId());
                Logger.debug(LOG_TAG, "Deleted existing OATH pairing.");
            }
        }
        catch (SQLException err) {
            Logger.debug(LOG_TAG, "Unable to delete existing duplicate OATH pairing.");
        }

        Pairing pairing = pairingStore.createOathPairing(uri.period , uri.issuer,
                uri.secret, uri.digits, uri.uri, uri.account,
                uri.label, uri.remainingQuery, uri.algorithm, name);

        PairingHelper.updateAccountNames(pairingStore, pairing, newName, oldName);

        // Navigation and finish happen here, before the calling task stamps the backup date and
        // starts the sync.
        openHomeScreen(pairing.getId(), pairing.getRequesterName());
        finish();
    }

    private void openHomeScreen(UUID pairingId, String pairingRequesterName) {
        Intent i = new Intent(this, HomeScreenActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Marks the home list for reloading, and the action and extras carry the new pairing's id
        // and requester name.
        HomeScreenActivity.pairingListStale = true;
        i.setAction("com.talvatix.android.actions.PAIRING_COMPLETED");
        i.putExtra(HomeScreenActivity.PAIRING_ID_EXTRA, pairingId.toString());
        i.putExtra("requester_name",pairingRequesterName);
        startActivity(i);
        // Completing an OATH pairing also marks the onboarding tour as completed.
        OnboardingPrefs.INSTANCE.markTourCompleted(this);
    }

    public abstract void onInvalidCode();

    // whether the QR scanner exists and is open
    protected boolean isScannerOpen() {
        return (scanner != null) && scanner.isOpen();
    }

    // shows an error dialog; implemented by subclasses
    public abstract void showError(int dialogTitleId, int dialogBodyId, int buttonTextId);

    public void showCameraError() {
        showError(R.string.qr_pairing_camera_error_title, 0, R.string.retry);
    }

    protected void startScanner() {
        scanner.startCamera();
    }

    protected void stopScanner() {
        scanner.releaseCamera();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pairingStore = ServiceLocator.getPairingStoreProvider().get(this);
        scanner = new CameraQrScanner(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseScanner();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause always releases the camera, so each resume reopens it unless it is still open.
        if (!isScannerOpen()) {
            startScanner();
        }

        ServiceLocator.getAnalytics().trackScreen(getLocalClassName());
    }
}
