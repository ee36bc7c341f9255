/*
 * Records handled authentication requests in the database, with one public entry point for each
 * way a request was resolved: by the user, denied by the device, automated by the device through a
 * saved automated location, or automated by the API. Every path ends in addRequestWithAddress.
 * That method works out whether the request can seed future automation, builds and stores the
 * AuthenticationRequest, and then stamps the pairing's last-accessed date with the handled date.
 * Paths tied to an automated location also stamp that location with the same date. Database
 * failures are logged and swallowed, so callers get null or nothing rather than an exception.
 */
package com.talvatix.android.sdk.util;

import android.location.Address;
import android.location.Location;
import android.util.Log;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.db.objects.builders.AuthenticationRequestBuilder;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.interfaces.data.AuthenticationRequest;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;

import java.util.Date;

public class AuthenticationRequestUtils {

    private static final String LOG_TAG = AuthenticationRequestUtils.class.getName();

    /**
     * Used for requests not tied to an automated location. It passes a null automated location and
     * automatedByDevice false. Address fields come from the intent's geocoded address and are all
     * left null when the intent has none.
     */
    private static AuthenticationRequest addRequest(
            TalvatixDbManager dbManager, AuthenticationIntent intent, Pairing pairing,
            boolean granted, boolean automationRequested, boolean automated, Date dateHandled,
            Location location) {
        Address bestAddress = intent.getAddress();

        String addressFeatureName = null;
        String addressSubThoroughfare = null;
        String addressThoroughfare = null;
        String addressLocality = null;
        String addressAdminArea = null;
        String addressPostalCode = null;

        if (bestAddress != null) {
            addressFeatureName = bestAddress.getFeatureName();
            addressSubThoroughfare = bestAddress.getSubThoroughfare();
            addressThoroughfare = bestAddress.getThoroughfare();
            addressLocality = bestAddress.getLocality();
            addressAdminArea = bestAddress.getAdminArea();
            addressPostalCode = bestAddress.getPostalCode();
        }

        return addRequestWithAddress(dbManager, intent, pairing, null, granted, automationRequested,
                                     automated, false, dateHandled, location, addressFeatureName,
                                     addressSubThoroughfare, addressThoroughfare, addressLocality,
                                     addressAdminArea, addressPostalCode);
    }

    /**
     * A failed lookup is treated the same as no match. With no automated location for the
     * request's authenticator-specified id, the record has no location. Otherwise the automated
     * location supplies the location and the address. Either way the request is marked automated
     * but not by the device, granted as the intent says, and handled at the intent's last-modified
     * date rather than now.
     */
    public static void addRequestAutomatedByApi(TalvatixDbManager dbManager,
                                                AuthenticationIntent intent, Pairing pairing) {
        AutomatedLocation automatedLocation = null;

        try {
            automatedLocation =
                    dbManager.getAutomatedLocationByRequestId(intent.getAuthenticatorSpecifiedId());
        } catch (TalvatixSDKException e) {
        }

        if (automatedLocation == null) {
            addRequest(dbManager, intent, pairing, intent.isRequestGranted(), false, true,
                       intent.getDateLastModified(), null);
        } else {
            addRequestForAutomatedLocation(dbManager, intent, pairing, automatedLocation,
                                           intent.isRequestGranted(), false,
                                           intent.getDateLastModified());
        }
    }

    /**
     * The grant decision comes from the automated location's approved flag rather than the intent,
     * and the handled time is the current clock.
     */
    public static void addRequestAutomatedByDevice(TalvatixDbManager dbManager,
                                                   AuthenticationIntent intent, Pairing pairing,
                                                   AutomatedLocation automatedLocation) {
        addRequestForAutomatedLocation(dbManager, intent, pairing, automatedLocation,
                                       automatedLocation.isApproved(), true,
                                       GlobalClock.getDate());
    }

    /**
     * Always records a refusal with no automation flags, handled now, at the given location.
     */
    public static void addRequestDeniedByDevice(TalvatixDbManager dbManager,
                                                AuthenticationIntent intent, Pairing pairing,
                                                Location location) {
        addRequest(dbManager, intent, pairing, false, false, false, GlobalClock.getDate(), location);
    }

    private static void addRequestForAutomatedLocation(TalvatixDbManager dbManager,
                                                       AuthenticationIntent intent, Pairing pairing,
                                                       AutomatedLocation automatedLocation,
                                                       boolean granted,
                                                       boolean automatedByDevice,
                                                       Date dateHandled) {
        String addressFeatureName;
        String addressSubThoroughfare;
        String addressThoroughfare;
        String addressLocality;
        String addressAdminArea;
        String addressPostalCode;

        // An empty stored full address means the automated location has no usable address. The
        // intent's geocoded address is then used instead, or all nulls if that is missing too.
        if (automatedLocation.getFullAddress().isEmpty()) {
            Address bestAddress = intent.getAddress();

            if (bestAddress != null) {
                addressFeatureName = bestAddress.getFeatureName();
                addressSubThoroughfare = bestAddress.getSubThoroughfare();
                addressThoroughfare = bestAddress.getThoroughfare();
                addressLocality = bestAddress.getLocality();
                addressAdminArea = bestAddress.getAdminArea();
                addressPostalCode = bestAddress.getPostalCode();
            } else {
                addressFeatureName = null;
                addressSubThoroughfare = null;
                addressThoroughfare = null;
                addressLocality = null;
                addressAdminArea = null;
                addressPostalCode = null;
            }
        } else {
            addressFeatureName = automatedLocation.getAddressFeatureName();
            addressSubThoroughfare = automatedLocation.getAddressSubThoroughfare();
            addressThoroughfare = automatedLocation.getAddressThoroughfare();
            addressLocality = automatedLocation.getAddressLocality();
            addressAdminArea = automatedLocation.getAddressAdminArea();
            addressPostalCode = automatedLocation.getAddressPostalCode();
        }

        addRequestWithAddress(dbManager, intent, pairing, automatedLocation, granted, false, true,
                              automatedByDevice, dateHandled, automatedLocation.getLocation(),
                              addressFeatureName, addressSubThoroughfare, addressThoroughfare,
                              addressLocality, addressAdminArea, addressPostalCode);

        // Runs whether or not the request was stored, and uses the same date as the request so
        // both records match.
        updateAutomatedLocationLastAccessedDate(dbManager, automatedLocation, dateHandled);
    }

