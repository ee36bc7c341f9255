/*
 * Runs without the Play services shadow, so push registration fails and the server holds no push
 * token; the request can only reach the app through the home screen's polling. After pairing, the
 * home activity is paused and resumed, the missing token is confirmed, and a request is queued.
 * The test then runs the request service the poll starts, builds the request screen from the
 * recorded intent, approves, and waits for a granted answer with a valid TOTP.
 */
package com.talvatix.android.sdk.push;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AuthenticationRequestActivity;
import com.talvatix.android.sdk.data.Prefs;
import di.ServiceLocator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Model.Answer;
import server.Model.AuthRequest;
import server.Model.Pairing;
import server.StandInServer;
import start.ShadowJobIntentService;
import start.StartApp;

/** Without push (no Play services, so no push token), the home screen's polling picks up a sign-in request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobIntentService.class)
public class PollingRequestTest {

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
    public void polledRequestOpensTheRequestScreenAndApproveReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = StartApp.start(3).get(0); // splash, home (polls while resumed), onboarding tour (registers; push fails)
        Pairing p = Requests.pairAccount(server, app);
        // The tour closes: the home screen it covered is resumed, and polls as the registered app.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Prefs prefs = ServiceLocator.getPrefsProvider().get(app);
        // Proves the push path is absent, so the request below can only arrive through polling.
        assertNull(server.pushToken(prefs.getAuthenticatorId()));

        AuthRequest request = server.queueAuthenticationRequest(p.id, "Chrome on Mac", "Log in");
        // Unlike the push tests, no push is delivered before this; the recorded service start
        // comes from the poll.
        Requests.runRequestService(app);
        Intent screen = Requests.awaitStarted(() -> shadowOf(app).getNextStartedActivity(), AuthenticationRequestActivity.class);
        Activity activity = Robolectric.buildActivity(AuthenticationRequestActivity.class, screen).setup().get();
        activity.findViewById(R.id.authentication_request_button_approve).performClick();

        Answer answer = Requests.awaitAnswer(server, request.id);
        // The whole answer is the failure message, so a false granted or totpValid is visible in
        // the report.
        assertTrue(answer.toString(), answer.granted && answer.totpValid);
    }
}
