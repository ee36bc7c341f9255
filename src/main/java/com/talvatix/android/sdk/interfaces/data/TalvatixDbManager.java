/*
 * Storage contract for pairings (Talvatix and OATH), pairing requests, authentication requests,
 * automated locations and handled-request markers. Records are made through the create methods,
 * changed through update or refresh, and read back as lists, counts, single lookups or Android
 * Cursors. List screens use the adapter getters, and the inflate methods turn a cursor row back
 * into a record object. Lookups are keyed mostly by pairing UUID and can be narrowed by terminal
 * and action ids.
 */
package com.talvatix.android.sdk.interfaces.data;

import android.database.Cursor;
import android.location.Location;

import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.data.intents.PairingIntent;
import com.talvatix.android.sdk.widgets.AuthenticationRequestListAdapter;
import com.talvatix.android.sdk.widgets.PairingListAdapter;
import com.talvatix.android.sdk.widgets.TrustedLocationListAdapter;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Storage for pairings, requests, trusted locations and handled-request markers. Most methods wrap
 * storage failures in TalvatixSDKException.
 */
public interface TalvatixDbManager {
    List<Pairing> findAllOathPairings() throws TalvatixSDKException;

    List<Pairing> findAllOathPairingsWithMissingUrl() throws TalvatixSDKException;

    List<Pairing> findAllTalvatixPairings() throws TalvatixSDKException;

    /**
     * totpLength and period are primitive ints here, although Pairing exposes them as Integer.
     * userId is a String here, while Pairing.getUserId returns a UUID.
     */
    Pairing createOathPairing(int totpLength, String userId, String displayedUserName, int period, String algorithm, String imageName, String label, String parameters,
                              String secret, String url) throws TalvatixSDKException;

    /**
     * update is overloaded for Pairing, AutomatedLocation and AuthenticationRequest. The
     * argument's static type picks the overload, so a bare null argument does not compile.
     */
    void update(Pairing pairing) throws TalvatixSDKException;

    List<Pairing> findOathPairingsByLabel(String oathLabel) throws TalvatixSDKException;

    long getTotalNumberOfOathPairingsWithMissingUrl() throws TalvatixSDKException;

    /**
     * The caller supplies the id, and totpLength is boxed so it may be null. Pairing has no getter
     * for authenticatorKey.
     */
    Pairing createPairing(UUID id, String requesterName, String imageUrl, UUID userId, String userName, Integer totpLength, String secret, String authenticatorKey)
            throws TalvatixSDKException;

    /**
     * The secret is passed separately from the PairingIntent.
     */
    Pairing createPairing(PairingIntent pairingIntent, String secret) throws TalvatixSDKException;

    List<Pairing> findAllPairings() throws TalvatixSDKException;

    void deleteAllPairings() throws TalvatixSDKException;

    long getTotalNumberOfPairings() throws TalvatixSDKException;

    /**
     * The encryptedRequestId stored here is the same kind of value getHandledRequestsByTag takes
     * as its lookup key.
     */
    HandledRequest createHandledRequest(UUID authRequestId, Date dateTimeHandled, String encryptedRequestId) throws TalvatixSDKException;

    /**
     * Does not declare TalvatixSDKException, unlike most methods here.
     */
    List<HandledRequest> getHandledRequestsByTag(String encryptedRequestId);

    /**
     * Prunes handled-request markers by date, so the marker table can be trimmed.
     */
    void deleteHandledRequestOlderThan(Date olderThan) throws TalvatixSDKException;

    /**
     * Terminal, action and address values arrive encrypted. Unlike the overload taking an
     * AuthenticationRequest, this one declares no TalvatixSDKException.
     */
    AuthenticationRequest createAuthenticationRequest(UUID id, Pairing pairing, AutomatedLocation automatedLocation,
                                                      String encryptedTerminalName, UUID termininalId, String encryptedTerminalNameIV,
                                                      UUID actionId, String encryptedActionName, Date timeHandledServer,
                                                      boolean isAutomated, boolean isAutomatedByDevice, boolean isAutomationRequested,
                                                      boolean isGranted, boolean isValidForEinsteinAutomation, Location location,
                                                      String encryptedAddressLineOne, String encryptedAddressLineTwo, String encryptedAddressFull,
                                                      String encryptedAddressLocality, String encryptedAddressPostalCode,
                                                      String encryptedAddressAdminArea);

    /**
     * Persists an AuthenticationRequest that is already built and returns nothing. The
     * encrypted-argument overload instead returns the record it creates.
     */
    void createAuthenticationRequest(AuthenticationRequest authenticationRequest) throws TalvatixSDKException;

    void refresh(AuthenticationRequest authenticationRequest) throws TalvatixSDKException;

    List<AuthenticationRequest> findAuthenticationRequestsForPairingOrderedByDateHandled(UUID pairingId) throws TalvatixSDKException;

    List<AuthenticationRequest> findAuthenticationRequestsValidForEinsteinAutomation() throws TalvatixSDKException;

    /**
     * This parameter is named terminalSecretsId, while the other lookups name it terminalId.
     */
    List<AuthenticationRequest> findAuthenticationRequestsForEinsteinAutomationWithinDateThreshold(UUID pairingId, UUID terminalSecretsId, UUID actionId, long dateThreshold) throws TalvatixSDKException;

    /**
     * Narrows by terminal and action. The one-argument overload below filters by pairing alone.
     */
    List<AutomatedLocation> findAutomatedLocations(UUID pairingId, UUID terminalId, UUID actionId) throws TalvatixSDKException;

