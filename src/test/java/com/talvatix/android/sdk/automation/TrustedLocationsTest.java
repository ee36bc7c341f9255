/*
 * Tests automatic approval of sign-ins at trusted places from start to finish. Before each test
 * the app is given location permissions, the device is put at one point, the app starts, and one
 * account is paired with the shared server. Each test then drives sign-in requests through push,
 * the request service and the approval screen. push stores approvals at the same place on earlier
 * days, which is what makes the app ask to trust the place, and trustHere answers yes to get the
 * place stored and pre-authorized at the server. Robolectric only records service and activity
 * starts, so started, approveOnScreen and askedToTrust find each recorded intent and build or run
 * the component, while off keeps store calls off the main thread.
 */
package com.talvatix.android.sdk.automation;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.StartApp.await;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.authentication.entity.AuthenticationRequest2;
import app.db.migration.RoomDataStore;
import app.util.AutomationRequests;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AuthenticationRequestActivity;
import com.talvatix.android.sdk.activities.AutomationSettingsActivity;
import com.talvatix.android.sdk.activities.AutomationTourActivity;
import com.talvatix.android.sdk.activities.EinsteinAutomationActivity;
import com.talvatix.android.sdk.activities.TrustedRequestDetailActivity;
import com.talvatix.android.sdk.activities.TrustedRequestListActivity;
import com.talvatix.android.sdk.data.Prefs;
import com.talvatix.android.sdk.geofence.GeofencingEventWorker;
import com.talvatix.android.sdk.push.TalvatixFcmMessagingService;
import com.talvatix.android.sdk.services.AuthenticationRequestService;
import com.talvatix.android.sdk.services.EinsteinAutomationService;
import com.talvatix.android.sdk.workers.PreauthorizationWorker;
import di.ServiceLocator;
import storage.PairingStore;
import talvatix.api.ApiRegistry;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import server.Model.AuthRequest;
import server.Model.Pairing;
import server.Model.Preauthorization;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.ShadowJobIntentService;
import start.StartApp;

