/*
 * Drives a deny on the request screen. After pairing and push registration, a queued request's
 * push is delivered, the request service is run, and the activity it started is built from the
 * recorded intent. Clicking deny opens a dialog whose block-and-flag option sends the answer. The
 * test then checks that the server received a not-granted answer with reason code 2001, and that
 * the pairing store eventually holds the request as not granted.
 */
package com.talvatix.android.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static start.StartApp.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AuthenticationRequestActivity;
import di.ServiceLocator;
import storage.PairingStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import server.Model.Answer;
import server.Model.AuthRequest;
import server.Model.Pairing;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.StartApp;

/** Deny on the request screen, with the reason chosen in its deny dialog, reaches the server and the history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class DenyRequestTest {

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
    public void blockAndFlagIsSentAsNotGrantedAndStoredAsDenied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.start(3);
        Pairing p = Requests.pairAccount(server, app);
        Requests.awaitPushToken(server, app);
        AuthRequest request = server.queueAuthenticationRequest(p.id, "Chrome on Mac", "Log in");
        Requests.deliverLastPush(server, app);
        Requests.runRequestService(app);
        // Robolectric only records activity starts, so the request screen is built by hand from
        // the intent the service started.
        Intent screen = Requests.awaitStarted(() -> shadowOf(app).getNextStartedActivity(), AuthenticationRequestActivity.class);
        Activity activity = Robolectric.buildActivity(AuthenticationRequestActivity.class, screen).setup().get();

        activity.findViewById(R.id.authentication_request_button_deny).performClick();
        // The deny dialog is shown through the main looper; without idling, getLatestDialog might
        // not return it yet.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.modal_deny_request_block_and_flag).performClick();

        Answer answer = Requests.awaitAnswer(server, request.id);
        assertFalse(answer.granted);
        assertEquals("2001", answer.reasonCode);
        // The local record is written after the answer goes out, so the store is polled until it
        // appears rather than read once.
        PairingStore store = ServiceLocator.getPairingStoreProvider().get(app);
        UUID id = UUID.fromString(request.id);
        await(() -> store.findAuthenticationRequest(id) != null);
        assertFalse(store.findAuthenticationRequest(id).isGranted());
    }
}
