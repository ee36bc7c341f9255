/*
 * Builds a history of three answered requests for one account and checks how the list and detail
 * screens show them. One request is approved on screen, one arrives already granted by the server
 * and surfaces only as a notification, and one is denied on screen with the just-block option.
 * Waits of just over 2 s keep their handled times in distinct whole seconds. The list activity is
 * then opened for the pairing, and its rows are compared newest first against the expected ids and
 * status descriptions. Both a row click and the server-approved notification's content intent are
 * opened as detail screens whose text is checked.
 */
package com.talvatix.android.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.StartApp.await;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.bindings.AuthRequestItemBinding;
import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.ActivityDetailActivity;
import com.talvatix.android.sdk.activities.AuthenticationRequestActivity;
import com.talvatix.android.sdk.activities.AuthenticationRequestListActivity;
import com.talvatix.android.sdk.widgets.AuthenticationRequestListItem;
import di.ServiceLocator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.util.Map;
import java.util.UUID;

import server.Model.AuthRequest;
import server.Model.Pairing;
import server.StandInServer;
import start.ShadowDeviceGeocoder;
import start.ShadowGoogleApiAvailability;
import start.StartApp;

/** The account's history lists its answered requests, newest first, with result and place; rows and notifications open the detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowDeviceGeocoder.class})
public class RequestHistoryTest {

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
    public void historyListsAnswersNewestFirstAndOpensTheirDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Called before start so that permissions, a GPS fix and the geocoder's known address are
        // in place when requests are handled; the place text asserted below comes from here.
        Requests.atThePlace(app);
        StartApp.start(3);
        Pairing p = Requests.pairAccount(server, app);
        Requests.awaitPushToken(server, app);

        AuthRequest approved = answerOnScreen(app, p, R.id.authentication_request_button_approve);
        // date_last_modified keeps the first 19 characters of the ISO instant with T replaced by a
        // space, which gives date and time to whole seconds with no fraction or zone suffix.
        AuthRequest automated = server.queueAuthenticationRequest(p.id, "Chrome on Mac", "Log in",
                Map.of("request_automated", "true", "request_granted", "true", // approved by the server itself
                        "date_last_modified", Instant.now().toString().replace('T', ' ').substring(0, 19)));
        Requests.deliverLastPush(server, app);
        Requests.runRequestService(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The on-screen helper waited for all notifications to clear, so the notification that
        // appears now belongs to the server-approved request.
        await(() -> notifications.getActiveNotifications().length > 0);
        // Kept to open its content intent at the end; the notification is the only place this
        // request is shown.
        Notification detail = notifications.getActiveNotifications()[0].getNotification();
        Thread.sleep(2100); // the next answer seconds later too (its time is the app's server clock, up to 2 s behind)
        AuthRequest denied = answerOnScreen(app, p, R.id.authentication_request_button_deny);

        // The account detail screen's intent for the history.
        Intent history = new Intent(app, AuthenticationRequestListActivity.class).putExtra("pairing_id", p.id);
        AuthenticationRequestListActivity list = Robolectric.buildActivity(AuthenticationRequestListActivity.class, history).setup().get();
        await(() -> list.adapter != null);
        ListView rows = list.findViewById(android.R.id.list);
        // Newest first: the denial was handled last, the server-approved request before it, and
        // the first approval earliest.
        String[] ids = {denied.id, automated.id, approved.id};
        // The server-approved row shows the same approved description as the on-screen approval.
        String[] results = {app.getString(R.string.denied), app.getString(R.string.approved), app.getString(R.string.approved)};
        assertEquals(3, list.adapter.getCount());
        for (int i = 0; i < 3; i++) {
            // A null convertView makes the adapter inflate a fresh row for every position.
            View row = list.adapter.getView(i, null, rows);
            assertEquals(UUID.fromString(ids[i]), ((AuthenticationRequestListItem) row).getAuthenticationRequestId());
            assertEquals(results[i], AuthRequestItemBinding.bind(row).statusIcon.getContentDescription());
        }
        assertEquals("San Francisco, California", // the place of the request answered on the screen
                AuthRequestItemBinding.bind(list.adapter.getView(0, null, rows)).subtitleView.getText().toString());

        // Only the row view and position 0 are used to pick the clicked item; the id argument is
        // passed as 0.
        rows.performItemClick(list.adapter.getView(0, null, rows), 0, 0);
        assertDetailShows(shadowOf(list).getNextStartedActivity(), "San Francisco");
        // The notification's intent must open the same detail activity, checked here by the
        // approved title rather than by a place.
        assertDetailShows(shadowOf(detail.contentIntent).getSavedIntent(), app.getString(R.string.singular_tr_auth_request_title_approved));
    }

    /** A pushed request, answered on the request screen (deny: "just block" in its dialog). */
    private static AuthRequest answerOnScreen(Application app, Pairing p, int button) throws Exception {
        AuthRequest request = server.queueAuthenticationRequest(p.id, "Chrome on Mac", "Log in");
        Requests.deliverLastPush(server, app);
        Requests.runRequestService(app);
        Intent screen = Requests.awaitStarted(() -> shadowOf(app).getNextStartedActivity(), AuthenticationRequestActivity.class);
        Activity activity = Robolectric.buildActivity(AuthenticationRequestActivity.class, screen).setup().get();
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deny opens a dialog before anything is sent; approve answers directly.
        if (button == R.id.authentication_request_button_deny) {
            ShadowDialog.getLatestDialog().findViewById(R.id.modal_deny_request_just_block).performClick();
        }
        Requests.awaitAnswer(server, request.id);
        // Waits for both the server's ack and an empty notification list, so no notification from
        // this request is mistaken for the next request's.
        await(() -> server.intents().stream().anyMatch(i -> i.id.equals(request.id) && i.acked)
                && app.getSystemService(NotificationManager.class).getActiveNotifications().length == 0);
        // The history list reads the local store, so the record must exist before the list screen
        // is built.
        await(() -> ServiceLocator.getPairingStoreProvider().get(app).findAuthenticationRequest(UUID.fromString(request.id)) != null);
        Thread.sleep(2100); // answers seconds apart: the history orders them by time handled (server clock, whole seconds)
        return request;
    }

    // Checks that the intent targets the detail activity, builds it, and waits for its root view
    // to become visible before reading text, so the assertion does not run against an unfilled
    // screen; the screen must also not finish itself.
    private static void assertDetailShows(Intent intent, String text) throws InterruptedException {
        assertEquals(ActivityDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        View root = ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> root.getVisibility() == View.VISIBLE);
        StringBuilder shown = new StringBuilder();
        collectText(root, shown);
        assertTrue(shown.toString(), shown.toString().contains(text));
        assertFalse(detail.isFinishing());
    }

    // Depth first: each TextView's text is appended with a newline, and each ViewGroup recurses
    // into its children in index order.
    private static void collectText(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), out);
    }
}
