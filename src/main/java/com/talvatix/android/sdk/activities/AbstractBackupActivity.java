/*
 * Base activity that stores a new backup passcode supplied by a subclass, starts a backup sync and
 * handles the broadcast that reports whether the sync succeeded or failed. onCreate uses the
 * intent's backup type to choose the email or SMS preference keys, and it saves the current
 * passcode, passcode type and last-modified date. sendNewBackup overwrites those values and starts
 * the sync. The receiver, registered only between onResume and onPause, either clears a pending
 * restore flag and moves on, or puts back the saved values and offers a retry. Subclasses supply
 * the new passcode and its type through the two abstract getters.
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

import app.dialogs.MessageDialogBuilder;
import app.onboarding.OnboardingPrefs;
import app.util.BackupUtils;
import app.util.DialogFactory;
import app.util.Logger;
import app.util.ServerClock;

import com.talvatix.android.sdk.data.Prefs;

import di.ServiceLocator;

import java.util.Date;
import java.util.Objects;

public abstract class AbstractBackupActivity extends Activity {

    private static final String TAG = "com.talvatix.android.sdk.activities.b";
    private String passcodeKey;
    private String passcodeTypeKey;
    private Prefs preferences;
    private Date lastModifiedDate;
    private ProgressDialog pd;
    private static String startingActivity;
    private String savedPasscode;
    private String savedPasscodeType;
    private AlertDialog mErrorNotice;
    private IntentFilter iFilter;


    /**
     * Dismisses the progress dialog in both branches so it does not stay on screen after the sync
     * ends. It then either finishes the flow or undoes the preference writes made by
     * sendNewBackup.
     */
    private final BroadcastReceiver mSyncFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pd != null) {
                pd.dismiss();
            }
            String action = intent.getAction();
            if (action.equals("com.talvatix.android.actions.BACKUP_SYNC_SUCCEEDED")) {
                if (preferences.getString("backup_and_restore_restore_pending") != null) {
                    preferences.remove("backup_and_restore_restore_pending");
                }
                boolean backupSyncSucceededForTheFirstTime = intent.getBooleanExtra("com.talvatix.android.actions.BACKUP_SYNC_SUCCEEDED_FOR_FIRST_TIME", false);
                // Joining with an empty string turns a missing extra into the text "null" instead
                // of a null reference, so the analytics call always receives a non-null value.
                String backupType = "" + intent.getStringExtra("backup_and_restore_type");
                ServiceLocator.getAnalytics().trackBackupSucceeded(backupType);
                navigateAfterBackup(true, backupSyncSucceededForTheFirstTime);
            } else if (action.equals("com.talvatix.android.actions.BACKUP_SYNC_FAILED")) {
                // Set the passcode and passcode type back to what they were before the failure
                if (savedPasscode != null && savedPasscodeType != null) {
                    preferences.putString(passcodeKey, savedPasscode);
                    preferences.putString(passcodeTypeKey, savedPasscodeType);
                } else {
                    preferences.remove(passcodeKey);
                    preferences.remove(passcodeTypeKey);
                }
                // The date is put back only if one existed at onCreate. If there was none, the
                // server date written by sendNewBackup stays.
                if (lastModifiedDate != null){
                    preferences.putDate("backup_last_modified_date", lastModifiedDate);
                }
                // Display error message
                showFailureDialog();
            }
        }
    };

    /**
     * Try again calls sendNewBackup, which reads the now rolled-back preferences and shows a new
     * progress dialog. Cancel leaves with success set to false, so the next screen receives an
     * empty message.
     */
    private void showFailureDialog() {
        mErrorNotice = new MessageDialogBuilder(this)
                    .setTitle(getString(R.string.error_dialog_title))
                    .setMessage(getString(R.string.backup_error_dialog_message))
                    .setPrimaryButtonText(getString(R.string.try_again))
                    .setPrimaryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mErrorNotice.dismiss();
                            sendNewBackup();
                        }
                    })
                    .setExtraButtonText(getString(R.string.cancel))
                    .setExtraClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mErrorNotice.dismiss();
                            navigateAfterBackup(false, false);
                        }
                    })
                    .create();
            mErrorNotice.show();
    }

    /**
     * The dialog cannot be cancelled, so the user waits for the sync result. The receiver or
     * onDestroy dismisses it.
     */
    private void showProgress() {
        pd = DialogFactory.createProgressDialog(this, R.string.transmitting_new_passcode_message);
        pd.setCancelable(false);
        pd.show();
    }

    /**
     * sendNewBackup calls this twice, once to store the value and once to send it, so both calls
     * must return the same value.
     */
    abstract protected String getNewPasscode();

    abstract protected String getNewPasscodeType();

    /**
     * The destination is chosen in this order: a pending onboarding backup setup first, then
     * settings if the flow started there, otherwise the home screen. Success on a later sync gives
     * the passcode-changed text, success on the first sync gives the setup text, and failure gives
     * an empty string. For example, success=true and first=true yields the setup message.
     */
    protected void navigateAfterBackup(boolean success, boolean backupSyncSucceededForTheFirstTime) {
        // startingActivity is static, so it holds the value from the most recent onCreate of any
        // instance of any subclass.
        boolean accessedFromSettings = (startingActivity != null && startingActivity.equals(SettingsActivity.class.getName())) ? true : false;
        Intent nextActivity;
        if (OnboardingPrefs.INSTANCE.hasPendingBackupSetup(this)) {
            nextActivity = new Intent(this, OnboardingBackupActivity.class);
        } else if (accessedFromSettings) {
            nextActivity = new Intent(this, SettingsActivity.class);
        } else {
            nextActivity = new Intent(this, HomeScreenActivity.class);
        }
        // If the target is already in the back stack, the activities above it are cleared, so
        // pressing back does not return to this flow.
        nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String message = success && !backupSyncSucceededForTheFirstTime ? getString(
                R.string.passcode_changed_message
        ) : success ? getString(
                R.string.success_toast_message_for_backup_setup
        ) : "";
        nextActivity.putExtra("backup_toast_message", message);
        startActivity(nextActivity);
        finish();
    }

    /**
     * Analytics are decided from the stored state before it is overwritten. One event fires when
     * an email passcode is added while only an SMS one exists, another when the first passcode is
     * created by email. SMS flows and changes to an existing email passcode log neither event.
     */
    protected void sendNewBackup() {
        Logger.info(TAG, "Saving new passcode and sending new backup to API.");
        showProgress();
        String currentSavedEmailPasscode = preferences.getString("backup_and_restore_email_passcode");
        boolean emailPasscodeIsNotEmpty = currentSavedEmailPasscode != null && !currentSavedEmailPasscode.isEmpty();
        String currentSavedSmsPasscode = preferences.getString("backup_and_restore_passcode");
        boolean smsPasscodeIsNotEmpty = currentSavedSmsPasscode != null && !currentSavedSmsPasscode.isEmpty();
        // An email passcode is being added while an SMS passcode already exists
        if (smsPasscodeIsNotEmpty && !emailPasscodeIsNotEmpty && Objects.equals(passcodeKey, "backup_and_restore_email_passcode")){
            ServiceLocator.getAnalytics().trackEmailBackupAddedToSms();
        }
        // The first passcode is being created, via email
        if (!smsPasscodeIsNotEmpty && !emailPasscodeIsNotEmpty && Objects.equals(passcodeKey, "backup_and_restore_email_passcode")){
            ServiceLocator.getAnalytics().trackEmailPasscodeCreated();
        }

        // The values are stored before the sync begins. The receiver's failure branch restores the
        // earlier copies taken in onCreate.
        preferences.putString(passcodeKey, getNewPasscode());
        preferences.putString(passcodeTypeKey, getNewPasscodeType());
        preferences.putDate("backup_last_modified_date", ServerClock.getServerDate());
        BackupUtils.startBackupSyncForPasscode(this, getNewPasscode(), getNewPasscodeType(), passcodeKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        preferences = ServiceLocator.getPrefsProvider().get(this);
        // The date is read before any changes, so a failed sync can restore it.
        lastModifiedDate = preferences.getDate("backup_last_modified_date");

        // Prepare to listen for backup sync success or failure
        iFilter = new IntentFilter();
        iFilter.addAction("com.talvatix.android.actions.BACKUP_SYNC_SUCCEEDED");
        iFilter.addAction("com.talvatix.android.actions.BACKUP_SYNC_FAILED");

        Intent startingIntent = getIntent();
        startingActivity = startingIntent.getStringExtra("starting_activity");
        String backupTypeChoiceKey = getIntent().getStringExtra("backup_and_restore_type");
        // A missing type and an unrecognised type both throw, so the activity cannot run unless
        // the type is email or sms.
        if (backupTypeChoiceKey == null) {
            throw new IllegalArgumentException("Missing backup type.");
        } else if (backupTypeChoiceKey.equals("email")) {
            passcodeKey = "backup_and_restore_email_passcode";
            passcodeTypeKey = "backup_and_restore_email_passcode_type";
            // The current passcode and type are kept so the failure branch can restore them, or
            // remove both keys if either one was absent.
            savedPasscode = preferences.getString("backup_and_restore_email_passcode");
            savedPasscodeType = preferences.getString(passcodeTypeKey);
        } else if (backupTypeChoiceKey.equals("sms")) {
            passcodeKey = "backup_and_restore_passcode";
            passcodeTypeKey = "backup_and_restore_passcode_type";
            savedPasscode = preferences.getString("backup_and_restore_passcode");
            savedPasscodeType = preferences.getString(passcodeTypeKey);
        } else {
            throw new IllegalArgumentException("Missing backup type.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mErrorNotice != null) mErrorNotice.dismiss();
        if (pd != null) pd.dismiss();
    }

    @Override
    protected void onPause() {
        // This matches the registration in onResume, so sync results are handled only while the
        // activity is in the foreground.
        unregisterReceiver(mSyncFinishedReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On TIRAMISU and later, the not-exported flag limits delivery to broadcasts from within
        // the app. Earlier releases use the overload without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                    mSyncFinishedReceiver, iFilter,
                    RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSyncFinishedReceiver, iFilter);
        }
    }
}
