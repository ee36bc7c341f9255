/*
 * Collects the steps the request tests repeat; most of them work around Robolectric recording
 * service and activity starts instead of running them. A push is delivered by building the app's
 * messaging service with the server's last data message. A started component is found by draining
 * a supplier of recorded starts until one matches, and an answer is awaited by polling the server
 * while advancing the main looper. atThePlace sets up permissions, a last known GPS fix and a
 * geocoder address so that location-aware code has a place to report.
 */
package com.talvatix.android.sdk.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.StartApp.await;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.talvatix.android.sdk.data.Prefs;
import com.talvatix.android.sdk.services.AuthenticationRequestService;
import di.ServiceLocator;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import server.Model.Answer;
import server.Model.Pairing;
import server.Model.PushMessage;
import server.StandInServer;
import start.ShadowDeviceGeocoder;
import start.StartApp;

/** Steps the sign-in request tests share: an approved account, the services the app starts, the server's answer. */
final class Requests {

    private Requests() { }

    /** Waits for registration, then stores and approves an account as the pairing screen does (AbstractPairingActivity2). */
    static Pairing pairAccount(StandInServer server, Application app) throws Exception {
        // The requester name and email are fixed; other tests match the requester name in log
        // output.
        return StartApp.pairAccount(server, "Acme", "ada@example.com");
    }

    static void awaitPushToken(StandInServer server, Application app) throws InterruptedException {
        Prefs prefs = ServiceLocator.getPrefsProvider().get(app);
        // The token appears once the app's push registration reaches the server; tests that rely
        // on pushes wait here before queueing requests.
        await(() -> server.pushToken(prefs.getAuthenticatorId()) != null);
    }

    /** The server's last data message, delivered to the app's messaging service, as Firebase does. */
    static void deliverLastPush(StandInServer server, Application app) {
        List<PushMessage> pushes = server.pushMessages();
        // Only the newest message is delivered, so each queue or cancel needs its own delivery;
        // with no messages, get(-1) throws IndexOutOfBoundsException.
        Map<String, String> data = pushes.get(pushes.size() - 1).data();
        // A new service instance is built and started for every delivery; nothing is kept between
        // calls.
        Robolectric.buildService(TalvatixFcmMessagingService.class, FirebaseMessagingService.newMessageIntent(app, data))
                .create().startCommand(0, 1);
    }

    /** Location on, with a recent fix whose address the geocoder knows. */
    static Location atThePlace(Application app) {
        // Background location is granted as well, for work that runs when no activity is in the
        // foreground.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.7897);
        fix.setLongitude(-122.3972);
        fix.setAccuracy(10);
        // Stamped with the current time so the fix counts as recent.
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.US);
        address.setLocality("San Francisco");
        address.setAdminArea("California");
        address.setPostalCode("94105");
        address.setLatitude(fix.getLatitude());
        address.setLongitude(fix.getLongitude());
        // known is static and outlives a single test, so it is cleared before the one address is
        // added.
        ShadowDeviceGeocoder.known.clear();
        ShadowDeviceGeocoder.known.add(address);
        return fix;
    }

    /** Android runs the request service the router started; Robolectric records the start, this runs it. */
    static ServiceController<AuthenticationRequestService> runRequestService(Application app) throws Exception {
        return StartApp.runService(awaitStarted(StartApp::nextStartedService, AuthenticationRequestService.class));
    }

    static Answer awaitAnswer(StandInServer server, String requestId) throws InterruptedException {
        // Gives up after 30 s. Each round asks the server with a wait of 20, then advances the
        // main looper by 20 ms so that app work posted there, such as sending the answer, can run.
        long end = System.currentTimeMillis() + 30_000;
        Answer answer;
        while ((answer = server.awaitAnswer(requestId, 20)) == null) {
            // Fails with "no answer" once the deadline has passed without an answer.
            assertTrue("no answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return answer;
    }

    /** The next intent the app started for this component (Robolectric records starts instead of running them). */
    static Intent awaitStarted(Supplier<Intent> next, Class<?> type) throws InterruptedException {
        // A one-element array lets the lambda pass the match out, since a lambda cannot assign a
        // local variable.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each next.get() consumes one recorded start, so starts for other components are
            // discarded and later calls cannot see them.
            for (Intent i = next.get(); i != null; i = next.get()) {
                // The assignment stores the match and always compares as non-null, which returns
                // true and ends the wait in one step.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return (found[0] = i) != null;
            }
            return false;
        });
        return found[0];
    }
}
