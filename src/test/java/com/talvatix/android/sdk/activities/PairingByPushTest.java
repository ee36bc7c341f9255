/*
 * Covers a pairing request that arrives by push. The shared helper answer registers the app, has
 * the server queue a request, and delivers the newest recorded push by starting the messaging
 * service directly. It then taps the chosen button on the pairing screen the push opened. The
 * tests wait for the server status to change and then check the local store. answer is
 * package-visible so other tests can use it to create a first approved pairing.
 */
package com.talvatix.android.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.talvatix.android.sdk.data.Prefs;
import com.talvatix.android.sdk.push.TalvatixFcmMessagingService;
import di.ServiceLocator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.UUID;

import server.Model.Pairing;
import server.Model.PushMessage;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.ShadowJobIntentService;
import start.StartApp;
import static start.StartApp.await;
import static start.Ui.open;
import static start.Ui.tap;
import static start.Ui.withText;

/** A pairing request arrives by push (messaging service, SDK router) and is approved or denied on the pairing screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowJobIntentService.class})
public class PairingByPushTest {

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
    public void approveStoresThePairing() throws Exception {
        Pairing p = answer(server, R.string.pairing_approve_button);
        // The server status and the local store change separately, so each is awaited before the
        // secret the server issued is compared with the stored one.
        await(() -> "active".equals(server.pairing(p.id).status));
        await(() -> stored(p) != null);
        assertEquals(p.secret, stored(p).getSecret());
    }

    @Test
    public void denyStoresNothing() throws Exception {
        Pairing p = answer(server, R.string.pairing_deny_button);
        await(() -> "denied".equals(server.pairing(p.id).status));
        // A denied request must leave no pairing with that id in the store.
        assertNull(stored(p));
    }

    /** Registers, has the server push a pairing request, and taps the button with this label on the screen it opens. */
    static Pairing answer(StandInServer server, int button) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.start(3); // splash, home, onboarding tour: registration with push token
        Prefs prefs = ServiceLocator.getPrefsProvider().get(app);
        // Registration is complete once the authenticator id is saved and the server holds a push
        // token for it.
        await(() -> prefs.getAuthenticatorId() != null && server.pushToken(prefs.getAuthenticatorId()) != null);

        // The request is addressed to this authenticator id, unlike the phrase flow, which
        // addresses it by phrase.
        Pairing p = server.queuePairingRequest(prefs.getAuthenticatorId(), "Acme", "ada@example.com");
        List<PushMessage> pushes = server.pushMessages();
        // The newest push the server recorded is turned into a messaging intent and handed to a
        // freshly created service with start id 1, the way a delivered push reaches it.
        Robolectric.buildService(TalvatixFcmMessagingService.class,
                FirebaseMessagingService.newMessageIntent(app, pushes.get(pushes.size() - 1).data())).create().startCommand(0, 1);
        // Started by the push itself, before the main looper runs again (so not by polling).
        Activity screen = open(shadowOf(app).getNextStartedActivity(), PairingActivity.class);
        tap(withText(screen.getWindow().getDecorView(), screen.getString(button)));
        return p;
    }

    private static com.talvatix.android.sdk.interfaces.data.Pairing stored(Pairing p) {
        // Returns null when the store has no pairing with that id, which denyStoresNothing depends
        // on.
        return ServiceLocator.getPairingStoreProvider().get(RuntimeEnvironment.getApplication()).getPairing(UUID.fromString(p.id));
    }
}
