/*
 * Drives the settings screen under Robolectric. Each test starts the app through StartApp, taps
 * the home screen's settings icon, then builds each screen the app asks for from the intent
 * Robolectric recorded, because starts are recorded rather than run. The helpers form one chain:
 * tap checks that a view takes taps and clicks it, nextStarted takes the next recorded start, and
 * open checks that start's target class, builds that activity and drains the main looper. One
 * server runs for the whole class. The tests cover the version label, the logging tooltip and its
 * return after recreation, the logging switch, the feedback mail with its attached log, and the
 * help link with its fallback.
 */
package com.talvatix.android.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.util.FileLogger;
import com.talvatix.android.sdk.data.Prefs;
import di.ServiceLocator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.concurrent.Executors;

import server.Model.Pairing;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.StartApp;
import static start.StartApp.await;

/** The settings screen, opened from the home screen's settings icon, and the feedback mail it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class SettingsTest {

    /**
     * Shared by every test in the class: startServer creates it once before them and stopServer
     * shuts it down after them, so no test should stop it.
     */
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
    public void settingsShowVersionTooltipAndSwitchLoggingAndLeadToAutomationAndFeedback() throws Exception {
        Activity settings = openSettings(true); // with an account: the rows for accounts take taps
        // The expected text is the system-information label followed by " v1.0", so any change in
        // how the label is built fails here.
        assertEquals(settings.getString(R.string.label_system_information) + " v1.0",
                text(settings, R.id.settings_panel_third_label));

        // The tooltip is a dialog fragment, and its transaction only commits once the main looper
        // runs, hence the idle before the lookup by tag.
        tap(settings.findViewById(R.id.settings_panel_eighth_row_icon));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tooltip = (DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentByTag("AppLoggingToolTipDialog");
        assertEquals(settings.getString(R.string.share_activity_logs),
                ((TextView) tooltip.getDialog().findViewById(R.id.tooltipText)).getText().toString());
        // Closing it leaves the first settings screen with no open dialog before its rows are
        // tapped again below.
        tooltip.dismiss();
        // Turned while a tooltip shows, the screen is made again with the tooltip and its text.
        ActivityController<SettingsActivity> turned = Robolectric.buildActivity(SettingsActivity.class, settings.getIntent()).setup();
        tap(turned.get().findViewById(R.id.settings_panel_eighth_row_icon));
        shadowOf(Looper.getMainLooper()).idle();
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment restored = (DialogFragment) turned.get().getSupportFragmentManager().findFragmentByTag("AppLoggingToolTipDialog");
        assertEquals(settings.getString(R.string.share_activity_logs),
                ((TextView) restored.getDialog().findViewById(R.id.tooltipText)).getText().toString());
        // Only the first settings screen stays in use from here on.
        turned.pause().stop().destroy();

        // Logging off: the e-mail backup screen opened from here writes nothing to the log; on again, it does.
        String log = FileLogger.INSTANCE.getLogFilePath();
        // Each tap flips the logging switch. The check that follows treats this first tap as
        // turning logging off, so the test relies on logging starting out on.
        tap(settings.findViewById(R.id.settings_panel_second_toggle_switch));
        openEmailBackup(settings);
        // Reads the whole log file, not just new lines, so any earlier line with this tag would
        // also fail the check.
        assertFalse(Files.readString(Paths.get(log)).contains("[BackupAndRestoreEmailActivity]"));
        tap(settings.findViewById(R.id.settings_panel_second_toggle_switch));
        openEmailBackup(settings);
        // With logging back on, opening the same screen again must write its tagged line, which
        // records that it opened for backup and not restore.
        assertTrue(Files.readString(Paths.get(log)).contains("[BackupAndRestoreEmailActivity] Is Restore: false"));

        // For these two rows only the class of the recorded start is checked; neither target
        // screen is built.
        tap(settings.findViewById(R.id.settings_panel_first_row));
        assertEquals(AutomationSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(settings.findViewById(R.id.settings_panel_fifteenth_row));
        assertEquals(SendFeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sendFeedbackMailsTheLogThroughTheFileProvider() throws Exception {
        Activity settings = openSettings(false);
        tap(settings.findViewById(R.id.settings_panel_fifteenth_row));
        Activity feedback = open(nextStarted(), SendFeedbackActivity.class);

        // The first feedback row asks for a mail with the log attached. The mail intent is read
        // from the recorded starts, and no mail app runs.
        tap(feedback.findViewById(R.id.feedback_first_row));
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment must be a content URI under the app's file-provider authority, not a raw
        // file path.
        assertEquals("com.salesforce.authenticator.provider", attached.getAuthority());
        // The provider as the manifest declares it (Robolectric creates none by itself).
        Robolectric.buildContentProvider(FileProvider.class).create(feedback.getPackageManager()
                .resolveContentProvider(attached.getAuthority(), PackageManager.GET_META_DATA));
        // Querying through the provider created just above checks that it shows the log as
        // logs.txt, with the same size as the file on disk.
        try (Cursor c = feedback.getContentResolver().query(attached, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("logs.txt", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(FileLogger.INSTANCE.getLogFilePath()).length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        // The file is read from disk after the mail intent is built, so it holds what was appended
        // for sending.
        String sent = Files.readString(Paths.get(FileLogger.INSTANCE.getLogFilePath()));
        assertTrue(sent, sent.contains("RSA PUBLIC KEY")); // the app's key is appended to the log it sends
    }

    @Test
    public void helpLinkGoesToTheBrowserOrElseToThePrivacyStatementWhichKeepsToItsHosts() throws Exception {
        Activity settings = openSettings(false);
        String help = settings.getString(R.string.system_information_target_url);
        // Browsers resolve by Robolectric's default, so the tenth row starts a VIEW intent on the
        // help URL.
        tap(settings.findViewById(R.id.settings_panel_tenth_row));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(help, browser.getDataString());

        // A device with no browser: the link opens the privacy statement, which shows only its own hosts.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        // After checkActivities(true), startActivity throws when no activity resolves the intent,
        // so this tap takes the app's fallback branch and passes the help URL in the "url" extra.
        tap(settings.findViewById(R.id.settings_panel_tenth_row));
        Intent fallback = nextStarted();
        assertEquals(help, fallback.getStringExtra("url"));
        Activity privacy = open(fallback, PrivacyStatementActivity.class);
        WebView web = privacy.findViewById(R.id.web_content_web_view);
        // The privacy screen loads its own privacy URL, not the help URL it was given.
        assertEquals(privacy.getString(R.string.privacy_url), shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A false result lets the WebView load the link itself, and true means the app takes it.
        // So a privacy-page host stays in the view and the help URL does not.
        assertFalse(client.shouldOverrideUrlLoading(web, link("https://help.privacy-docs.example/terms")));
        assertTrue(client.shouldOverrideUrlLoading(web, link(help)));
    }

    /**
     * A minimal request that carries only the URL. The other answers describe a main-frame GET
     * from a user gesture with no headers, as a tapped link would be.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    /** The app's start (splash, home; with an account: the tour, registration, an approved pairing), then the settings icon. */
    private static Activity openSettings(boolean withAccount) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses 3 for the path with an account and 2 otherwise. Either way the first activity
        // returned must be the home screen.
        Activity home = StartApp.start(withAccount ? 3 : 2).get(0);
        assertEquals(HomeScreenActivity.class, home.getClass());
        if (withAccount) {
            Prefs prefs = ServiceLocator.getPrefsProvider().get(app);
            // Waits until the app has an authenticator id and the server holds a push token for
            // it, because the pairing request below is addressed to that id.
            await(() -> prefs.getAuthenticatorId() != null && server.pushToken(prefs.getAuthenticatorId()) != null);
            Pairing p = server.queuePairingRequest(prefs.getAuthenticatorId(), "Acme", "ada@example.com");
            // Runs on a worker thread, and get() blocks until the pairing is stored, so the
            // settings screen opens with the account already there. The server's string ids are
            // parsed into UUIDs for the store.
            Executors.newSingleThreadExecutor().submit(() -> ServiceLocator.getPairingStoreProvider().get(app).createPairing(
                    UUID.fromString(p.id), "Acme", p.user.name, UUID.fromString(p.user.id), p.secret, p.totpLength, null, null)).get();
        }
        tap(home.findViewById(R.id.user_settings_icon));
        return open(nextStarted(), SettingsActivity.class);
    }

    /** A tap reaches only a view that takes taps. */
    private static void tap(View view) {
        // performClick runs a set listener whether or not the view is clickable, so this assertion
        // is what makes a row that takes no taps fail.
        assertTrue(view.isClickable());
        view.performClick();
    }

    private static void openEmailBackup(Activity settings) {
        // The sixth row opens the e-mail backup screen. Building that screen is what writes, or
        // skips, its log line.
        tap(settings.findViewById(R.id.settings_panel_sixth_row));
        open(nextStarted(), BackupAndRestoreEmailActivity.class);
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        // Null means nothing was started and fails the assertion.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static Activity open(Intent intent, Class<? extends Activity> type) {
        // A start aimed at the wrong screen fails before anything is built. setup() runs create,
        // start and resume, and the idle runs posted work such as fragment commits.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(Activity activity, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
