package com.talvatix.android.sdk.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AuthenticationRequestActivity;
import com.talvatix.android.sdk.data.Prefs;
import com.talvatix.android.sdk.services.AuthenticationRequestService;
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

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import server.Model.Answer;
import server.Model.AuthRequest;
import server.Model.Pairing;
import server.Model.PushMessage;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.StartApp;
import static start.StartApp.await;

/** A sign-in request arrives by push, is approved on the request screen, and the signed answer reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class AnswerRequestTest {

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
    public void approvedRequestIsAnsweredAndRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.start(3); // splash, home, onboarding tour: registration with push token
        Prefs prefs = ServiceLocator.getPrefsProvider().get(app);
        await(() -> prefs.getAuthenticatorId() != null && server.pushToken(prefs.getAuthenticatorId()) != null);

        Pairing p = StartApp.pairAccount(server, "Acme", "ada@example.com");
        UUID pairingId = UUID.fromString(p.id);
        PairingStore store = ServiceLocator.getPairingStoreProvider().get(app);

        // The push: the data message goes to the app's messaging service, which starts the request service.
        AuthRequest request = server.queueAuthenticationRequest(p.id, "Chrome on Mac", "Log in");
        List<PushMessage> pushes = server.pushMessages();
        Map<String, String> data = pushes.get(pushes.size() - 1).data();
        Robolectric.buildService(TalvatixFcmMessagingService.class, FirebaseMessagingService.newMessageIntent(app, data))
                .create().startCommand(0, 1);
        Intent service = awaitStarted(() -> shadowOf(app).getNextStartedService(), AuthenticationRequestService.class);
        Robolectric.buildService(AuthenticationRequestService.class, service).create().startCommand(0, 1);

        // The app is in the foreground: the service opens the request screen; approve there.
        Intent screen = awaitStarted(() -> shadowOf(app).getNextStartedActivity(), AuthenticationRequestActivity.class);
        Activity activity = Robolectric.buildActivity(AuthenticationRequestActivity.class, screen).setup().get();
        activity.findViewById(R.id.authentication_request_button_approve).performClick();

        Answer answer = awaitAnswer(request.id);
        assertTrue(answer.toString(), answer.granted && answer.totpValid);
        await(() -> store.findAuthenticationRequest(UUID.fromString(request.id)) != null);
    }

    private static Answer awaitAnswer(String requestId) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        Answer answer;
        while ((answer = server.awaitAnswer(requestId, 20)) == null) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return answer;
    }

    /** The next intent the app started for this component (Robolectric records starts instead of running them). */
    private static Intent awaitStarted(Supplier<Intent> next, Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i = next.get(); i != null; i = next.get()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return (found[0] = i) != null;
            }
            return false;
        });
        return found[0];
    }

}
