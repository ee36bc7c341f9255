/*
 * Starts the app under Robolectric up to the onboarding tour, which runs the registration behind a
 * progress dialog, and checks the result on a local server that the class starts once and shares.
 * A normal run records the consumer key, public key and push token. A refused registration opens
 * the update screen and the setup error. A refused push token leaves the server without a token
 * until Retry sends it. The Google API availability check is replaced by a Robolectric shadow.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import app.backupclient.PairingClient;
import com.talvatix.android.sdk.activities.OnboardingTourActivity;
import com.talvatix.android.sdk.activities.UpdateRequiredActivity;
import com.talvatix.android.sdk.data.Prefs;
import com.talvatix.android.sdk.push.TalvatixFcmMessagingService;
import di.ServiceLocator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.Model.Authenticator;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.StartApp;
import start.Ui;
import static start.StartApp.await;

/** First-run registration, started by the onboarding tour of a fresh install, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class PushRegistrationDialogTest {

    /**
     * Shared by all tests of the class, so each test reads only the authenticator whose id its own
     * run stored.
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
    public void freshInstallRegistersAndSignsLaterCalls() throws Exception {
        Activity tour = startTour();
        Prefs prefs = ServiceLocator.getPrefsProvider().get(tour);
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // dismissed once the last step is sent

        // The record is looked up by the authenticator id the app stored, and its fields must
        // match what the app kept in its prefs.
        Authenticator a = server.authenticator(prefs.getAuthenticatorId());
        assertEquals(prefs.getConsumerKey(), a.consumerKey);
        assertNotNull(a.publicKey);
        assertEquals(prefs.getString(TalvatixFcmMessagingService.PREFS_PROPERTY_FCM_REGISTRATION_ID), a.pushToken);
        assertEquals("android", a.pushProfile);
        // The PBKDF2 cost may arrive after the dialog closes, so it is awaited rather than
        // asserted at once.
        await(() -> a.fields.containsKey("pbkdf2_iteration_cost_ms"));
        assertNotNull(prefs.getPbkdf2IterationCostMs());

        // A later call, signed with the stored credentials and the registered key, is served.
        String pairingId = server.queuePairingRequest(a.id, "Acme", "user@example.com").id;
        // An AtomicReference holds the bundle because the anonymous callback cannot assign a
        // local, and the await below reads it from the test thread.
        AtomicReference<Bundle> intent = new AtomicReference<>();
        new PairingClient(tour).fetchPendingIntents(new PairingClient.PendingIntentCallback() {
            public void onBundle(Bundle b) { intent.set(b); }
            public void onError(Exception e) { throw new AssertionError(e); }
            public void onComplete() { }
        });
        await(() -> intent.get() != null);
        // A payload carrying the queued request's id shows that the server accepted the signed
        // call.
        assertEquals(pairingId, intent.get().getBundle("payload").getString("id"));
    }

    @Test
    public void refusedRegistrationShowsUpdateScreenAndSetupError() throws Exception {
        // The server refuses the next two calls with status 405, the code 800 and this message, so
        // both registration attempts hit the refusal.
        server.failNextCalls(2, 405, 800, "This version is no longer supported");
        Activity tour = startTour();
        // peekNextStartedActivity waits for the start without consuming it; getNextStartedActivity
        // then takes it off the queue.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(UpdateRequiredActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Both attempts refused: five seconds later the dialog closes and offers a retry.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != progress);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(tour.getString(R.string.setup_failed),
                ((TextView) error.findViewById(R.id.modal_with_two_buttons_paragraph)).getText().toString());
    }

    @Test
    public void refusedPushTokenShowsSetupErrorAndRetryRegistersIt() throws Exception {
        Activity home = StartApp.start(2).get(0); // splash, home; then the tour it starts, opened here
        Activity tour = Ui.open(new Intent(home, OnboardingTourActivity.class), OnboardingTourActivity.class);
        Prefs prefs = ServiceLocator.getPrefsProvider().get(tour);
        // The app sends the token from the main thread after the key upload is answered: run it a task at a time
        // until the server holds the key, then the next call, the token's, is refused.
        for (long end = System.currentTimeMillis() + 30_000; prefs.getAuthenticatorId() == null
                || server.authenticator(prefs.getAuthenticatorId()).publicKey == null; Thread.sleep(1)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Armed only now, after the key upload has succeeded, so the single refused call is the
        // push token's.
        server.failNextCalls(1, 503, null, "Service unavailable");

        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != progress); // five seconds later: the setup error
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // The refused token was not recorded on the server.
        assertNull(server.pushToken(prefs.getAuthenticatorId()));
        // Retry runs the registration again; the token then lands both in prefs and on the server.
        Ui.withText(error.getWindow().getDecorView(), tour.getString(R.string.retry)).performClick();
        await(() -> prefs.getString(TalvatixFcmMessagingService.PREFS_PROPERTY_FCM_REGISTRATION_ID) != null);
        assertEquals(prefs.getString(TalvatixFcmMessagingService.PREFS_PROPERTY_FCM_REGISTRATION_ID),
                server.pushToken(prefs.getAuthenticatorId()));
    }

    /** Splash, home, then the onboarding tour, which starts the registration. */
    private static Activity startTour() throws Exception {
        // Three activities are started, and the tour is the last of them.
        List<Activity> shown = StartApp.start(3);
        Activity tour = shown.get(shown.size() - 1);
        assertEquals(OnboardingTourActivity.class, tour.getClass());
        return tour;
    }

}
