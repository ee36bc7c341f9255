/*
 * Handles the result of an email verification: a progress dialog while it runs, an error dialog on
 * failure, and on success the prefs updates and the choice of the next screen. A verified result
 * turns the pending email into the verified one and records the restore flag and cloud passcode
 * type. It then opens a restore screen, the backup passcode screen or nothing, and finishes the
 * activity. Both result callbacks dismiss the dialog onVerifyStarted creates, so that call must
 * come first.
 */
package backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.BackupPinPasscodeActivity;
import com.talvatix.android.sdk.activities.RestorePinPasscodeActivity;
import com.talvatix.android.sdk.activities.RestoreTextPasscodeActivity;
import com.talvatix.android.sdk.data.Prefs;
import com.talvatix.android.sdk.data.dto.EmailVerificationDto;

import app.dialogs.MessageDialogBuilder;
import app.util.DialogFactory;
import app.util.FileLogger;
import di.ServiceLocator;
import verification.EmailVerifyTask;

/**
 * Acts on the result of an email verification, as VerifyPhoneNumberTask does for a mobile number:
 * stores the verified email and opens the restore screen (restore flow with accounts in the cloud)
 * or the backup passcode screen (no email passcode stored yet).
 */
public class BackupActivityResolver implements EmailVerifyTask.Callback {

    private final Activity activity;
    private final EmailVerifyTask task;
    private ProgressDialog progressDialog;
    /**
     * Kept as a field so the OK button's listener can dismiss the dialog it belongs to.
     */
    private AlertDialog errorDialog;

    public BackupActivityResolver(Activity activity, EmailVerifyTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onVerifyStarted() {
        progressDialog = DialogFactory.createProgressDialog(activity, R.string.verifying_dialog);
        progressDialog.show();
    }

    @Override
    public void onEmailVerified(EmailVerificationDto result) {
        // The spinner closes first, so it is gone even when the result is ignored or fails.
        progressDialog.dismiss();
        // The answer is handled once; a late duplicate is ignored.
        if (task.isCancelled()) {
            return;
        }
        task.cancel(true);
        // A null result is treated the same as one reporting the email as not verified.
        if (result == null || !result.getEmail_verified()) {
            FileLogger.INSTANCE.writeLog("[BackupActivityResolver] Email not verified");
            showError(R.string.error_verifying_email_title, R.string.error_verifying_email_description);
            return;
        }
        FileLogger.INSTANCE.writeLog("[BackupActivityResolver] Email verified");

        Prefs prefs = ServiceLocator.getPrefsProvider().get(activity);
        // The pending email becomes the verified one, and the pending key is removed so only one
        // key holds the address.
        prefs.putString("backup_and_restore_verified_email", prefs.getString("backup_and_restore_pending_email"));
        prefs.remove("backup_and_restore_pending_email");

        // Accounts stored in the cloud for this email mark a restore as pending.
        boolean restorePending = result.getConnection_count() > 0;
        // Written on every verified result, so a count of zero resets a flag left true by an
        // earlier verification.
        prefs.putBoolean("backup_and_restore_restore_pending", restorePending);
        String cloudPasscodeType = result.getPasscode_type();
        // Without a backup the server gives no type (""), which the encrypted prefs cannot hold.
        if (cloudPasscodeType != null && !cloudPasscodeType.isEmpty()) {
            prefs.putString("backup_and_restore_email_passcode_type", cloudPasscodeType);
        }

        // The launching intent picks the flow; without the action_is_restore extra it defaults to
        // the backup path.
        boolean isRestoreAction = activity.getIntent().getBooleanExtra("action_is_restore", false);
        String existingPasscode = prefs.getString("backup_and_restore_email_passcode");
        Intent next = null;
        // Example: a restore launch whose email has two cloud accounts opens a restore screen even
        // when a passcode is already stored; a backup launch with no stored email passcode opens
        // BackupPinPasscodeActivity.
        if (isRestoreAction && restorePending) {
            // Only "text_password" selects the text restore screen, as on the other restore paths.
            next = new Intent(activity, "text_password".equals(cloudPasscodeType)
                    ? RestoreTextPasscodeActivity.class
                    : RestorePinPasscodeActivity.class);
            // The restore screen is told which prefs key to use, here the email passcode key.
            next.putExtra("backup_and_restore_passcode_key", "backup_and_restore_email_passcode");
        } else if (existingPasscode == null || existingPasscode.isEmpty()) {
            next = new Intent(activity, BackupPinPasscodeActivity.class);
            next.putExtra("backup_and_restore_type", "email");
        }
        // With a passcode already stored the backup is set up, so the flow just closes.
        if (next != null) {
            activity.startActivity(next);
        }
        // finish runs on every success path, after any startActivity, so this activity leaves the
        // back stack.
        activity.finish();
    }

    @Override
    public void onVerifyError(Integer errorCode, String message) {
        progressDialog.dismiss();
        FileLogger.INSTANCE.writeLog("[BackupActivityResolver] Verify Email Error - Code: " + errorCode + ", Reason: " + message);
        // A null code is shown as a data connection error, 605 gets the too-many-attempts text,
        // and any other code gets the generic email verification error.
        if (errorCode == null) {
            showError(R.string.unknown_error_title, R.string.error_data_connection);
        } else if (errorCode == 605) {
            showError(R.string.too_many_attempts_title, R.string.too_many_attempts_try_again_later_description);
        } else {
            showError(R.string.error_verifying_email_title, R.string.error_verifying_email_description);
        }
    }

    private void showError(int titleResource, int messageResource) {
        // Each call builds a new dialog and overwrites errorDialog, so the OK listener always
        // dismisses the latest one.
        errorDialog = new MessageDialogBuilder(activity)
                .setTitle(activity.getString(titleResource))
                .setMessage(activity.getString(messageResource))
                .setExtraButtonText(activity.getString(R.string.general_ok))
                .setExtraClickListener(v -> errorDialog.dismiss())
                .create();
        errorDialog.show();
    }
}