/** Trusted locations: "trust this place?", auto-approve, the list and detail, geofences, the automation settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowJobIntentService.class})
public class TrustedLocationsTest {

    // push seeds every earlier approval at these coordinates, and moveTo returns here, so the
    // prompt, the geofence and automatic approval all refer to this single point.
    private static final double LAT = 48.8566, LON = 2.3522; // the place to trust
    // One server for the whole class. Each @Before pairs a new account with it, so server-side
    // lists also hold entries from other tests.
    private static StandInServer server;
    // These four fields are set again in @Before for each test.
    private Application app;
    private PairingStore store;
    private Pairing pairing;
    private UUID pairingId;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer(server);
    }

    /** The device is at the place, with location allowed; the app starts and holds one approved account. */
    @Before
    public void startWithAccount() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Permissions and position are set before StartApp.start, so the app finds both from its
        // first launch.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        moveTo(LAT, LON);
        StartApp.start(3);
        Prefs prefs = ServiceLocator.getPrefsProvider().get(app);
        // The pairing below is pushed to this authenticator id, so the app must be registered and
        // have sent its push token first.
        await(() -> prefs.getAuthenticatorId() != null && server.pushToken(prefs.getAuthenticatorId()) != null);
        pairing = StartApp.pairAccount(server, "Acme", "ada@example.com");
        // The store is keyed by UUID and the server by string, so the id is kept in both forms.
        pairingId = UUID.fromString(pairing.id);
        store = ServiceLocator.getPairingStoreProvider().get(app);
    }

    @Test
    public void approvedRequestAsksToTrustThePlace() throws Exception {
        // Deny: nothing is stored, and the earlier approvals here no longer count towards a prompt.
        AuthRequest first = push(2);
        // push(2) stores approvals from the two previous days, so the approval made here is the
        // third day's and brings the prompt.
        approveOnScreen();
        askedToTrust().findViewById(R.id.automation_button_no).performClick();
        // Looks back fourteen days (86_400_000 ms per day × 14) for this terminal and action. The
        // check is awaited, so the test waits for the removal rather than requiring it when the
        // click returns.
        await(() -> off(() -> store.getRecentRequests(pairingId, uuid(first.actionId), uuid(first.terminalId), 86_400_000L * 14)).isEmpty());
        assertTrue(off(() -> store.getAutomatedLocations(pairingId)).isEmpty());

        // Allow: the place is stored for the account and pre-authorized at the server.
        trustHere();
        // The one pre-authorization at the server names the terminal of the request that brought
        // the prompt.
        assertEquals(first.terminalId, preauths().get(0).terminalId());
    }

    @Test
    public void requestAtTrustedPlaceIsApprovedWithoutScreen() throws Exception {
        trustHere();
        // push(0) seeds no earlier days, so an automatic answer here can only come from the
        // trusted place.
        AuthRequest near = push(0);
        await(() -> server.answer(near.id) != null);
        assertTrue(server.answer(near.id).granted && server.answer(near.id).automated);
        assertEquals("1001", server.answer(near.id).reasonCode);
        // assertNoScreen drains every recorded start, so any approval screen started for this
        // request fails the test.
        assertNoScreen(AuthenticationRequestActivity.class);

        moveTo(LAT + 0.05, LON); // some 5 km away
        AuthRequest far = push(0);
        // Outside the place the approval screen must appear, and approveOnScreen waits for it and
        // taps approve.
        approveOnScreen();
        await(() -> server.answer(far.id) != null);
        // The far request is granted by hand, so it must not be flagged as automated.
        assertTrue(server.answer(far.id).granted && !server.answer(far.id).automated);
    }

    @Test
    public void trustedPlaceIsListedShownAndDeleted() throws Exception {
        trustHere();
        // The list, as the account detail screen opens it; a row opens the detail with its map.
        ActivityController<TrustedRequestListActivity> list = Robolectric.buildActivity(TrustedRequestListActivity.class,
                new Intent(app, TrustedRequestListActivity.class).putExtra("pairing_id", pairingId.toString())).setup();
        ListView rows = list.get().getListView();
        // The adapter is checked by polling. Exactly one row is expected, the trusted place.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Clicks position 0 with a freshly made row view, which fires the list's item listener as
        // a tap would.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent shown = started(() -> shadowOf(app).getNextStartedActivity(), TrustedRequestDetailActivity.class);
        Activity detail = Robolectric.buildActivity(TrustedRequestDetailActivity.class, shown).setup().get();
        await(() -> detail.findViewById(R.id.map) != null && detail.findViewById(R.id.map).getVisibility() == View.VISIBLE);

        // Delete asks first; confirmed, the place leaves the store and the server, and the other screens hear of it.
        detail.findViewById(R.id.del_request).performClick();
        // Runs the main looper so the confirmation's fragment transaction commits before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The platform DialogFragment and getFragmentManager are used here, not the support
        // library, to match how this screen shows its dialog.
        DialogFragment ask = (DialogFragment) detail.getFragmentManager().findFragmentByTag("delete_confirmation");
        ask.getDialog().findViewById(R.id.modal_delete_confirmation_delete_button).performClick();
        await(() -> detail.isFinishing());
        assertTrue(off(() -> store.getAutomatedLocations(pairingId)).isEmpty());
        // The server side is awaited on its own, after the local store is checked empty.
        await(() -> preauths().isEmpty());
        // Reads Robolectric's record of sent broadcasts. The action string must match the one the
        // app sends exactly.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.talvatix.android.actions.AUTOMATED_LOCATION_DELETED".equals(i.getAction())));
        // Pausing and resuming the list is what lets the test see its row count drop to zero.
        list.pause().resume();
        await(() -> rows.getAdapter().getCount() == 0);
    }

    @Test
    public void listOptionsRemoveAllTrustedPlaces() throws Exception {
        trustHere();
        Activity list = Robolectric.buildActivity(TrustedRequestListActivity.class,
                new Intent(app, TrustedRequestListActivity.class).putExtra("pairing_id", pairingId.toString())).setup().get();
        // The help icon opens the account options dialog, and removing trusted locations from
        // there asks for confirmation again.
        list.findViewById(R.id.help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment options = (DialogFragment) list.getFragmentManager().findFragmentByTag("account_options");
        options.getDialog().findViewById(R.id.modal_account_options_remove_trusted_locations).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) list.getFragmentManager().findFragmentByTag("delete_confirmation");
        ask.getDialog().findViewById(R.id.modal_delete_confirmation_delete_button).performClick();
        await(() -> list.isFinishing()); // the list hears of it and closes
        assertTrue(off(() -> store.getAutomatedLocations(pairingId)).isEmpty());
        await(() -> preauths().isEmpty());
    }

    @Test
    public void geofenceAndHourlyCheckPreauthorizeByPosition() throws Exception {
        trustHere(); // also adds the place's geofence and schedules the hourly check
        // Added after the server call, with the device inside: the initial ENTER goes to a worker (started via the main
        // looper). Leave once it has run and its call is sent, or its late pre-authorization races the EXIT's removal.
        await(() -> geofences() == 1 && off(() -> WorkManager.getInstance(app).getWorkInfosByTag(GeofencingEventWorker.class.getName()).get())
                .stream().anyMatch(w -> w.getState().isFinished()) && ApiRegistry.INSTANCE.getClient().dispatcher().runningCallsCount() == 0);
        // The hourly check is unique work named "preauthorization_work", and its first entry must
        // still be waiting, not finished, once the place is trusted.
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("preauthorization_work").get().get(0).getState().isFinished());

        moveTo(LAT + 0.05, LON); // leaving: de-authorized
        // Leaving must clear the pre-authorization at the server and the stored place's flag,
        // while the place itself stays stored, hence get(0).
        await(() -> preauths().isEmpty() && !off(() -> store.getAutomatedLocations(pairingId)).get(0).isCurrentlyPreauthorized());
        moveTo(LAT, LON); // entering: pre-authorized
        await(() -> preauths().size() == 1);

        // The hourly check reads the current position (here one the geofences did not hear of).
        Location away = new Location(LocationManager.GPS_PROVIDER);
        // Copies the last known fix so that only the latitude and the elapsed time change. Unlike
        // simulateLocation in moveTo, setLastKnownLocation only updates the reading and sends
        // nothing to listeners.
        away.set(app.getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.GPS_PROVIDER));
        away.setLatitude(LAT + 0.05);
        away.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, away);
        // A one-time request runs the worker now instead of waiting for its schedule. It must drop
        // the pre-authorization because the position it reads is away.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(PreauthorizationWorker.class)); // as its hour comes
        await(() -> preauths().isEmpty());
    }

    @Test
    public void automationTurnedOffIsObeyedAndOnAgain() throws Exception {
        // An approval made while automation is on, so there is stored history to watch being
        // excluded later.
        AuthRequest before = push(0);
        approveOnScreen();
        await(() -> off(() -> store.findAuthenticationRequest(uuid(before.id))) != null);
        Activity settings = Robolectric.buildActivity(AutomationSettingsActivity.class,
                new Intent(app, AutomationSettingsActivity.class)).setup().get(); // as the settings screen opens it
        // The switch starts checked, so automation is on after a fresh start with an account.
        Switch automation = settings.findViewById(R.id.einstein_switch);
        assertTrue(automation.isChecked());
        automation.performClick(); // asks first
        // getLatestDialog returns the most recent dialog shown, here the confirmation raised by
        // the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.einstein_modal_disable_button).performClick();
        // Both the switch and the stored setting must be off after confirming.
        assertFalse(automation.isChecked() || AutomationRequests.isEinsteinAutomationEnabled(app));
        // The history stays; its requests no longer count towards automation.
        await(() -> !off(() -> store.findAuthenticationRequest(uuid(before.id))).isValidForEinsteinAutomation());

        // A third day's approval here no longer counts towards "trust this place?".
        AuthRequest r = push(2);
        approveOnScreen();
        await(() -> off(() -> store.findAuthenticationRequest(uuid(r.id))) != null);
        // The new request is stored but marked as not counting towards automation.
        assertFalse(off(() -> store.findAuthenticationRequest(uuid(r.id))).isValidForEinsteinAutomation());
        // No service was started after this approval, so the automation service that would bring
        // the prompt did not run.
        assertNull(StartApp.nextStartedService());

        // Turning automation back on asks nothing: the setting is on right after the click.
        automation.performClick();
        assertTrue(AutomationRequests.isEinsteinAutomationEnabled(app));
        settings.findViewById(R.id.button_learn).performClick();
        Intent tour = started(() -> shadowOf(app).getNextStartedActivity(), AutomationTourActivity.class);
        // The tour must open and stay open.
        assertFalse(Robolectric.buildActivity(AutomationTourActivity.class, tour).setup().get().isFinishing());
    }

    // ---- helpers ----

    /** The place is trusted as the first test does it: the prompt after a third day's approval here, allowed. */
    private void trustHere() throws Exception {
        // Two earlier days plus this approval bring the prompt, and yes stores the place.
        push(2);
        approveOnScreen();
        askedToTrust().findViewById(R.id.automation_button_yes).performClick();
        // Waits for both the stored place and the server's pre-authorization before any test goes
        // on.
        await(() -> off(() -> store.getAutomatedLocations(pairingId)).size() == 1 && preauths().size() == 1);
    }

    /** The account's pre-authorizations at the server. */
    private List<Preauthorization> preauths() {
        // Filters the server's list by this test's pairing, so entries left for accounts paired in
        // other tests don't count.
        return server.preauthorizations().stream().filter(p -> p.pairingId().equals(pairing.id)).toList();
    }

    private void assertNoScreen(Class<?> type) {
        // Drains every recorded start. Starts with no component are skipped, and any start for the
        // given screen fails.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            assertTrue(i.toString(), i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()));
        }
    }

    /** Pushes a sign-in request to the app after storing approvals here on as many earlier days; runs the request service. */
    private AuthRequest push(int earlierDays) throws Exception {
        // Queues the request at the server first. Its push message, the last one in the list, is
        // what the app is handed below.
        AuthRequest r = server.queueAuthenticationRequest(pairing.id, "Chrome on Mac", "Log in");
        for (int d = 1; d <= earlierDays; d++) {
            // Each earlier approval is dated d days back, at LAT/LON with 10 m accuracy, and uses
            // the new request's terminal and action so the app counts them together.
            AuthenticationRequest2 earlier = new AuthenticationRequest2(UUID.randomUUID(), null, pairingId, "Acme",
                    uuid(r.terminalId), r.terminalName, uuid(r.actionId), r.actionName, new Date(System.currentTimeMillis() - d * 86_400_000L),
                    true, true, true, false, true, LAT, LON, 10f, false, null, null, null, null);
            // The store is cast to reach saveRequests, and the call runs through off because the
            // store refuses the main thread.
            off(() -> { ((RoomDataStore) store).saveRequests(List.of(earlier)); return null; });
        }
        List<server.Model.PushMessage> pushes = server.pushMessages();
        Map<String, String> data = pushes.get(pushes.size() - 1).data();
        // Builds the push service directly, with an intent made from the push data, and
        // startCommand delivers it as a received message. The request service it starts is then
        // found and run.
        Robolectric.buildService(TalvatixFcmMessagingService.class, FirebaseMessagingService.newMessageIntent(app, data))
                .create().startCommand(0, 1);
        StartApp.runService(started(StartApp::nextStartedService, AuthenticationRequestService.class));
        return r;
    }

    private void approveOnScreen() throws Exception {
        Intent screen = started(() -> shadowOf(app).getNextStartedActivity(), AuthenticationRequestActivity.class);
        Robolectric.buildActivity(AuthenticationRequestActivity.class, screen).setup().get()
                .findViewById(R.id.authentication_request_button_approve).performClick();
    }

    /** The request service starts the automation service, which opens "trust this place?" (bound to it). */
    private Activity askedToTrust() throws Exception {
        // The screen is only started from the automation service, so that service is run before
        // the screen is looked for.
        StartApp.runService(started(StartApp::nextStartedService, EinsteinAutomationService.class));
        Intent screen = started(() -> shadowOf(app).getNextStartedActivity(), EinsteinAutomationActivity.class);
        Activity activity = Robolectric.buildActivity(EinsteinAutomationActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle lets the screen bind before its yes button is required to be enabled.
        assertTrue(activity.findViewById(R.id.automation_button_yes).isEnabled());
        return activity;
    }

    /** Sets the device's position a minute on (the location stand-ins read Android's LocationManager). */
    private void moveTo(double lat, double lon) {
        // Advancing the main looper a minute first gives each fix a later elapsed time than the
        // one before, and runs any pending work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation updates the last known location and sends the fix to registered
        // listeners, which is how geofences and the app see the move.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
    }

    /** The geofences the device's Play services app watches (the location stand-in's registry). */
    private static int geofences() {
        try {
            // Reads a private static map by reflection, so a missing class or field shows up as
            // IllegalStateException.
            Field registry = Class.forName("com.google.android.gms.location.LocationManagerGeofencingClient").getDeclaredField("REGISTRY");
            registry.setAccessible(true);
            return ((Map<?, ?>) registry.get(null)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store refuses the main thread. */
    private static <T> T off(Callable<T> call) {
        try {
            // Each call gets a new single-thread executor, and get() blocks until the result is
            // back. Any failure or interrupt is rethrown wrapped in IllegalStateException.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static UUID uuid(String s) {
        return UUID.fromString(s);
    }

    /** The next intent the app started for this component (Robolectric records starts instead of running them). */
    private static Intent started(Supplier<Intent> next, Class<?> type) throws InterruptedException {
        // A one-element array lets the lambda hand the found intent out.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each poll drains the supplier until it returns null. Starts for other components are
            // dropped, so later searches cannot find them.
            for (Intent i = next.get(); i != null; i = next.get()) {
                // Stores the match and returns true, which ends the await.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return (found[0] = i) != null;
            }
            return false;
        });
        return found[0];
    }
}
