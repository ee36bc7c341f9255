package com.talvatix.android.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.StartApp.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatix.android.sdk.data.Prefs;

import di.ServiceLocator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import server.Model.Backup;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.ShadowJobIntentService;
import start.StartApp;
import start.Ui;

/** Backup by e-mail from Settings' backup switch: verify the address with the code the server sends, set a PIN, upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowJobIntentService.class})
public class BackupByEmailTest {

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
    public void emailVerifiedPinSetBackupUploaded() throws Exception {
        Activity home = StartApp.start(3).get(0);
        // Waits until registration has reached the server, including the pbkdf2 cost field, and no
        // dialog is showing, before any backup step.
        await(() -> !server.authenticators().isEmpty() && !ShadowDialog.getLatestDialog().isShowing()
                && server.authenticators().get(0).fields.containsKey("pbkdf2_iteration_cost_ms"));
        String authenticatorId = server.authenticators().get(0).id;
        addOathAccount(home, "otpauth://totp/Acme:ann?secret=JBFHX9CSUMMI2IFV&issuer=Acme");

        assertEquals(View.VISIBLE, home.findViewById(R.id.notification_backup_container).getVisibility()); // the backup prompt
        home.findViewById(R.id.user_settings_icon).performClick();
        Activity settings = next(home, SettingsActivity.class);
        View toggle = field(field(settings, "binding"), "toggleSwitch");
        toggle.performClick();
        Activity email = next(settings, BackupAndRestoreEmailActivity.class);
        Object form = field(email, "binding");
        EditText address = field(form, "inputField");
        TextView message = field(form, "messageView");
        address.setText("");
        ((View) field(form, "actionButton")).performClick();
        assertEquals(View.VISIBLE, message.getVisibility()); // empty field: the app's message, nothing sent
        // An empty outbox shows that no verification message went out for the empty address.
        assertTrue(server.outbox().isEmpty());

        address.setText("ann@example.com");
        ((View) field(form, "actionButton")).performClick();
        // The address goes to the server, so the next screen starts later and has to be polled
        // for; peeking leaves the Intent in place for next to take.
        await(() -> shadowOf(email).peekNextStartedActivity() != null);
        Activity codeScreen = next(email, BackupAndRestoreEmailMessageActivity.class);
        Object details = field(codeScreen, "binding");
        EditText code = field(details, "inputField");
        code.setText("WRONG123");
        ((View) field(details, "secondaryButton")).performClick();
        // A one-element array lets the await lambda keep the dialog it found, because a lambda can
        // capture only effectively final locals.
        Dialog[] error = new Dialog[1];
        await(() -> (error[0] = ShadowDialog.getLatestDialog()) != null && error[0].isShowing()
                && shown(error[0], codeScreen.getString(R.string.error_verifying_email_title)));
        error[0].dismiss();

        // The right code is the server's last e-mail secret for this authenticator, and its length
        // must equal the screen's CODE_LENGTH.
        String secret = server.lastVerificationSecret(authenticatorId, "email");
        assertEquals(BackupAndRestoreEmailMessageActivity.CODE_LENGTH, secret.length());
        code.setText(secret);
        ((View) field(details, "secondaryButton")).performClick();
        await(() -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        Activity pin = next(codeScreen, BackupPinPasscodeActivity.class);
        EditText pinField = pin.findViewById(R.id.backup_passcode_field);
        // The same PIN is typed twice, as entry and as confirmation; the screen goes on without
        // any button press.
        pinField.setText("1357");
        pinField.setText("1357");
        // Both must hold: the backup has reached the server and the PIN screen has finished.
        await(() -> !server.backups().isEmpty() && pin.isFinishing());

        Backup backup = server.backups().get(0);
        assertEquals("ann@example.com", backup.email);
        assertEquals("1357", backup.passcode);
        assertEquals("numeric_pin", backup.passcodeType);
        assertEquals(1, backup.connectionCount);
        // The blob must not hold the account's secret in clear text, and it must contain the
        // encrypted_bundle key.
        assertTrue(!backup.blob.contains("JBFHX9CSUMMI2IFV") && backup.blob.contains("encrypted_bundle"));
        Activity back = next(pin, HomeScreenActivity.class);
        assertEquals(View.GONE, back.findViewById(R.id.notification_backup_container).getVisibility()); // backup is on
        Prefs prefs = ServiceLocator.getPrefsProvider().get(home);
        assertEquals("ann@example.com", prefs.getString("backup_and_restore_verified_email"));

        // Backup follows changes: deleting the account from the home sends a backup with one account fewer. The home
        // syncs the backup as it opens; the delete comes after that sync has ended, as a person's would.
        StartApp.settle();
        // Swipes row 0, the only account, then confirms in the delete modal.
        Ui.swipeDelete(back.findViewById(R.id.connection_list_view), 0);
        Ui.answerDelete(back, R.id.modal_delete_confirmation_delete_button);
        // The server still holds one backup, now with zero accounts, so the new backup replaced
        // the old one.
        await(() -> server.backups().size() == 1 && server.backups().get(0).connectionCount == 0);
    }

    /** An OATH account as the QR scanner stores it. */
    static void addOathAccount(Activity activity, String url) throws Exception {
        // Parses the URI with TotpUri and writes its fields straight into the store with no
        // scanner UI; the last argument is null.
        app.util.TotpUri t = new app.util.TotpUri(url);
        ServiceLocator.getPairingStoreProvider().get(activity).createOathPairing(t.period, t.issuer, t.secret, t.digits,
                t.uri, t.account, t.label, t.remainingQuery, t.algorithm, null);
    }

    static Activity next(Activity from, Class<? extends Activity> type) {
        // Takes, and so removes, the next Intent recorded by the activity's shadow, checks that it
        // targets the expected class, then builds and fully sets up that activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static boolean shown(Dialog dialog, String text) {
        return withText(dialog.getWindow().getDecorView(), text) != null;
    }

    static View withText(View v, String text) {
        // Depth-first: the view itself first, then its children in order; contentEquals compares
        // the text whatever its CharSequence type.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // Walks up the class chain because the field may be declared in a superclass, and
        // getDeclaredField sees only a class's own fields.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
