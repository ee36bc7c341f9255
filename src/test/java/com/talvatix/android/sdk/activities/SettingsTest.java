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
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.util.FileLogger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.StartApp;

/** The settings screen, opened from the home screen's settings icon, and the feedback mail it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class SettingsTest {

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
        Activity settings = openSettings();
        assertEquals(settings.getString(R.string.label_system_information) + " v1.0",
                text(settings, R.id.settings_panel_third_label));

        settings.findViewById(R.id.settings_panel_eighth_row_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tooltip = (DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentByTag("AppLoggingToolTipDialog");
        assertEquals(settings.getString(R.string.share_activity_logs),
                ((TextView) tooltip.getDialog().findViewById(R.id.tooltipText)).getText().toString());
        tooltip.dismiss();

        // Logging off: the e-mail backup screen opened from here writes nothing to the log; on again, it does.
        String log = FileLogger.INSTANCE.getLogFilePath();
        settings.findViewById(R.id.settings_panel_second_toggle_switch).performClick();
        openEmailBackup(settings);
        assertFalse(Files.readString(Paths.get(log)).contains("[BackupAndRestoreEmailActivity]"));
        settings.findViewById(R.id.settings_panel_second_toggle_switch).performClick();
        openEmailBackup(settings);
        assertTrue(Files.readString(Paths.get(log)).contains("[BackupAndRestoreEmailActivity] Is Restore: false"));

        settings.findViewById(R.id.settings_panel_first_row).performClick();
        assertEquals(AutomationSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.settings_panel_fifteenth_row).performClick();
        assertEquals(SendFeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sendFeedbackMailsTheLogThroughTheFileProvider() throws Exception {
        Activity settings = openSettings();
        openEmailBackup(settings); // writes a log line
        settings.findViewById(R.id.settings_panel_fifteenth_row).performClick();
        Activity feedback = open(nextStarted(), SendFeedbackActivity.class);

        feedback.findViewById(R.id.feedback_first_row).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.salesforce.authenticator.provider", attached.getAuthority());
        // The provider as the manifest declares it (Robolectric creates none by itself).
        Robolectric.buildContentProvider(FileProvider.class).create(feedback.getPackageManager()
                .resolveContentProvider(attached.getAuthority(), PackageManager.GET_META_DATA));
        try (Cursor c = feedback.getContentResolver().query(attached, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("logs.txt", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(FileLogger.INSTANCE.getLogFilePath()).length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        String sent = Files.readString(Paths.get(FileLogger.INSTANCE.getLogFilePath()));
        assertTrue(sent, sent.contains("[BackupAndRestoreEmailActivity] Is Restore: false") && sent.contains("RSA PUBLIC KEY"));
    }

    @Test
    public void helpLinkGoesToTheBrowserOrElseToThePrivacyStatementWhichKeepsToItsHosts() throws Exception {
        Activity settings = openSettings();
        String help = settings.getString(R.string.system_information_target_url);
        settings.findViewById(R.id.settings_panel_tenth_row).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(help, browser.getDataString());

        // A device with no browser: the link opens the privacy statement, which shows only its own hosts.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.settings_panel_tenth_row).performClick();
        Intent fallback = nextStarted();
        assertEquals(help, fallback.getStringExtra("url"));
        Activity privacy = open(fallback, PrivacyStatementActivity.class);
        WebView web = privacy.findViewById(R.id.web_content_web_view);
        assertEquals(privacy.getString(R.string.privacy_url), shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, link("https://help.privacy-docs.example/terms")));
        assertTrue(client.shouldOverrideUrlLoading(web, link(help)));
    }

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

    /** The app's start (splash, home), then the home screen's settings icon. */
    private static Activity openSettings() throws Exception {
        Activity home = StartApp.start(2).get(0);
        assertEquals(HomeScreenActivity.class, home.getClass());
        home.findViewById(R.id.user_settings_icon).performClick();
        return open(nextStarted(), SettingsActivity.class);
    }

    private static void openEmailBackup(Activity settings) {
        settings.findViewById(R.id.settings_panel_sixth_row).performClick();
        open(nextStarted(), BackupAndRestoreEmailActivity.class);
    }

    private static Intent nextStarted() {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static Activity open(Intent intent, Class<? extends Activity> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
