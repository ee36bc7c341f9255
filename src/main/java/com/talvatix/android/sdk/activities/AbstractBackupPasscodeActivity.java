/*
 * Saves a new backup passcode and uploads an encrypted backup, rolling the passcode preferences
 * back if the upload fails. onCreate snapshots the current passcode, its type and the backup's
 * last-modified date, and records which screen started the flow. A subclass supplies the new
 * passcode and type and calls updatePrefsAndSendBackup, which writes them and sends the backup.
 * The result arrives as a broadcast, handled only between onResume and onPause: success returns to
 * the starting screen with a toast, and failure restores the snapshot and offers a retry.
 */
package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.dialogs.AlertModalBuilder;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import com.talvatix.android.sdk.util.BackupUtils;
import com.talvatix.android.sdk.util.DialogUtils;
import com.talvatix.android.sdk.util.GlobalClock;
import com.talvatix.android.sdk.util.ToastUtils;

import java.util.Date;

/**
 * Sets a passcode required to encrypt or decrypt data stored in B&R.
 */
public abstract class AbstractBackupPasscodeActivity extends Activity {
    private static final String LOG_TAG = AbstractBackupPasscodeActivity.class.getName();

    protected abstract String getPasscode();
    protected abstract String getPasscodeType();

    /**
     * Static, so it is shared by all instances and holds the value from the most recent onCreate.
     */
    private static String startingActivity;
    private TalvatixPrefs talvatixPrefs;
    /**
     * Values read in onCreate before any change, used to undo the preference writes after a failed
     * upload.
     */
    private String existingPasscode;
    private String existingPasscodeType;
    private Date existingBackupLastModifiedDate;
    private IntentFilter intentFilter;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Either result ends the wait, so the progress dialog is dismissed before the action
            // is examined.
            if (progressDialog != null) progressDialog.dismiss();

            String action = intent.getAction();
            if (action.equals("com.talvatix.android.actions.BACKUP_SYNC_SUCCEEDED")) {
                if (talvatixPrefs.getBoolean("backup_and_restore_restore_pending") != null) {
                    talvatixPrefs.delete("backup_and_restore_restore_pending");
                }
                TalvatixSDK.getAnalytics().tagEvent("B&R Passcode Set");
                returnToStartingActivityAndShowToastIfNecessary(true);
            } else if (action.equals("com.talvatix.android.actions.BACKUP_SYNC_FAILED")) {
                // Passcode and type are restored only as a pair; if either was missing before,
                // both keys are deleted so no half-set passcode remains.
                if (existingPasscode != null && existingPasscodeType != null) {
                    talvatixPrefs.set("backup_and_restore_passcode", existingPasscode);
                    talvatixPrefs.set("backup_and_restore_passcode_type", existingPasscodeType);
                } else {
                    talvatixPrefs.delete("backup_and_restore_passcode");
                    talvatixPrefs.delete("backup_and_restore_passcode_type");
                }

                // The last-modified date is restored only when one was recorded in onCreate.
                if (existingBackupLastModifiedDate != null) {
                    talvatixPrefs.set("backup_last_modified_date", existingBackupLastModifiedDate);
                }

                showBackupFailedDialog();
            }
        }
    };

    private void showBackupFailedDialog() {
        alertDialog = new AlertModalBuilder(this)
            .title(getString(R.string.error_backup_failed))
            .description(getString(R.string.error_data_connection))
            .primaryButtonBlueText(getString(R.string.try_again))
            .primaryButtonOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // Retry writes the prefs again from the subclass's current passcode and
                    // resends, showing a new progress dialog.
                    updatePrefsAndSendBackup();
                }
            })
            .secondaryButtonText(getString(R.string.cancel))
            .secondaryButtonOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // Cancel returns without the toast; the receiver has already rolled the prefs
                    // back.
                    returnToStartingActivityAndShowToastIfNecessary(false);
                }
            })
            .build();
        alertDialog.show();
    }

    private void showProgressDialog() {
        progressDialog = DialogUtils.createProgressDialog(this, R.string.saving);
        // Not cancelable, so the user cannot dismiss it before a result broadcast arrives.
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        talvatixPrefs = TalvatixSDK.getPrefsFactory().get(this);
        existingPasscode = talvatixPrefs.getString("backup_and_restore_passcode");
        existingPasscodeType = talvatixPrefs.getString("backup_and_restore_passcode_type");
        existingBackupLastModifiedDate = talvatixPrefs.getDate("backup_last_modified_date");

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.talvatix.android.actions.BACKUP_SYNC_SUCCEEDED");
        intentFilter.addAction("com.talvatix.android.actions.BACKUP_SYNC_FAILED");

        Intent startingIntent = getIntent();
        startingActivity = startingIntent.getStringExtra("starting_activity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any dialog still showing is dismissed so none outlives the activity's window.
        if (alertDialog != null) alertDialog.dismiss();
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    protected void onPause() {
        // Broadcasts that arrive while the activity is paused are not received by it.
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // From API 33 a receiver registered at runtime must state whether it is exported; this one
        // is kept private to the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    protected void returnToStartingActivityAndShowToastIfNecessary(boolean passcodeSaved) {
        Intent intent;
        // Anything other than the settings activity's class name, including a missing extra,
        // returns to the home screen.
        boolean startingActivityIsSettingsActivity = startingActivity != null && startingActivity.equals(SettingsActivity.class.getName());
        if (startingActivityIsSettingsActivity) {
            intent = new Intent(this, SettingsActivity.class);
        } else {
            intent = new Intent(this, HomeScreenActivity.class);
        }

        // CLEAR_TOP brings an existing instance of the target to the top and finishes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        if (passcodeSaved) {
            ToastUtils.showLongCustomToast(this, getString(R.string.passcode_saved));
        }

        finish();
    }

    /**
     * The new values are written before the upload so they are in place when the backup is sent;
     * the receiver undoes the writes on failure.
     */
    protected void updatePrefsAndSendBackup() {
        showProgressDialog();

        talvatixPrefs.set("backup_and_restore_passcode", getPasscode());
        talvatixPrefs.set("backup_and_restore_passcode_type", getPasscodeType());
        talvatixPrefs.set("backup_last_modified_date", GlobalClock.getDate());

        BackupUtils.createAndSendEncryptedBackupToApi(this);
    }
}