    List<AutomatedLocation> findAutomatedLocationsForPairingOrderedByDateLastAccessed(UUID pairingId) throws TalvatixSDKException;

    List<AutomatedLocation> findAllAutomatedLocations() throws TalvatixSDKException;

    void update(AutomatedLocation automatedLocation) throws TalvatixSDKException;

    void update(AuthenticationRequest authenticationRequest) throws TalvatixSDKException;

    /**
     * Accepts any Collection, so a list or a set of requests can be deleted in one call.
     */
    void deleteAuthenticationRequests(Collection<AuthenticationRequest> authenticationRequests) throws TalvatixSDKException;

    void removePairingAutomation(UUID pairingId) throws TalvatixSDKException;

    void delete(UUID pairingId) throws TalvatixSDKException;

    /**
     * Does not declare TalvatixSDKException.
     */
    boolean requestHasBeenHandled(UUID requestId);

    List<AutomatedLocation> findAllCurrentlyPreauthorizedAutomatedLocations() throws TalvatixSDKException;

    List<AutomatedLocation> findCurrentlyPreauthorizedAutomatedLocationsForPairing(UUID pairingId) throws TalvatixSDKException;

    /**
     * The request UUID is the one GeofenceUtils sets as the geofence id, so a geofence id parsed
     * back to a UUID finds its location here.
     */
    AutomatedLocation getAutomatedLocationByRequestId(UUID requestID) throws TalvatixSDKException;

    /**
     * Declares no checked exception, like the other Cursor getters. The returned Cursor holds
     * resources until it is closed.
     */
    Cursor getTrustedLocationListCursor(UUID pairingId);

    List<AuthenticationRequest> findAuthenticationRequests(UUID pairingId) throws TalvatixSDKException;

    List<AutomatedLocation> findAutomatedLocations(UUID pairingId) throws TalvatixSDKException;

    /**
     * Returns a List, so zero or several matches are possible. This OATH form matches on two
     * names, while the next method matches a user UUID.
     */
    List<Pairing> findOathPairingByRequesterNameAndUserName(String requesterName, String userName) throws TalvatixSDKException;

    List<Pairing> findPairingByRequesterNameAndUserId(String requesterName, UUID userId) throws TalvatixSDKException;

    PairingRequest findPairingRequestById(UUID pairingRequestId) throws TalvatixSDKException;

    AuthenticationRequest findAuthenticationRequestByRequestId(UUID requestId) throws TalvatixSDKException;

    /**
     * Requester, terminal and address details come from the AuthenticationIntent. The overload
     * below takes each of them explicitly, with a caller-supplied requestId.
     */
    AutomatedLocation createAutomatedLocation(Pairing pairing, Location location, int radius, boolean currentlyPreauthorized,
                                                     AuthenticationIntent authIntent) throws TalvatixSDKException;

    AutomatedLocation createAutomatedLocation(Pairing pairing, Location location, int radius,
                                                     boolean currentlyPreauthorized, UUID requestId,
                                                     UUID requesterUserId, UUID requesterTerminalId,
                                                     String requesterUserName, String requesterTerminalName,
                                                     String addressAdminArea,
                                                     String addressFeatureName, String addressLocality,
                                                     String addressPostalCode,
                                                     String addressSubThoroughfare, String addressThoroughfare) throws TalvatixSDKException;

    /**
     * Creates a request with secret, phrase and expiry. The one-argument form below takes only the
     * id.
     */
    PairingRequest createPairingRequest(UUID id, String secret, String pairingPhrase, Date expiration)
            throws TalvatixSDKException;

    PairingRequest createPairingRequest(UUID id) throws TalvatixSDKException;

    void delete(AutomatedLocation automatedLocation) throws TalvatixSDKException;

    Pairing findPairingById(UUID pairingId) throws TalvatixSDKException;

    long getTotalNumberOfAuthenticationRequestsForPairing(UUID pairingId) throws TalvatixSDKException;

    long getTotalNumberOfAutomatedAuthenticationRequestsForPairing(UUID pairingId) throws TalvatixSDKException;

    /**
     * accepted chooses between counting granted requests and counting denied ones.
     */
    long getTotalNumberOfAuthenticationRequestsByResponseForPairing(UUID pairingId, boolean accepted)
            throws TalvatixSDKException;

    long getTotalNumberOfAutomatedLocationsForPairing(UUID pairingId) throws TalvatixSDKException;

    Cursor getPairingListCursor();

    PairingListAdapter getPairingListAdapter() throws TalvatixSDKException;

    Cursor getRequestListCursor(UUID pairingId);

    /**
     * maxEntriesPerAdapter caps the rows. The overload without it leaves the cap to the
     * implementation.
     */
    Cursor getRequestListCursor(UUID pairingId, int maxEntriesPerAdapter);

    AuthenticationRequestListAdapter getRequestListAdapter(UUID pairingId);

    AuthenticationRequestListAdapter getRequestListAdapter(UUID pairingId, int maxEntriesPerAdapter);

    TrustedLocationListAdapter getLocationListAdapter(UUID pairingId) throws TalvatixSDKException;

    /**
     * The three inflate methods build a record from a Cursor like those returned above, and none
     * of them declares TalvatixSDKException.
     */
    AuthenticationRequest inflateAuthenticationRequestFromCursor(Cursor cursor);

    AutomatedLocation inflateAutomatedLocationFromCursor(Cursor cursor);

    Pairing inflatePairingFromCursor(Cursor cursor);

}
