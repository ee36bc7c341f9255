package com.talvatix.android.sdk.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.talvatix.android.TalvatixAndroid;
import com.talvatix.android.sdk.data.Prefs;
import com.talvatix.android.sdk.data.room.AppRoomDatabase;
import di.ServiceLocator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.ShadowJobIntentService;
import start.StartApp;
import static start.Ui.click;
import static start.Ui.openNext;
import static start.Ui.scrollDown;
import static start.Ui.text;
import static start.Ui.toggle;

/** After the first pairing: permissions, then backup set-up (e-mail, PIN or text passcode), then home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OnboardingAfterPairingTest.FreshInstall.class, shadows = {ShadowGoogleApiAvailability.class, ShadowJobIntentService.class})
public class OnboardingAfterPairingTest {

    /** The app on a new install: no accounts left in a store opened by an earlier test in this sandbox (as DataLossTest). */
    public static class FreshInstall extends TalvatixAndroid {
        @Override
        public void onCreate() {
            // Runs before super.onCreate, so the cleared database instance and the fresh-process
            // reset are in place before the app starts up.
            AppRoomDatabase.setInstance(null);
            StartApp.freshProcess(this);
            super.onCreate();
        }
    }

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer(server);
    }

    @Test
    public void firstPairingLeadsThroughOnboarding() throws Exception {
        // Reuses the push pairing flow to register, receive a request and approve it; the
        // permissions screen must then be the next activity started.
        PairingByPushTest.answer(server, R.string.pairing_approve_button);

        Activity permissions = openNext(PermissionSetupActivity.class);
        // Scrolls first so the Next button is within reach of the click.
        scrollDown(permissions);
        click(permissions, text(permissions.getString(R.string.next)));
        Activity backup = openNext(OnboardingBackupActivity.class);

        // Turning backup on without a verified e-mail asks for one; the code sent to it verifies it.
        click(backup, toggle());
        Activity email = openNext(BackupAndRestoreEmailActivity.class);
        ((EditText) email.findViewById(R.id.pairing_form_input_field)).setText("ada@example.com");
        email.findViewById(R.id.pairing_form_action_button).performClick();
        Activity code = openNext(BackupAndRestoreEmailMessageActivity.class);
        // The server keeps the code it sent under the authenticator id the app saved at
        // registration and the channel "email".
        String authenticatorId = ServiceLocator.getPrefsProvider().get(code).getAuthenticatorId();
        ((EditText) code.findViewById(R.id.pairing_details_input_field)).setText(server.lastVerificationSecret(authenticatorId, "email"));
        // The code is submitted through this button id; the PIN screen opening next shows the code
        // was accepted.
        code.findViewById(R.id.pairing_buttons_negative_button).performClick();

        // A PIN, or (its other button) a text passcode.
        Activity pin = openNext(BackupPinPasscodeActivity.class);
        // The PIN screen's back button leads to the text passcode screen, which must open next.
        pin.findViewById(R.id.backup_passcode_back_button).performClick();
        openNext(BackupTextPasscodeActivity.class);
        Prefs prefs = ServiceLocator.getPrefsProvider().get(backup);
        // The address is stored in prefs under this key only once it has been verified.
        assertEquals("ada@example.com", prefs.getString("backup_and_restore_verified_email"));

        // Back on the backup screen, its Next button must lead to home, which ends onboarding.
        scrollDown(backup);
        click(backup, text(backup.getString(R.string.next)));
        openNext(HomeScreenActivity.class);
    }
}
