/*
 * Sets up a pre-authorized trusted place for a paired account and checks that the shutdown
 * broadcast withdraws it both at the server and in the local store. The place is built from the
 * extras of the server's last push after its UUID strings are converted. Its local record, its
 * submission to the server and its pre-auth flag are written on another thread, in that order.
 * Once the server holds exactly one preauthorization, ACTION_SHUTDOWN is sent and the main looper
 * is drained so the receiver runs. The test then waits for the server list to empty and checks
 * that the store has no preauthorized locations.
 */
package com.talvatix.android.sdk.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import app.authentication.entity.AutomatedLocation2;
import app.backupclient.PairingClient;
import app.util.AutomatedLocationUtils;
import com.talvatix.android.sdk.data.Prefs;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.util.IntentUtils;
import di.ServiceLocator;
import storage.PairingStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import server.Model.Pairing;
import server.Model.PushMessage;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.StartApp;
import static start.StartApp.await;

/** On the device's shutdown broadcast the app takes back, at the server, the places it had pre-authorized. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class ShutdownTest {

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
    public void shutdownDeauthorizesPreauthorizedPlaces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.start(3); // splash, home, onboarding tour: registration
        Prefs prefs = ServiceLocator.getPrefsProvider().get(app);
        // Waits for the authenticator id first, since it may still be null, and then for the
        // server to hold that id's push token.
        await(() -> prefs.getAuthenticatorId() != null && server.pushToken(prefs.getAuthenticatorId()) != null);

        Pairing p = StartApp.pairAccount(server, "Acme", "ada@example.com");
        UUID pairingId = UUID.fromString(p.id);
        PairingStore store = ServiceLocator.getPairingStoreProvider().get(app);

        // A trusted place, recorded and pre-authorized for a sign-in request as the automation service does.
        server.queueAuthenticationRequest(p.id, "Chrome on Mac", "Log in");
        List<PushMessage> pushes = server.pushMessages();
        Intent request = new Intent();
        // The push is never delivered to the app; its data is copied into an intent's extras so
        // the AuthenticationIntent can be built directly.
        for (Map.Entry<String, String> e : pushes.get(pushes.size() - 1).data().entrySet()) request.putExtra(e.getKey(), e.getValue());
        // Runs before the intent is wrapped, so AuthenticationIntent reads the converted extras.
        IntentUtils.findAndConvertUUIDs(request);
        Location here = new Location("gps");
        here.setLatitude(37.79);
        here.setLongitude(-122.40);
        // One worker thread does the three steps in order, and get() blocks until all have
        // finished and rethrows any failure.
        Executors.newSingleThreadExecutor().submit(() -> {
            AutomatedLocation2 place = AutomatedLocationUtils.createAutomatedLocation(store, store.getPairing(pairingId),
                    here, null, new AuthenticationIntent(request), true);
            new PairingClient(app).submitLocation(place);
            AutomatedLocationUtils.setPreauthStatus(store, place, true);
        }).get();
        // Exactly one preauthorization must exist before shutdown, so an empty list afterwards
        // shows that this one was taken back.
        await(() -> server.preauthorizations().size() == 1);

        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        // sendBroadcast only queues the broadcast; idling the main looper delivers it to the
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> server.preauthorizations().isEmpty());
        // The store is read on another thread, as it was written above, and must report zero
        // preauthorized locations.
        assertEquals(0, Executors.newSingleThreadExecutor().submit(() -> store.getPreauthorizedLocations().size()).get().intValue());
    }
}
