/*
 * Checks how a sign-in request is handled while no activity is resumed, in three rounds that share
 * one paired account and one server. Each round queues a request at the server, hands the server's
 * last push to the messaging service, and runs the request service the app started, because
 * Robolectric only records service starts. The first round approves through the notification's
 * action. The second backdates the request so that it is acknowledged with no service start. The
 * third cancels a pending request and feeds the resulting cancel intent to the service that is
 * already running.
 */
package com.talvatix.android.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.StartApp.await;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.talvatix.android.sdk.services.AuthenticationRequestService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.Model.Answer;
import server.Model.AuthRequest;
import server.Model.Pairing;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.ShadowJobIntentService;
import start.StartApp;

/** With the app in the background, a pushed request becomes a notification whose actions answer it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowJobIntentService.class})
public class BackgroundRequestTest {

    // Started once for the class and stopped after it, so every round in the one test reads and
    // writes the same server state.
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
    public void notificationAnswersStaleRequestsAreDroppedAndCancelsRemoveIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.start(3);
        Pairing p = Requests.pairAccount(server, app);
        Requests.awaitPushToken(server, app);
        // Must come after pairing and token registration; from here on no activity is resumed, so
        // requests arrive as notifications rather than on the request screen.
        leaveApp();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A request: a notification on the urgent channel the app created; its approve action answers it.
        AuthRequest request = server.queueAuthenticationRequest(p.id, "Chrome on Mac", "Log in");
        Requests.deliverLastPush(server, app);
        Requests.runRequestService(app);
        Notification shown = awaitNotification(notifications);
        assertEquals("channel_urgent_hud", shown.getChannelId());
        assertNotNull(notifications.getNotificationChannel("channel_urgent_hud"));
        // Fires only the action whose saved intent's action string ends with APPROVED; every other
        // action on the notification is left untouched.
        for (Notification.Action action : shown.actions) {
            if (shadowOf(action.actionIntent).getSavedIntent().getAction().endsWith("APPROVED")) action.actionIntent.send();
        }
        Answer answer = Requests.awaitAnswer(server, request.id);
        // Passing answer.toString() as the message shows the whole answer when either granted or
        // totpValid is false.
        assertTrue(answer.toString(), answer.granted && answer.totpValid);
        // The answered request's notification must be gone before the next round, since
        // awaitNotification returns whichever active notification comes first.
        await(() -> notifications.getActiveNotifications().length == 0);

        // A request older than the router's 60 s is acknowledged and dropped.
        server.setClock(() -> System.currentTimeMillis() - 120_000);
        // Queued while the server clock reads 120 s in the past, so its timestamp is outside the
        // 60 s window; the clock is restored on the next line so later requests carry the current
        // time.
        AuthRequest stale = server.queueAuthenticationRequest(p.id, "Chrome on Mac", "Log in");
        server.setClock(System::currentTimeMillis);
        Requests.deliverLastPush(server, app);
        // The stale push is still acknowledged, so the wait is on the ack flag of the matching
        // intent record rather than on an answer.
        await(() -> server.intents().stream().anyMatch(i -> i.id.equals(stale.id) && i.acked));
        // Drains the main looper so that any start the router posted would be recorded before the
        // check that no service start exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // A cancel from the server reaches the running service and removes the request's notification.
        server.queueAuthenticationRequest(p.id, "Chrome on Mac", "Log in");
        Requests.deliverLastPush(server, app);
        // The controller is kept so the later cancel intent reaches this same service instance
        // instead of a new one.
        ServiceController<AuthenticationRequestService> service = Requests.runRequestService(app);
        awaitNotification(notifications);
        // Picks the first request without an answer other than the stale one; the first round's
        // request is answered, so this finds the request just queued.
        server.cancelAuthenticationRequest(server.authenticationRequests().stream()
                .filter(r -> r.answer == null && !r.id.equals(stale.id)).findFirst().get().id);
        Requests.deliverLastPush(server, app);
        // The cancel push makes the app start the request service again; that recorded start
        // intent is handed to the running controller with start id 2.
        Intent cancel = Requests.awaitStarted(StartApp::nextStartedService, AuthenticationRequestService.class);
        service.withIntent(cancel).startCommand(0, 2);
        await(() -> notifications.getActiveNotifications().length == 0);
    }

    /** The user leaves the app: every resumed activity is paused and stopped. */
    private static void leaveApp() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Copied into a new list first, so the loop does not walk the stage's own collection while
        // the pause and stop calls move activities out of RESUMED.
        List<Activity> resumed = new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED));
        for (Activity a : resumed) {
            instrumentation.callActivityOnPause(a);
            instrumentation.callActivityOnStop(a);
        }
    }

    // Blocks until at least one notification is active, then returns the first in the manager's
    // order.
    private static Notification awaitNotification(NotificationManager notifications) throws InterruptedException {
        await(() -> notifications.getActiveNotifications().length > 0);
        return notifications.getActiveNotifications()[0].getNotification();
    }
}
