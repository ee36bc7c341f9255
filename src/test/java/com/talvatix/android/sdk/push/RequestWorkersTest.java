/*
 * Checks the two workers enqueued for a request that was answered by hand, with automation
 * disallowed, while a trusted attempt already existed at the current location. Before the push is
 * delivered, an attempt with the same fix, terminal and action is inserted into the store on
 * another thread. The request is then approved on screen. Once WorkManager reports every tagged
 * instance of both worker classes as succeeded, the test counts the analytics log lines for the
 * nearby-failure event that carry this authenticator's id and the paired requester name, and
 * expects one per worker.
 */
package com.talvatix.android.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.StartApp.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.db.migration.RoomDataStore;
import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AuthenticationRequestActivity;
import com.talvatix.android.sdk.services.AutomationFailedAndRequestHandledByUser;
import com.talvatix.android.sdk.workers.AutomatedLocationsWithDifferentTerminalsWorker;
import di.ServiceLocator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import server.Model.AuthRequest;
import server.Model.Pairing;
import server.StandInServer;
import start.ShadowDeviceGeocoder;
import start.ShadowGoogleApiAvailability;
import start.StartApp;

/**
 * A request answered by hand, with automation not allowed, at a trusted location of its pairing and action: the
 * two workers the request service enqueues run under WorkManager and each reports the nearby trusted location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowDeviceGeocoder.class})
public class RequestWorkersTest {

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
    public void workersReportTheNearbyTrustedLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Location here = Requests.atThePlace(app);
        StartApp.start(3);
        Pairing p = Requests.pairAccount(server, app);
        Requests.awaitPushToken(server, app);

        // The extra marks the request as one that automation may not answer, so it has to be
        // handled on the request screen.
        AuthRequest request = server.queueAuthenticationRequest(p.id, "Chrome on Mac", "Log in", Map.of("automation_allowed", "false"));
        RoomDataStore store = (RoomDataStore) ServiceLocator.getPairingStoreProvider().get(app);
        // get() blocks until the insert finishes and rethrows any failure, so the trusted attempt
        // exists before the push arrives; its terminal and action ids come from the request
        // itself.
        Executors.newSingleThreadExecutor().submit(() -> store.insertAttempt(store.getPairing(UUID.fromString(p.id)), here, 100, true,
                UUID.randomUUID(), UUID.fromString(request.terminalId), UUID.fromString(request.actionId),
                request.terminalName, request.actionName, null, null, null)).get(); // trusted earlier, here
        Requests.deliverLastPush(server, app);
        Requests.runRequestService(app);
        Intent screen = Requests.awaitStarted(() -> shadowOf(app).getNextStartedActivity(), AuthenticationRequestActivity.class);
        Activity activity = Robolectric.buildActivity(AuthenticationRequestActivity.class, screen).setup().get();
        activity.findViewById(R.id.authentication_request_button_approve).performClick();
        Requests.awaitAnswer(server, request.id);

        // Each worker class is looked up by a tag equal to its class name, and every instance must
        // have succeeded; a worker that is still enqueued or running keeps the wait going.
        await(() -> succeeded(app, AutomatedLocationsWithDifferentTerminalsWorker.class) && succeeded(app, AutomationFailedAndRequestHandledByUser.class));
        String authenticatorId = ServiceLocator.getPrefsProvider().get(app).getAuthenticatorId();
        // Matched on the event prefix plus this authenticator's id and the requester name that
        // pairAccount used, so log lines from other events or accounts are not counted.
        long reports = ShadowLog.getLogsForTag("Localytics").stream().filter(l -> l.msg.startsWith("event Automation Failed Nearby")
                && l.msg.contains("Authenticator Id=" + authenticatorId) && l.msg.contains("Requester Name=Acme")).count();
        // One report per worker, so exactly 2.
        assertEquals(2, reports);
    }

    // Returns false while no work carries the tag, so a worker that has not been enqueued yet is
    // not taken as done; lookup failures are wrapped in an AssertionError.
    private static boolean succeeded(Application app, Class<?> worker) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(worker.getName()).get();
            return !infos.isEmpty() && infos.stream().allMatch(i -> i.getState() == WorkInfo.State.SUCCEEDED);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
