/*
 * A Robolectric test follows one sign-in request from a push to its answer: registration, pairing,
 * the pushed request, the request screen and the answer stored on the server and in the local
 * store. Requests helpers deliver the newest push to the messaging service, run the request
 * service and wait for starts and answers. The geocoder shadow's known list controls address
 * lookups. Emptying it before the screen opens and refilling it afterwards shows the screen's
 * location text change from unknown to the address of a later fix.
 */
package com.talvatix.android.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AuthenticationRequestActivity;
import com.talvatix.android.sdk.data.Prefs;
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

import java.util.UUID;

import server.Model.Answer;
import server.Model.AuthRequest;
import server.Model.Pairing;
import server.StandInServer;
import start.ShadowDeviceGeocoder;
import start.ShadowGoogleApiAvailability;
import start.StartApp;
import static start.StartApp.await;

/**
 * A sign-in request arrives by push, is approved on the request screen (which shows the place found after it opened),
 * and the signed answer reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowDeviceGeocoder.class})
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
        // The device is put at the test place; the returned fix is copied later for the second
        // update.
        Location fix = Requests.atThePlace(app);
        // The first known address is taken out and kept, so lookups made while the screen opens
        // find nothing.
        Address place = ShadowDeviceGeocoder.known.remove(0); // the geocoder finds no address yet
        StartApp.start(3); // splash, home, onboarding tour: registration with push token
        Prefs prefs = ServiceLocator.getPrefsProvider().get(app);
        await(() -> prefs.getAuthenticatorId() != null && server.pushToken(prefs.getAuthenticatorId()) != null);

        Pairing p = StartApp.pairAccount(server, "Acme", "ada@example.com");
        PairingStore store = ServiceLocator.getPairingStoreProvider().get(app);

        // The push: the data message goes to the app's messaging service, which starts the request service.
        AuthRequest request = server.queueAuthenticationRequest(p.id, "Chrome on Mac", "Log in");
        // The newest server push goes to the app's messaging service, which records a start of the
        // request service; the next call runs it.
        Requests.deliverLastPush(server, app);
        Requests.runRequestService(app);

        // The app is in the foreground: the service opens the request screen; approve there.
        Intent screen = Requests.awaitStarted(() -> shadowOf(app).getNextStartedActivity(), AuthenticationRequestActivity.class);
        Activity activity = Robolectric.buildActivity(AuthenticationRequestActivity.class, screen).setup().get();
        TextView location = activity.findViewById(R.id.authentication_request_location_text);
        // No address was known when the screen opened, so it shows the unknown-location string.
        assertEquals(app.getString(R.string.trad_approve_requests_location_unknown), location.getText().toString());
        // The next fix's address is found while the screen is open: the screen shows it.
        ShadowDeviceGeocoder.known.add(place);
        Location later = new Location(fix);
        // The copy is one second later than the first fix, so it arrives as a newer position.
        later.setTime(fix.getTime() + 1000);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(later);
        // Polls until the text holds the city of the address added back.
        await(() -> location.getText().toString().contains("San Francisco"));
        activity.findViewById(R.id.authentication_request_button_approve).performClick();

        // Waits until the server holds an answer for this request.
        Answer answer = Requests.awaitAnswer(server, request.id);
        // The answer's text is the failure message; it must be granted and its one-time code
        // valid.
        assertTrue(answer.toString(), answer.granted && answer.totpValid);
        // The answered request is also saved locally, so the poll waits for the store to hold it.
        await(() -> store.findAuthenticationRequest(UUID.fromString(request.id)) != null);
    }
}