    /**
     * The requested-automation flag is passed through as automationRequested. A user decision is
     * never marked automated.
     */
    public static AuthenticationRequest addRequestHandledByUser(
            TalvatixDbManager dbManager, AuthenticationIntent intent, Pairing pairing,
            Location location, boolean granted, boolean einsteinAutomationRequested) {
        return addRequest(dbManager, intent, pairing, granted, einsteinAutomationRequested, false,
                          GlobalClock.getDate(), location);
    }

    private static AuthenticationRequest addRequestWithAddress(
            TalvatixDbManager dbManager, AuthenticationIntent intent, Pairing pairing,
            AutomatedLocation automatedLocation, boolean granted, boolean automationRequested,
            boolean automated, boolean automatedByDevice, Date dateHandled, Location location,
            String addressFeatureName, String addressSubThoroughfare, String addressThoroughfare,
            String addressLocality, String addressAdminArea, String addressPostalCode) {
        try {
            TalvatixPrefs prefs = TalvatixSDK.getPrefsFactory().get(
                    TalvatixSDK.getGlobalApplicationContext());
            // True unless the preference is stored and false, so an unset preference counts as
            // active. Example: a stored false gives false, while an absent (null) or true value
            // gives true.
            boolean einsteinAutomationActiveForAccount =
                    !(prefs.getBoolean("einstein_automation_enabled") != null
                            && !prefs.getBoolean("einstein_automation_enabled"));
            // A null allowance on the intent counts as not allowed.
            boolean einsteinAutomationEnabled = intent.getAutomationAllowed() != null
                    ? intent.getAutomationAllowed() : false;

            // Marks the request valid for automation only when it was granted manually with a
            // known location, automation was neither performed nor already requested, and both the
            // account and the intent permit automation. Example: the user grants with a location,
            // the intent allows, the preference is unset and no automation was requested, giving
            // true. The same request denied gives false.
            boolean validForEinsteinAutomation =
                    einsteinAutomationActiveForAccount && einsteinAutomationEnabled && granted &&
                    !(automated) && !(automationRequested) && location != null;

            AuthenticationRequest newAuthenticationRequest =
                    new AuthenticationRequestBuilder(dbManager)
                    .id(intent.getRequestId())
                    .pairing(pairing)
                    .automatedLocation(automatedLocation)
                    .requesterName(intent.getRequesterName())
                    .terminalId(intent.getRequesterTerminalId())
                    .terminalName(intent.getRequesterTerminalName())
                    .actionId(intent.getRequesterActionId())
                    .actionName(intent.getRequesterActionName())
                    .timeHandled(dateHandled)
                    .granted(granted)
                    .automationRequested(automationRequested)
                    .automated(automated)
                    .automatedByDevice(automatedByDevice)
                    .validForEinsteinAutomation(validForEinsteinAutomation)
                    .location(location)
                    .addressFeatureName(addressFeatureName)
                    .addressSubThoroughfare(addressSubThoroughfare)
                    .addressThoroughfare(addressThoroughfare)
                    .addressLocality(addressLocality)
                    .addressAdminArea(addressAdminArea)
                    .addressPostalCode(addressPostalCode)
                    .build();

            // The request is stored before the pairing is touched. If storing throws, the catch
            // skips the pairing update and the method returns null.
            dbManager.createAuthenticationRequest(newAuthenticationRequest);
            // This helper catches its own failures, so a failed pairing update still lets the
            // stored request be returned.
            updatePairingLastAccessedDate(dbManager, pairing, dateHandled);

            return newAuthenticationRequest;
        } catch (TalvatixSDKException e) {
            Log.e(LOG_TAG, "Failed to add new AuthenticationRequest.");
        }

        return null;
    }

    private static void updateAutomatedLocationLastAccessedDate(TalvatixDbManager dbManager,
                                                                AutomatedLocation automatedLocation,
                                                                Date dateLastAccessed) {
        automatedLocation.setDateLastAccessed(dateLastAccessed);

        try {
            dbManager.update(automatedLocation);
        } catch (TalvatixSDKException e) {
            Log.e(LOG_TAG, "Failed to update AutomatedLocation last accessed date.");
        }
    }

    private static void updatePairingLastAccessedDate(
            TalvatixDbManager dbManager, Pairing pairing, Date dateLastAccessed) {
        // The date is set on the object before saving. If the save fails, the in-memory pairing
        // keeps the new date while the database does not.
        pairing.setDateLastAccessed(dateLastAccessed);

        try {
            dbManager.update(pairing);
        } catch (TalvatixSDKException e) {
            Log.e(LOG_TAG, "Failed to update Pairing last accessed date.");
        }
    }
}
