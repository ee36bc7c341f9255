/*
 * Shows a backup or restore screen whose primary button asks PairingClient to send a verification
 * text to a mobile number taken from the launching Intent. onCreate builds the view binding, the
 * title, a progress dialog and an error dialog before any click can happen, and the click path
 * then uses those fields. The title depends on the boolean extra "action_is_restore" and falls
 * back to the backup title when the extra is absent. The number is read from the extra
 * "backup_and_restore_pending_mobile_number" on each click.
 */
package com.talvatix.android.sdk.activities;

import app.backupclient.PairingClient;
import app.bindings.ButtonPanelBinding;
import app.dialogs.MessageDialogBuilder;
import app.util.DialogFactory;
import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.Logger;

import di.ServiceLocator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.util.Objects;

public final class BackupAndRestoreTextMessageActivity
    extends Activity
{
    private static final String TAG = BackupAndRestoreTextMessageActivity.class.getName();

    public static final Companion companion = new Companion();

    private ButtonPanelBinding binding;
    private ProgressDialog progressDialog;
    private AlertDialog errorDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Applied straight after super.onCreate, before the content view is set.
        LocationPermissions.preventScreenshots(this);

        ButtonPanelBinding binding_ =
            ButtonPanelBinding.inflate(getLayoutInflater());
        // The binding is kept in a field because setupSendButton and the click path reach its
        // views through it, so it must be assigned before setupSendButton runs.
        binding = binding_;
        setContentView(binding.getRoot());
        FontApplier.applyFontsTo(binding.contentLayout);
        setupSendButton();

        // Sends a focused event for the subtitle so accessibility services are told about that
        // view when the screen opens.
        binding.subtitleView.sendAccessibilityEvent(
            AccessibilityEvent.TYPE_VIEW_FOCUSED);

        boolean actionIsRestore =
            getIntent().getBooleanExtra("action_is_restore", false);
        binding.titleView.setText(
            actionIsRestore ? R.string.restore_button : R.string.backup_button);

        // Both dialogs are built once here and reused on every send, rather than created per
        // click.
        ProgressDialog progressDialog_ =
            DialogFactory.createProgressDialog(
               this, R.string.resending_text);
        progressDialog = progressDialog_;

        AlertDialog errorDialog_ =
            new MessageDialogBuilder(this)
            .setTitle(getString(R.string.SERVER_ERROR))
            .setMessage(getString(R.string.unreachable_server))
            .setExtraButtonText(getString(R.string.dismiss_button))
            .setExtraClickListener((view) -> {
                BackupAndRestoreTextMessageActivity.onErrorDismissClick(this, view);
            })
            .create();
        errorDialog = errorDialog_;
    }

    /**
     * Static helper that takes the activity explicitly and dismisses the same errorDialog instance
     * created in onCreate.
     */
    private static final void onErrorDismissClick(
        BackupAndRestoreTextMessageActivity this_,
        View view)
    {
        this_.errorDialog.dismiss();
    }

    private void setupSendButton()
    {
        binding.primaryButton.setOnClickListener((view) -> {
            BackupAndRestoreTextMessageActivity.onSendButtonClick(this, view);
        });
    }

    /**
     * Records "sms" as the delivery method with analytics, then starts a send, so each click
     * produces one analytics event and one send.
     */
    private static final void onSendButtonClick(
        BackupAndRestoreTextMessageActivity this_,
        View view)
    {
        ServiceLocator.getAnalytics().trackDeliveryMethod("sms");

        this_.sendRestoreTextMessage();
    }

    private void sendRestoreTextMessage()
    {
        progressDialog.show();

        String mobileNumber =
            getIntent().getStringExtra("backup_and_restore_pending_mobile_number");
        // Throws NullPointerException when the extra is missing, and the progress dialog has
        // already been shown at that point.
        Objects.requireNonNull(mobileNumber);

        // A new PairingClient is created for every send.
        PairingClient pairingClient = new PairingClient(this);

        pairingClient.sendPhoneNumberVerification(mobileNumber, new PairingClient.StringResultCallback() {
            @Override
            public void onSuccess(String response)
            {
                progressDialog.dismiss();
                errorDialog.show();
            }

            @Override
            public void onError(int errorCode, String message)
            {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * The private constructor leaves the static field companion as the only instance.
     */
    public static final class Companion
    {
        private Companion()
        {
        }
    }
}
