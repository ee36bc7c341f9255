/*
 * Screen where the user enters the emailed verification code for a backup or a restore, chosen by
 * the "action_is_restore" extra. onCreate reads the pending email from the intent, wires the
 * listeners, fills the label and title, and builds the progress and error dialogs used when
 * resending. Submitting, from the keyboard or the secondary button, hands the typed code to an
 * EmailVerifyTask whose callback is a BackupActivityResolver. Resending shows the progress dialog,
 * then through PairingClient ends in either a toast or the error dialog.
 */
package com.talvatix.android.sdk.activities;

import backup.BackupActivityResolver;
import app.backupclient.PairingClient;
import app.bindings.PairingDetailsBinding;
import app.dialogs.MessageDialogBuilder;
import di.ServiceLocator;
import app.util.DialogFactory;
import app.util.FileLogger;
import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.Logger;
import app.util.ToastUtils;
import verification.EmailVerifyTask;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;

import com.talvatix.android.R;

import java.util.Arrays;

/**
 * Activity for backup and restore verification
 */
public final class BackupAndRestoreEmailMessageActivity extends Activity {

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    private static final String TAG = BackupAndRestoreEmailMessageActivity.class.getName();
    public static final int CODE_LENGTH = 8;
    public static final Companion Companion = new Companion(null);
    /**
     * Both dialogs are built near the end of onCreate; the handlers that use them only run after
     * user input, so they are set by then.
     */
    private ProgressDialog progressDialog;
    private AlertDialog errorDialog;
    private PairingDetailsBinding binding;

    /**
     * The progress dialog stays up until the receiver reports back; failure replaces it with
     * errorDialog, success with a long toast.
     */
    private final void resendCode(String email) {
        progressDialog.show();
        PairingClient client = new PairingClient(this);
        client.sendEmailVerification(email, new PairingClient.VoidResultReceiver() {
            @Override
            public void onFailure() {
                progressDialog.dismiss();
                errorDialog.show();
            }

            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                Context context = BackupAndRestoreEmailMessageActivity.this;
                ToastUtils.showLongToast(context, context.getString(R.string.email_sent));
            }
        });
    }

    private final void setupListeners(String email) {
        // bindings
        binding.inputField.setOnEditorActionListener((v, actionId, event) -> {
            // Only send and done submit, but the listener returns true for every action, so the
            // keyboard's default handling never runs for this field.
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                submitCode();
                return true;
            }
            return true;
        });
        binding.secondaryLinkView.setClickableSpan(v -> {
            FileLogger.INSTANCE.writeLog("[BackupAndRestoreEmailMessageActivity] Send a new code");
            ServiceLocator.getAnalytics().trackVerificationMethod("email");
            resendCode(email);
        });
        // Registering a different email and cancelling both only close this screen, returning to
        // whatever started it.
        binding.linkView.setClickableSpan(v -> {
            FileLogger.INSTANCE.writeLog("[BackupAndRestoreEmailMessageActivity] Register Different Email");
            finish();
        });
        binding.primaryButton.setOnClickListener(v -> {
            FileLogger.INSTANCE.writeLog("[BackupAndRestoreEmailMessageActivity] Cancel the code verification");
            finish();
        });
        binding.secondaryButton.setOnClickListener(v -> {
            submitCode();
        });
    }

    private final void submitCode() {
        // A fresh task and resolver are built for each submit; the resolver becomes the task's
        // callback and is given this activity to act on the result.
        EmailVerifyTask verifyTask = new EmailVerifyTask();
        BackupActivityResolver resolver = new BackupActivityResolver(this, verifyTask);
        verifyTask.setCallback(resolver);
        // The code is passed exactly as typed, with no length check here.
        verifyTask.execute(binding.inputField.getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        LocationPermissions.preventScreenshots(this);

        binding = PairingDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        FontApplier.applyFontsTo(binding.contentLayout);

        // String.valueOf turns a missing extra into the text "null" rather than a null reference.
        String email = String.valueOf(getIntent().getStringExtra("backup_and_restore_pending_email"));
        setupListeners(email);

        // force the focus to the subtitle
        binding.subtitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        // label
        boolean isRestoreAction = getIntent().getBooleanExtra("action_is_restore", false);

        // The label's layout text serves as the format string and the email fills its single
        // argument, e.g. "Sent to %s" becomes "Sent to " followed by the email.
        String text = binding.labelView.getText().toString();
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        text = String.format(text, Arrays.copyOf(new Object[]{email}, 1));
        Intrinsics.checkNotNullExpressionValue(text, "format(format, *args)");

        binding.labelView.setText(text);
        // Without the extra, isRestoreAction is false and the backup title is shown.
        binding.titleView.setText(isRestoreAction ? R.string.backup_and_restore_title_restore_verification : R.string.backup_and_restore_title_backup_verification);

        // tertiary link
        binding.tertiaryLinkView.setClickableSpan(v -> {
            // Opens the device's email app as a separate document so the user can read the code
            // and switch back.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_EMAIL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            startActivity(intent);
        });

        // progress dialog: sent on 'resend' button pushed during email verification
        progressDialog = DialogFactory.createProgressDialog(this, R.string.resending_text);

        // Alert modal
        AlertDialog dialog = (new MessageDialogBuilder(this)).setTitle(getString(R.string.error_sending_email_title))
                .setMessage(getString(R.string.error_data_connection))
                .setExtraButtonText(getString(R.string.general_ok))
                .setExtraClickListener((view) -> errorDialog.dismiss())
                .create();
        // Throws if the builder returned null, before the field is assigned.
        Intrinsics.checkNotNullExpressionValue(dialog, "AlertModalBuilder(this@B…g.dismiss() }\n\t\t\t.build()");
        errorDialog = dialog;
        FileLogger.INSTANCE.writeLog("[BackupAndRestoreEmailMessageActivity] Is Restore: " +isRestoreAction);
    }
}
