/*
 * Hosts the onboarding flow as Compose content and, each time the screen resumes, checks whether
 * push setup is still needed and shows the setup dialog if it is. The one dialog field is shared
 * by onResume and onStop, so an earlier dialog can be dismissed before a new one is made and
 * closed when the activity leaves the screen.
 */
package com.talvatix.android.sdk.activities;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;

import app.dialogs.PushRegistrationDialog;
import screens.OnboardingScreens;
import app.util.LocationPermissions;

public final class OnboardingFlowActivity extends ComponentActivity {

    private PushRegistrationDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationPermissions.preventScreenshots(this);
        ComponentActivityKt.setContent(this, null, OnboardingScreens.content.getFlowContent());
    }

    @Override
    protected void onResume() {
        // Ensure any previously-opened dialog is dismissed before we check/show again
        if (dialog != null) {
            dialog.dismissErrorDialog();
        }

        // Exit immediately if setup is not needed
        if (!PushRegistrationDialog.isSetupNeeded(this)) {
            super.onResume();
            return;
        }

        // A fresh dialog is made on each resume that still needs setup. Any dialog from an earlier
        // resume was already told to dismiss its error dialog above.
        dialog = new PushRegistrationDialog(this);
        dialog.showSetupDialogIfNeeded();
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onStop();
    }
}
