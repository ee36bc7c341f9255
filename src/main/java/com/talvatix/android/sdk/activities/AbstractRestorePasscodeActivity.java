/*
 * Verifies a backup passcode with the API and drives the restore that follows. A subclass collects
 * the input and calls validatePasscode, and a passcode that is long enough is sent. On success an
 * AccountRestorer is built from the passcode and the launch intent's passcode key, and it restores
 * from the returned bundle. The restore outcome arrives as broadcasts that restoreReceiver handles
 * while the activity is resumed, leading to the next screen, a failure dialog or a retry dialog.
 * Error codes 601 and 605 instead update the remaining-attempt count, which drives the warning
 * text and dialog, and at zero an error dialog that finishes the activity.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatix.android.sdk.R;

import app.analytics.Analytics;

import app.backupclient.PairingClient;

import app.dialogs.MessageDialogBuilder;

import app.onboarding.OnboardingPrefs;

import di.ServiceLocator;

import storage.PairingStore;

import app.util.AccountRestorer;
import app.util.DialogFactory;
import app.util.FileLogger;
import app.util.ToastUtils;

public abstract class AbstractRestorePasscodeActivity extends Activity {

    /**
     * Shared by several dialogs. Each new dialog replaces the reference, so the listeners dismiss
     * whichever one was shown last.
     */
    private AlertDialog alertDialog;
    private AlertDialog attemptsDialog;
    /**
     * Last count sent by the API; it stays 0 until a 601 or 605 error supplies one.
     */
    private int remainingAttempts;

    private PairingClient apiClient;
    private Analytics backupManager;
    private IntentFilter restoreFilter;
    private AccountRestorer passcodeVerifier;
    private ProgressDialog progressDialog;
    private String passcodeKey;

    /**
     * Read by submitPasscode, so every retry resends the passcode from the last validation.
     */
    protected String enteredPasscode;
    protected EditText passcodeInput;
    protected TextView errorText;

    // this receiver handles backup restoration concluding or failing
    private BroadcastReceiver restoreReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast this receiver gets first ends the progress dialog shown since the
            // submission or retry.
            progressDialog.dismiss();

            switch (intent.getAction()) {
            case "com.talvatix.android.actions.RESTORE_COMPLETED":
                FileLogger.INSTANCE.writeLog("[AbstractRestorePasscodeActivity] Restore Completed");
                ToastUtils.showLongToast(AbstractRestorePasscodeActivity.this, getString(R.string.restore_complete));

                String verifiedEmail = ServiceLocator.getPrefsProvider().get(getApplicationContext())
                        .getString("backup_and_restore_verified_email");
                // A verified email decides the route. If it is present the flow ends here; if it
                // is absent the email screen opens and this activity is not finished.
                if ((verifiedEmail != null) && !verifiedEmail.isEmpty()) {
                    if(OnboardingPrefs.INSTANCE.isTourPending(context)) {
                        PairingStore store = ServiceLocator.getPairingStoreProvider().get(context);
                        // The pairing store is queried on a new thread, and openNextScreen then
                        // starts the next screen and finishes.
                        new Thread(() -> openNextScreen(store)).start();
                    } else {
                        startActivity(new Intent(AbstractRestorePasscodeActivity.this, HomeScreenActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(AbstractRestorePasscodeActivity.this, BackupAndRestoreEmailActivity.class));
                }
                break;
            case "com.talvatix.android.actions.RESTORE_FAILED":
                FileLogger.INSTANCE.writeLog("[AbstractRestorePasscodeActivity] Restore Failed");
                // A plain restore failure only offers to close the activity, while the two
                // failures below offer a retry instead.
                alertDialog = DialogFactory.createConfirmDialog(context, finishListener);
                alertDialog.show();
                break;
            case "com.talvatix.android.actions.RESTORE_TALVATIX_FAILED":
                FileLogger.INSTANCE.writeLog("[AbstractRestorePasscodeActivity] Restore Talvatix Failed");
                showRetryDialog();
                break;
            case "com.talvatix.android.actions.CLAIM_BACKUP_FAILED":
                FileLogger.INSTANCE.writeLog("[AbstractRestorePasscodeActivity] Claim Backup Failed");
                showRetryDialog();
                break;
            }
        }

        // Any restored pairing leads to permission setup, and none leads to the home screen.
        private void openNextScreen(PairingStore store) {
            if (!store.getAllPairings().isEmpty()) {
                startActivity(new Intent(AbstractRestorePasscodeActivity.this, PermissionSetupActivity.class));
            } else {
                startActivity(new Intent(AbstractRestorePasscodeActivity.this, HomeScreenActivity.class));
            }
            finish();
        }
    };

    /**
     * Result of verifyPasscode. On success the progress dialog stays up with the restoring message
     * while AccountRestorer works. Errors are first offered to handleErrorCode.
     */
    private PairingClient.BundleResultCallback submitPasscodeCallback = new PairingClient.BundleResultCallback() {
        @Override
        public void onSuccess(final Bundle results) {
            FileLogger.INSTANCE.writeLog("[AbstractRestorePasscodeActivity] Enter Passcode Success");

            progressDialog.setMessage(getString(R.string.restoring_message));

            backupManager.trackPasscodeAccepted();
            // start the restore
            passcodeVerifier = new AccountRestorer(AbstractRestorePasscodeActivity.this, enteredPasscode, passcodeKey);
            passcodeVerifier.restoreFromBundle(results);
        }

        @Override
        public void onError(final Integer errorCode, final String errorMessage, final Integer remainingAttempts) {
            FileLogger.INSTANCE.writeLog("[AbstractRestorePasscodeActivity] Enter Passcode Error - Code: " + errorCode + ", Reason: " + errorMessage);

            progressDialog.dismiss();
            // Codes not handled as attempt errors get a generic dialog whose retry resubmits the
            // same enteredPasscode.
            if (!handleErrorCode(errorCode, remainingAttempts)) {
                alertDialog = new MessageDialogBuilder(AbstractRestorePasscodeActivity.this)
                        .setTitle(getString(R.string.talvatix_backup_error_title))
                        .setMessage(getString(R.string.retry_message))
                        .setPrimaryButtonText(getString(R.string.retry))
                            .setPrimaryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    submitPasscode();
                                }
                            })
                        .setExtraButtonText(getString(R.string.btn_cancel))
                            .setExtraClickListener(dismissListener)
                        .create();
                alertDialog.show();
            }
        }
    };

    /**
     * passcodeVerifier is assigned only in submitPasscodeCallback.onSuccess, so this listener
     * relies on that having run.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            progressDialog.show();
            // The retry resumes at whichever step failed: the claim itself when it failed,
            // otherwise the account fetch.
            if (!passcodeVerifier.isClaimFailed()) {
                passcodeVerifier.fetchTalvatixAccounts();
            } else {
                passcodeVerifier.claimBackup();
            }
        }
    };

    private View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            finish();
        }
    };

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
        }
    };

    /**
     * Behaviour by count: 0 clears the stored restore-pending flag and shows an error dialog that
     * finishes the activity. 1 uses the singular text, 2 the plural text, and 3 the plural text
     * plus a warning dialog. 4 or more shows the enter_passcode_expired text. Every nonzero count
     * clears the input and shows errorText.
     */
    private void handleAttemptResult() {
        progressDialog.dismiss();
        if (remainingAttempts == 0) {
            // reset passcode-try locally
            ServiceLocator.getPrefsProvider().get(this).putBoolean("backup_and_restore_restore_pending", false);
            setRestorePending(false);
            // display dialog here
            alertDialog = DialogFactory.createErrorDialog(this, finishListener);
            alertDialog.show();
        } else {
            // maintain passcode-try state
            setRestorePending(true);
            // clear the text field
            passcodeInput.setText("");
            errorText.setVisibility(View.VISIBLE);
            if (remainingAttempts <= 3) {
                int errorTextRes;
                if (remainingAttempts == 1) {
                    errorTextRes = R.string.label_topher_restore_attempt_remaining;
                } else {
                    errorTextRes = R.string.label_topher_restore_attempt_remaining_2;
                }
                // Both templates are filled with the count, so 2 puts 2 into the plural text.
                errorText.setText(String.format(getString(errorTextRes), remainingAttempts));
                // display the warning about remaining attempts
                if (remainingAttempts == 3) {attemptsDialog = new MessageDialogBuilder(this)
                        .setSecondaryIconResId(R.drawable.warning_icon)
                        .setTitle(getString(R.string.enter_passcode_attempts_dialog_title))
                        .setPrimaryButtonText(getString(R.string.ok))
                            .setPrimaryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    attemptsDialog.dismiss();
                                }
                            })
                        .create();
                    attemptsDialog.show();
                }
            } else {
                errorText.setText(R.string.enter_passcode_expired);
            }
        }
    }

    private void updateAttempts(Integer attempts) {
        // A null count keeps the previous value, which is 0 before any count arrives, so a first
        // error without a count takes the exhausted path.
        if (attempts != null) {
            remainingAttempts = attempts;
        }
        handleAttemptResult();
    }

    private boolean handleErrorCode(Integer errorCode, Integer attempts) {
        if (errorCode == null) {
            return false;
        }

        switch(errorCode) {
        // Only these two codes count as attempt results. Any other code, or null, returns false
        // and leaves the caller to show its generic dialog.
        case 605:
        case 601:
            updateAttempts(attempts);
            return true;

        default:
            return false;
        }
    }

    private void showRetryDialog() {
        alertDialog = DialogFactory.createTwoChoiceDialog(this, retryListener, dismissListener);
        alertDialog.show();
    }

    private void setRestorePending(boolean pending) {
        if (pending) {
            backupManager.trackRestoreAttemptsRemaining(remainingAttempts);
        } else {
            backupManager.trackRestoreAttemptsExhausted();
        }
    }

    protected void focusPasscodeInput() {
        passcodeInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the Analytics instance
        backupManager = ServiceLocator.getAnalytics();
        backupManager.trackRestoreStarted();
        apiClient = new PairingClient(this);
        restoreFilter = new IntentFilter();
        restoreFilter.addAction("com.talvatix.android.actions.RESTORE_COMPLETED");
        restoreFilter.addAction("com.talvatix.android.actions.RESTORE_FAILED");
        restoreFilter.addAction("com.talvatix.android.actions.RESTORE_TALVATIX_FAILED");
        restoreFilter.addAction("com.talvatix.android.actions.CLAIM_BACKUP_FAILED");
        Intent intent = getIntent();
        // The key is handed to AccountRestorer once a passcode is accepted, and it is null if the
        // extra is absent.
        passcodeKey = intent.getStringExtra("backup_and_restore_passcode_key");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so restore broadcasts reach the receiver only between resume and
        // pause.
        unregisterReceiver(restoreReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(restoreReceiver, restoreFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(restoreReceiver, restoreFilter);
        }
    }

    protected void showProgressDialog() {
        progressDialog = DialogFactory.createProgressDialog(this, R.string.submitting_message);
        // Not cancelable, so it stays up until a callback or the receiver dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void submitPasscode() {
        // Hides any earlier error before a new attempt.
        errorText.setVisibility(View.GONE);
        showProgressDialog();
        apiClient.verifyPasscode(enteredPasscode, submitPasscodeCallback);
    }

    /**
     * The errorText parameter is a string resource id that shadows the field, hence
     * this.errorText. For example, with minLength 6, input 12345 shows the error and sends
     * nothing, while 123456 is submitted.
     */
    protected void validatePasscode(int minLength, int errorText) {
        enteredPasscode = passcodeInput.getText().toString();
        // submit only if the passcode meets the minimum length
        if (enteredPasscode.length() < minLength) {
            this.errorText.setText(errorText);
            this.errorText.setVisibility(View.VISIBLE);
        } else {
            submitPasscode();
        }
    }
}
