package com.talvatix.android.sdk.activities;

import static com.talvatix.android.sdk.activities.BackupByEmailTest.addOathAccount;
import static com.talvatix.android.sdk.activities.BackupByEmailTest.field;
import static com.talvatix.android.sdk.activities.BackupByEmailTest.next;
import static com.talvatix.android.sdk.activities.BackupByEmailTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.StartApp.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.interfaces.data.Pairing;

import di.ServiceLocator;

import kotlinx.coroutines.flow.StateFlow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;

import server.Model.Authenticator;
import server.Model.Backup;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.ShadowJobIntentService;
import start.StartApp;
import viewmodel.PairingPhraseState;
import viewmodel.PairingUiState;
import viewmodel.PairingViewModel;

/**
 * Backup by phone number from the home screen's backup prompt, then restore on a new install (each test method runs a
 * fresh app: new store and prefs, same server), in this order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowJobIntentService.class})
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BackupByPhoneTest {

    // The form the backup is expected to hold; verifyNumber types the number with spaces.
    private static final String NUMBER = "+15550100000";
    private static final String OATH_SECRET = "JBFHX9CSUMMI2IFV";
    private static StandInServer server;
    // Set by a_ and read by b_ to find the restored account; it is null if b_ runs alone.
    private static server.Model.Pairing serverAccount;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer(server);
    }

    @Test
    public void a_backupByPhoneNumber() throws Exception {
        Activity home = StartApp.start(3).get(0);
        Authenticator me = registered();
        addOathAccount(home, "otpauth://totp/Acme:ann?secret=" + OATH_SECRET + "&issuer=Acme");

        // This flow starts from the home screen's backup prompt button, not from Settings.
        home.findViewById(R.id.notification_backup_button).performClick();
        Activity pin = verifyNumber(home, BackupPinPasscodeActivity.class);
        EditText pinField = pin.findViewById(R.id.backup_passcode_field);
        // Typed twice, as entry and as confirmation.
        pinField.setText("2468");
        pinField.setText("2468");
        await(() -> !server.backups().isEmpty() && pin.isFinishing());
        Backup backup = server.backups().get(0);
        assertEquals(NUMBER, backup.phone);
        assertEquals("2468", backup.passcode);
        assertEquals(1, backup.connectionCount);
        // Takes the home Intent off the PIN screen's queue without building it.
        shadowOf(pin).getNextStartedActivity(); // back home

        // Backup follows changes: an account added while backup is on is sent in a new backup.
        serverAccount = addServerAccount(home, "ann@example.com");
        // The OATH account plus the new server account make two.
        await(() -> server.backups().get(0).connectionCount == 2);
    }

    @Test
    public void b_restoreOnNewInstall() throws Exception {
        Activity home = StartApp.start(3).get(0);
        // The fresh app registers a second authenticator on the same server, so the count is 2 and
        // me is the newer one.
        Authenticator me = registered();
        assertEquals(2, server.authenticators().size());

        home.findViewById(R.id.accounts_list_restore_accounts_button).performClick();
        Activity restore = verifyNumber(home, RestorePinPasscodeActivity.class);
        EditText passcode = restore.findViewById(R.id.passcode);
        TextView error = restore.findViewById(R.id.error_text);
        passcode.setText("1111");
        await(() -> error.getVisibility() == View.VISIBLE);
        // One wrong passcode takes one attempt off the server's count.
        assertEquals(9, server.backups().get(0).attemptsRemaining); // of 10
        assertEquals(restore.getString(R.string.enter_passcode_expired), error.getText().toString()); // more than 3 left

        passcode.setText("2468");
        await(() -> shadowOf(restore).peekNextStartedActivity() != null);
        // Both accounts come back: the OATH one, matched by its secret, and the server account,
        // matched by its id and secret.
        List<Pairing> accounts = ServiceLocator.getPairingStoreProvider().get(home).getAllPairings();
        assertEquals(2, accounts.size());
        Pairing restoredAccount = ServiceLocator.getPairingStoreProvider().get(home).getPairing(UUID.fromString(serverAccount.id));
        assertNotNull(restoredAccount);
        assertEquals(serverAccount.secret, restoredAccount.getSecret());
        // The server now records the restored account against the new authenticator.
        assertEquals(me.id, server.pairing(serverAccount.id).authenticatorId); // claimed by the new install
        assertTrue(accounts.stream().anyMatch(p -> OATH_SECRET.equals(p.getSecret())));
        // No e-mail is verified yet: the restore goes on to the e-mail screen.
        assertEquals(BackupAndRestoreEmailActivity.class.getName(), shadowOf(restore).getNextStartedActivity().getComponent().getClassName());

        // The server's notice of this restore, sent to this install itself, leaves its accounts in place.
        JsonObject notice = new JsonObject();
        notice.addProperty("restoring_authenticator_id", me.id);
        // The notice is queued for this install with its own id as the restoring authenticator;
        // the returned id is what the app's database marks once the notice is handled.
        UUID noticeId = UUID.fromString(server.queueIntent(me.id, 51, notice).id);
        await(() -> TalvatixSDK.getDbManagerFactory().get(home).requestHasBeenHandled(noticeId));
        StartApp.settle();
        assertEquals(2, ServiceLocator.getPairingStoreProvider().get(home).getAllPairings().size());
        // Its notification is a plain notice, not one that opens the app over the lock screen.
        assertNull(shadowOf(home.getSystemService(NotificationManager.class)).getNotification(noticeId.hashCode()).fullScreenIntent);

        // Backup off in Settings deletes it at the server, once this install has sent one (here: after adding an account).
        addServerAccount(home, "bob@example.com");
        // Three accounts now, which means this install has sent a backup.
        await(() -> server.backups().get(0).connectionCount == 3);
        StartApp.settle(); // the app has handled the server's answer before Settings is opened
        home.findViewById(R.id.user_settings_icon).performClick();
        Activity settings = next(home, SettingsActivity.class);
        View toggle = field(field(settings, "binding"), "toggleSwitch");
        toggle.performClick();
        // Turning backup off asks for confirmation; the dialog's button is found by its text and
        // clicked.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.disable_backup_turn_off)).performClick();
        // An empty server list shows the backup was deleted.
        await(() -> server.backups().isEmpty());
    }

    /** Adds an account by pairing phrase: the phrase the app shows is entered at the server, the user approves. */
    private static server.Model.Pairing addServerAccount(Activity home, String user) throws Exception {
        home.findViewById(R.id.connection_list_add_account_button).performClick();
        Activity phraseScreen = next(home, PairingPhraseActivity.class);
        // The phrase comes from the view model's state, read through the private viewModel field,
        // once that state is Ready.
        StateFlow<PairingUiState> state = ((PairingViewModel) field(phraseScreen, "viewModel")).getState();
        await(() -> state.getValue().getPhraseState() instanceof PairingPhraseState.Ready);
        String phrase = ((PairingPhraseState.Ready) state.getValue().getPhraseState()).getPhrase();
        // The server plays the other side: it takes the phrase as if it were entered there and
        // sends a pairing request to the app.
        server.Model.Pairing added = server.queuePairingRequest(phrase, "Acme", user);
        // Waits until the application has recorded any started activity, which next then checks is
        // the approval screen.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity approve = next(home, PairingActivity.class);
        withText(approve.getWindow().getDecorView(), approve.getString(R.string.pairing_approve_button)).performClick();
        // Done when the server shows the pairing active and the approval screen has closed.
        await(() -> "active".equals(server.pairing(added.id).status) && approve.isFinishing());
        while (shadowOf(home).getNextStartedActivity() != null) continue; // what the pairing opens next is not this test's
        return added;
    }

    /** The newest install, once it has registered. */
    private static Authenticator registered() throws InterruptedException {
        // Registration counts as reached when no dialog is showing and the newest authenticator
        // holds the pbkdf2 cost field.
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && last() != null && last().fields.containsKey("pbkdf2_iteration_cost_ms"));
        return last();
    }

    private static Authenticator last() {
        List<Authenticator> all = server.authenticators();
        // Null while no install has registered; otherwise the newest, which is last in the list.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Number screen, text-message screen (its resend failing once), then the link in the text message opens the app. */
    private static Activity verifyNumber(Activity home, Class<? extends Activity> expected) throws Exception {
        Activity number = next(home, BackupAndRestoreMobileNumberActivity.class);
        Object form = field(number, "binding");
        ((EditText) field(form, "inputField")).setText("+1 555 010 0000");
        ((View) field(form, "actionButton")).performClick();
        // The number goes to the server, so the next screen has to be polled for.
        await(() -> shadowOf(number).peekNextStartedActivity() != null);
        Activity sent = next(number, BackupAndRestoreTextMessageActivity.class);
        // The next server call fails once with status 500, so the resend shows the error dialog.
        server.failNextCalls(1, 500, null, "unavailable");
        ((View) field(field(sent, "binding"), "primaryButton")).performClick();
        AlertDialog errorDialog = field(sent, "errorDialog");
        ProgressDialog progress = field(sent, "progressDialog");
        // Both dialogs are read from private fields of the screen; the wait ends when the error
        // shows and the progress dialog is gone.
        await(() -> errorDialog.isShowing() && !progress.isShowing());
        errorDialog.dismiss();

        // The link is cut from the last text in the outbox, from the start of the app scheme to
        // the end.
        String text = server.outbox().get(server.outbox().size() - 1).text();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(text.substring(text.indexOf(StandInServer.APP_SCHEME))));
        // The link must resolve to the home screen through the manifest's intent filters.
        assertEquals(HomeScreenActivity.class.getName(), link.resolveActivity(home.getPackageManager()).getClassName());
        // A second home screen is built from the link, as the system would when the link is
        // opened.
        ActivityController<HomeScreenActivity> home2 = Robolectric.buildActivity(HomeScreenActivity.class, link).setup();
        Activity opened = home2.get();
        // The tour is not done: it opens first, and the link is read once the user is back from it.
        assertEquals(OnboardingTourActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming stand for coming back from the tour, after which home reads the
        // link and starts the expected screen.
        home2.pause().resume();
        await(() -> shadowOf(opened).peekNextStartedActivity() != null);
        return next(opened, expected);
    }
}
