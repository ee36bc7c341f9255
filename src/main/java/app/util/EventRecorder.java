/*
 * Records an authentication response as a request entry in PairingStore. The public entry points
 * only choose the flags (remembered, automated, denied, ended session), a timestamp, a device
 * location and address fields. They then funnel into saveRecord, which may queue activity-detail
 * work, tags an analytics event, creates the request and stamps the pairing's last-access time.
 * Paths that involve a saved automated location also stamp that location's last-access time with
 * the same timestamp.
 */
package app.util;

import android.location.Address;
import android.location.Location;

import java.util.Date;

import di.ServiceLocator;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import app.authentication.entity.AuthenticationRequest2;
import app.authentication.entity.AutomatedLocation2;
import storage.PairingStore;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.util.LocalyticsUtils;

public abstract class EventRecorder {

    /**
     * With no saved location for the intent, the event is recorded as automated, with no device
     * location and no session.
     */
    public static void recordForRequest(PairingStore store, AuthenticationIntent intent, Pairing account, int btleDistance) {
        // Saved automated locations are looked up by the intent's authenticator-specified id.
        AutomatedLocation2 location = store.getAutomatedLocation(intent.getAuthenticatorSpecifiedId());
        if (location == null) {
            // Passes the intent's granted flag as remembered, automated false, denied true, the
            // intent's last-modified date as the timestamp, no device location and no session.
            recordWithAddress(store, intent, account, intent.isRequestGranted(), false, true, intent.getDateLastModified(), null, false, btleDistance);
        } else {
            // With a saved location the session path is taken with endedSession false, still timed
            // by the intent's last-modified date.
            recordSession(store, intent, account, location, intent.isRequestGranted(), false, intent.getDateLastModified(), btleDistance);
        }
    }

    public static void recordSessionNow(PairingStore store, AuthenticationIntent intent, Pairing account, AutomatedLocation2 location, int btleDistance) {
        // Forces remembered and endedSession to true and stamps the record with the current server
        // time.
        recordSession(store, intent, account, location, true, true, ServerClock.getServerDate(), btleDistance);
    }

    private static void recordSession(PairingStore store, AuthenticationIntent intent, Pairing account, AutomatedLocation2 location, boolean isRemembered, boolean endedSession, Date timestamp, int btleDistance) {
        String locality, adminArea, postalCode;
        // Address fields come from the saved location when its full address is non-empty,
        // otherwise from the intent's address, and are all null when the intent has no address.
        if (!location.getFullAddress().isEmpty()) {
            locality = location.getAddressLocality();
            adminArea = location.getAddressAdminArea();
            postalCode = location.getAddressPostalCode();
        } else {
            Address address = intent.getAddress();
            if (address == null) {
                locality = null;
                adminArea = null;
                postalCode = null;
            } else {
                locality = address.getLocality();
                adminArea = address.getAdminArea();
                postalCode = address.getPostalCode();
            }
        }

        // Passes automated false and denied true, with the saved location's own coordinates as the
        // device location, so superMode in saveRecord is always false on this path.
        saveRecord(store, intent, account, location, isRemembered, false, true, endedSession, timestamp, location.getLocation(), locality, adminArea, postalCode, false, btleDistance);

        // Runs after saveRecord, so the saved location gets the same timestamp as the pairing.
        finishSession(store, location, timestamp);
    }

    public static void recordAtLocation(PairingStore store, AuthenticationIntent intent, Pairing account, Location location, boolean isLocalRequest, int btleDistance) {
        // Nothing is remembered, automated or denied here, and isLocalRequest is passed through as
        // sessionExist.
        recordWithAddress(store, intent, account, false, false, false, ServerClock.getServerDate(), location, isLocalRequest, btleDistance);
    }

    private static AuthenticationRequest2 recordWithAddress(PairingStore store, AuthenticationIntent intent, Pairing account, boolean isRemembered, boolean automated, boolean denied, Date timestamp, Location location, boolean sessionExist, int btleDistance) {
        Address address = intent.getAddress();

        String locality, adminArea, postalCode;
        if (address == null) {
            locality = null;
            adminArea = null;
            postalCode = null;
        } else {
            locality = address.getLocality();
            adminArea = address.getAdminArea();
            postalCode = address.getPostalCode();
        }

        // No automated location is attached on this path, and endedSession is always false.
        return saveRecord(store, intent, account, null, isRemembered, automated, denied, false, timestamp, location, locality, adminArea, postalCode, sessionExist, btleDistance);
    }

    public static AuthenticationRequest2 recordWithLocation(PairingStore store, AuthenticationIntent intent, Pairing account, Location location, boolean isRemembered, boolean automated, int btleDistance) {
        return recordWithAddress(store, intent, account, isRemembered, automated, false, ServerClock.getServerDate(), location, false, btleDistance);
    }

    private static AuthenticationRequest2 saveRecord(PairingStore store, AuthenticationIntent intent, Pairing account, AutomatedLocation2 location, boolean isRemembered, boolean automated, boolean denied, boolean endedSession, Date timestamp, Location deviceLocation, String locality, String adminArea, String postalCode, boolean sessionExist, int btleDistance) {
        boolean activitySenseEnabled = AutomationRequests.isEinsteinAutomationEnabled(ServiceLocator.getContext());
        boolean shouldRecord = intent.getAutomationAllowed();
        // Every condition must hold at once. For example, recordWithLocation with isRemembered
        // true, automated false, a non-null location, the setting enabled and automation allowed
        // gives true, while a null location alone makes it false.
        boolean superMode = activitySenseEnabled && shouldRecord && isRemembered && !denied && !automated && deviceLocation != null;

        double lat = 0;
        double lon = 0;

        // Without a device location the coordinates stay 0, 0 and are passed to the scheduler as
        // they are.
        if (deviceLocation != null) {
            lat = deviceLocation.getLatitude();
            lon = deviceLocation.getLongitude();
        }

        // Activity-detail work is queued whenever the request is remembered and automation is
        // allowed, whatever the setting read above says.
        if (isRemembered && shouldRecord) {
            ActivityDetailScheduler.enqueue(lat, lon, intent.getRequesterTerminalId().toString(), intent.getRequesterActionId().toString(), intent.getPairingId().toString(), intent.getRequestId().toString());
        }

        // Uses intent.isRequestGranted() rather than the isRemembered argument, so recordSessionNow's
        // forced true does not reach the analytics event.
        LocalyticsUtils.tagAuthenticationResponseEvent(intent, intent.isRequestGranted(), automated, endedSession, btleDistance);

        AuthenticationRequest2 request = store.createRequest(intent, account, location, isRemembered, automated, denied, endedSession, superMode, timestamp, deviceLocation, locality, adminArea, postalCode, sessionExist);

        // The pairing's last-access time is updated only after the request has been created.
        finishRecord(store, account, timestamp);

        return request;
    }

    private static void finishSession(PairingStore store, AutomatedLocation2 location, Date endTime) {
        location.setDateLastAccessed(endTime);
        store.updateAutomatedLocation(location);
    }

    private static void finishRecord(PairingStore store, Pairing account, Date timestamp) {
        account.setDateLastAccessed(timestamp);
        store.updatePairing(account);
    }
}
