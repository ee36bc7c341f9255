/*
 * Implements the SDK's database interface on top of the app's PairingStore, so records the SDK
 * writes are the ones the app reads. Most methods are a single store call passed through wrap,
 * which converts only android.database.SQLException and lets every other exception through. List
 * cursors are raw SQL on the Room database found from the stored Context. The inflate methods turn
 * a cursor row back into an entity by reading its UUID blob and asking the store for it. A few
 * creation and refresh methods throw UnsupportedOperationException instead of storing anything.
 */
package app.db.migration;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import androidx.room.util.UUIDUtil;

import app.authentication.entity.AuthenticationRequest2;
import app.authentication.entity.AutomatedLocation2;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.data.intents.PairingIntent;
import com.talvatix.android.sdk.data.room.AppRoomDatabase;
import com.talvatix.android.sdk.interfaces.data.AuthenticationRequest;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.HandledRequest;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.PairingRequest;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.widgets.AuthenticationRequestListAdapter;
import com.talvatix.android.sdk.widgets.PairingListAdapter;
import com.talvatix.android.sdk.widgets.TrustedLocationListAdapter;
import di.ServiceLocator;
import storage.PairingStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The SDK's TalvatixDbManager served by the app's account store (PairingStore over Room), so the SDK screens and
 * the app screens read and write the same database. List cursors are queries on Room's tables. Room's unchecked
 * SQL failures are rethrown as TalvatixSDKException where the interface declares it.
 */
public class RoomTalvatixDbManager implements TalvatixDbManager {

    /**
     * Kept for the database lookup in query and for the list adapters, which are built with it.
     */
    private final Context context;
    /**
     * Fetched once in the constructor from the service locator; every store-backed method uses
     * this same instance.
     */
    private final PairingStore store;

    /**
     * Private, so instances come only from Factory.
     */
    private RoomTalvatixDbManager(Context context) {
        this.context = context;
        this.store = ServiceLocator.getPairingStoreProvider().get(context);
    }

    /** Named in the manifest meta-data com.talvatix.android.sdk.DbManagerFactory. */
    public static class Factory implements TalvatixSDK.TalvatixDbManagerFactory {
        @Override
        public TalvatixDbManager get(Context context) {
            // Each call builds a new manager, and each manager fetches its own store from the
            // service locator.
            return new RoomTalvatixDbManager(context);
        }
    }

    /**
     * A store call written as a lambda; void store methods return null to fit it.
     */
    private interface StoreCall<T> {
        T run();
    }

    /**
     * Catches only android.database.SQLException; other runtime exceptions, such as a
     * ClassCastException from the casts in the update and delete methods, reach the caller
     * unchanged.
     */
    private static <T> T wrap(StoreCall<T> call) throws TalvatixSDKException {
        try {
            return call.run();
        } catch (android.database.SQLException e) {
            throw new TalvatixSDKException("Account store failed", e);
        }
    }

    private Cursor query(String sql, Object... args) {
        // Looks the app database up from context on every call and binds args in order to the ?
        // placeholders; the caller must close the returned Cursor.
        return AppRoomDatabase.Companion.getDatabase(context).query(sql, args);
    }

    private static UUID uuid(Cursor cursor, String column) {
        // UUID columns are stored as blobs, so the column's bytes are converted back; a missing
        // column makes getColumnIndexOrThrow throw IllegalArgumentException.
        return UUIDUtil.convertByteToUUID(cursor.getBlob(cursor.getColumnIndexOrThrow(column)));
    }

    // Pairings

    @Override
    public List<Pairing> findAllOathPairings() throws TalvatixSDKException {
        // Copies into a new ArrayList, which also widens the store's element type to Pairing.
        return wrap(() -> new ArrayList<Pairing>(store.getOathPairings()));
    }

    @Override
    public List<Pairing> findAllOathPairingsWithMissingUrl() throws TalvatixSDKException {
        // Null and empty URLs both count as missing; the filter runs in memory over every OATH
        // pairing.
        return wrap(() -> store.getOathPairings().stream()
                .filter(p -> p.getUrl() == null || p.getUrl().isEmpty()).collect(Collectors.toList()));
    }

    @Override
    public List<Pairing> findAllTalvatixPairings() throws TalvatixSDKException {
        return wrap(() -> new ArrayList<Pairing>(store.findAllTalvatixPairings()));
    }

    @Override
    public Pairing createOathPairing(int period, String issuer, String secret, int digits, String url,
                                     String accountName, String label, String parameters, String algorithm,
                                     String imageName) throws TalvatixSDKException {
        return wrap(() -> store.createOathPairing(period, issuer, secret, digits, url, accountName, label,
                parameters, algorithm, imageName));
    }

    @Override
    public void update(Pairing pairing) throws TalvatixSDKException {
        wrap(() -> { store.updatePairing(pairing); return null; });
    }

    @Override
    public List<Pairing> findOathPairingsByLabel(String oathLabel) throws TalvatixSDKException {
        return wrap(() -> new ArrayList<Pairing>(store.findOathPairings(oathLabel)));
    }

    @Override
    public long getTotalNumberOfOathPairingsWithMissingUrl() throws TalvatixSDKException {
        // Counts by loading the same filtered list, so it always agrees with
        // findAllOathPairingsWithMissingUrl and fails in the same way.
        return findAllOathPairingsWithMissingUrl().size();
    }

    @Override
    public Pairing createPairing(UUID id, String requesterName, String userName, UUID userId, String secret,
                                 Integer totpLength, String requesterImageUrl, String userImageUrl)
            throws TalvatixSDKException {
        return wrap(() -> store.createPairing(id, requesterName, userName, userId, secret, totpLength,
                requesterImageUrl, userImageUrl));
    }

    @Override
    public Pairing createPairing(PairingIntent pairingIntent, String secret) throws TalvatixSDKException {
        return wrap(() -> store.createPairing(pairingIntent, secret));
    }

    @Override
    public List<Pairing> findAllPairings() throws TalvatixSDKException {
        return wrap(() -> new ArrayList<Pairing>(store.getAllPairings()));
    }

    @Override
    public void deleteAllPairings() throws TalvatixSDKException {
        wrap(() -> { store.deleteAllPairings(); return null; });
    }

    @Override
    public long getTotalNumberOfPairings() throws TalvatixSDKException {
        return wrap(store::getAccountCount);
    }

    @Override
    public void delete(UUID pairingId) throws TalvatixSDKException {
        wrap(() -> { store.deletePairing(pairingId); return null; });
    }

    @Override
    public List<Pairing> findOathPairingByRequesterNameAndUserName(String requesterName, String userName)
            throws TalvatixSDKException {
        // Exact, case-sensitive match on both names. requesterName and userName must not be null,
        // since equals is called on them; a pairing with a null name simply does not match.
        return wrap(() -> store.getOathPairings().stream()
                .filter(p -> requesterName.equals(p.getRequesterName()) && userName.equals(p.getUserName()))
                .collect(Collectors.toList()));
    }

    @Override
    public List<Pairing> findPairingByRequesterNameAndUserId(String requesterName, UUID userId)
            throws TalvatixSDKException {
        // Here the store does the filtering by requester name and user id, unlike the in-memory
        // OATH name search above.
        return wrap(() -> new ArrayList<Pairing>(store.findPairings(requesterName, userId)));
    }

    @Override
    public Pairing findPairingById(UUID pairingId) throws TalvatixSDKException {
        // Returns whatever the store gives for an unknown id; nothing in this method turns a
        // missing pairing into an error.
        return wrap(() -> store.getPairing(pairingId));
    }

    // Pairing requests

    @Override
    public PairingRequest createPairingRequest(UUID id, String pairingPhrase, String secret, Date created)
            throws TalvatixSDKException {
        return wrap(() -> store.insertPairing(id, pairingPhrase, secret, created));
    }

    /** No built caller: pairing requests come from TalvatixApi with their phrase, secret and date. */
    @Override
    public PairingRequest createPairingRequest(UUID id) {
        throw new UnsupportedOperationException("pairing_request needs a creation date");
    }

    @Override
    public PairingRequest findPairingRequestById(UUID pairingRequestId) throws TalvatixSDKException {
        return wrap(() -> store.fetchPairingInfo(pairingRequestId));
    }

    // Handled requests

    @Override
    public HandledRequest createHandledRequest(UUID authRequestId, Date dateTimeHandled, String tag)
            throws TalvatixSDKException {
        return wrap(() -> store.createHandledRequest(authRequestId, dateTimeHandled, tag));
    }

    @Override
    public List<HandledRequest> getHandledRequestsByTag(String tag) {
        // Not wrapped: the interface method declares no checked exception, so a store failure
        // reaches the caller as the unchecked exception itself.
        return new ArrayList<HandledRequest>(store.getHandledRequestsByTag(tag));
    }

    @Override
    public void deleteHandledRequestOlderThan(Date olderThan) throws TalvatixSDKException {
        wrap(() -> { store.deleteHandledRequestsBefore(olderThan); return null; });
    }

    @Override
    public boolean requestHasBeenHandled(UUID requestId) {
        // Also unwrapped, for the same reason as getHandledRequestsByTag.
        return store.isRequestHandled(requestId);
    }

    // Authentication requests

    /** No built caller (only AuthenticationRequestBuilder, which only the uncalled AuthenticationRequestUtils uses). */
    @Override
    public AuthenticationRequest createAuthenticationRequest(UUID id, Pairing pairing, AutomatedLocation automatedLocation,
            String terminalName, UUID terminalId, String terminalNameIV, UUID actionId, String actionName,
            Date timeHandledServer, boolean isAutomated, boolean isAutomatedByDevice, boolean isAutomationRequested,
            boolean isGranted, boolean isValidForEinsteinAutomation, Location location, String addressLineOne,
            String addressLineTwo, String addressFull, String addressLocality, String addressPostalCode,
            String addressAdminArea) {
        throw new UnsupportedOperationException("answered requests are stored through PairingStore.createRequest");
    }

    /** No built caller (only the uncalled AuthenticationRequestUtils). */
    @Override
    public void createAuthenticationRequest(AuthenticationRequest authenticationRequest) {
        throw new UnsupportedOperationException("answered requests are stored through PairingStore.createRequest");
    }

    /** No built caller. */
    @Override
    public void refresh(AuthenticationRequest authenticationRequest) {
        throw new UnsupportedOperationException("Room entities are read anew with findAuthenticationRequestByRequestId");
    }

    @Override
    public List<AuthenticationRequest> findAuthenticationRequestsForPairingOrderedByDateHandled(UUID pairingId)
            throws TalvatixSDKException {
        // Delegates without sorting; the order is whatever the store's findAuthenticationRequests
        // returns.
        return findAuthenticationRequests(pairingId);
    }

    @Override
    public List<AuthenticationRequest> findAuthenticationRequestsValidForEinsteinAutomation() throws TalvatixSDKException {
        // Passes through store.getAllRequests, with no filter applied in this class.
        return wrap(() -> new ArrayList<AuthenticationRequest>(store.getAllRequests()));
    }

    @Override
    public List<AuthenticationRequest> findAuthenticationRequestsForEinsteinAutomationWithinDateThreshold(
            UUID pairingId, UUID terminalId, UUID actionId, long dateThreshold) throws TalvatixSDKException {
        // The store takes the action id before the terminal id, the reverse of this method's
        // parameter order; dateThreshold is passed unchanged.
        return wrap(() -> new ArrayList<AuthenticationRequest>(
                store.getRecentRequests(pairingId, actionId, terminalId, dateThreshold)));
    }

    @Override
    public List<AuthenticationRequest> findAuthenticationRequests(UUID pairingId) throws TalvatixSDKException {
        return wrap(() -> new ArrayList<AuthenticationRequest>(store.findAuthenticationRequests(pairingId)));
    }

    @Override
    public AuthenticationRequest findAuthenticationRequestByRequestId(UUID requestId) throws TalvatixSDKException {
        return wrap(() -> store.findAuthenticationRequest(requestId));
    }

    @Override
    public void update(AuthenticationRequest authenticationRequest) throws TalvatixSDKException {
        // Casts to AuthenticationRequest2, so only requests that came from the app's store can be
        // updated; any other implementation fails with a ClassCastException that wrap does not
        // catch.
        wrap(() -> { store.updateAuthenticationRequest((AuthenticationRequest2) authenticationRequest); return null; });
    }

    @Override
    public void deleteAuthenticationRequests(Collection<AuthenticationRequest> authenticationRequests)
            throws TalvatixSDKException {
        // Every cast happens before the store call, so if any element has another type, nothing is
        // deleted and the ClassCastException escapes unwrapped.
        List<AuthenticationRequest2> requests = new ArrayList<>();
        for (AuthenticationRequest request : authenticationRequests) {
            requests.add((AuthenticationRequest2) request);
        }
        wrap(() -> { store.deleteActivityHistory(requests); return null; });
    }

    @Override
    public long getTotalNumberOfAuthenticationRequestsForPairing(UUID pairingId) throws TalvatixSDKException {
        // This total comes from a store count, while the automated and by-response counts below
        // load full lists.
        return wrap(() -> store.getRequestCount(pairingId));
    }

    @Override
    public long getTotalNumberOfAutomatedAuthenticationRequestsForPairing(UUID pairingId) throws TalvatixSDKException {
        // Loads every request of the pairing and counts them in memory; for example, 3 automated
        // requests out of 10 give 3.
        return findAuthenticationRequests(pairingId).stream().filter(AuthenticationRequest::isAutomated).count();
    }

    @Override
    public long getTotalNumberOfAuthenticationRequestsByResponseForPairing(UUID pairingId, boolean accepted)
            throws TalvatixSDKException {
        // The same in-memory count, keeping requests whose isGranted equals accepted; with
        // accepted false it counts the requests that were not granted.
        return findAuthenticationRequests(pairingId).stream().filter(r -> r.isGranted() == accepted).count();
    }

    // Automated (trusted) locations

    @Override
    public List<AutomatedLocation> findAutomatedLocations(UUID pairingId, UUID terminalId, UUID actionId)
            throws TalvatixSDKException {
        // As with getRecentRequests, the store's argument order is pairing, action, terminal.
        return wrap(() -> new ArrayList<AutomatedLocation>(store.getLocationsByIds(pairingId, actionId, terminalId)));
    }

    @Override
    public List<AutomatedLocation> findAutomatedLocationsForPairingOrderedByDateLastAccessed(UUID pairingId)
            throws TalvatixSDKException {
        // Gives the same result as findAutomatedLocations(pairingId); no extra ordering is applied
        // here.
        return findAutomatedLocations(pairingId);
    }

    @Override
    public List<AutomatedLocation> findAutomatedLocations(UUID pairingId) throws TalvatixSDKException {
        return wrap(() -> new ArrayList<AutomatedLocation>(store.getAutomatedLocations(pairingId)));
    }

    @Override
    public List<AutomatedLocation> findAllAutomatedLocations() throws TalvatixSDKException {
        return wrap(() -> new ArrayList<AutomatedLocation>(store.getAutomatedLocations()));
    }

    @Override
    public List<AutomatedLocation> findAllCurrentlyPreauthorizedAutomatedLocations() throws TalvatixSDKException {
        return wrap(() -> new ArrayList<AutomatedLocation>(store.getPreauthorizedLocations()));
    }

    @Override
    public List<AutomatedLocation> findCurrentlyPreauthorizedAutomatedLocationsForPairing(UUID pairingId)
            throws TalvatixSDKException {
        return wrap(() -> new ArrayList<AutomatedLocation>(store.getPreauthorizedLocations(pairingId)));
    }

    @Override
    public AutomatedLocation getAutomatedLocationByRequestId(UUID requestID) throws TalvatixSDKException {
        return wrap(() -> store.getAutomatedLocation(requestID));
    }

    @Override
    public AutomatedLocation createAutomatedLocation(Pairing pairing, Location location, int radius,
                                                     boolean currentlyPreauthorized, AuthenticationIntent authIntent)
            throws TalvatixSDKException {
        // The address is read from authIntent, so authIntent must not be null; the location,
        // radius and preauthorized flag are passed as given.
        return wrap(() -> store.createLocation(pairing, location, authIntent.getAddress(), radius,
                currentlyPreauthorized, authIntent));
    }

    /** No built caller: the SDK's AutomatedLocationUtils.createAutomatedLocation passes the intent. */
    @Override
    public AutomatedLocation createAutomatedLocation(Pairing pairing, Location location, int radius,
            boolean currentlyPreauthorized, UUID requestId, UUID requesterUserId, UUID requesterTerminalId,
            String requesterUserName, String requesterTerminalName, String addressAdminArea,
            String addressFeatureName, String addressLocality, String addressPostalCode,
            String addressSubThoroughfare, String addressThoroughfare) {
        throw new UnsupportedOperationException("locations are created from the authentication intent");
    }

    @Override
    public void update(AutomatedLocation automatedLocation) throws TalvatixSDKException {
        // Needs an AutomatedLocation2 from the store; any other implementation fails with an
        // unwrapped ClassCastException, as in delete below.
        wrap(() -> { store.updateAutomatedLocation((AutomatedLocation2) automatedLocation); return null; });
    }

    @Override
    public void delete(AutomatedLocation automatedLocation) throws TalvatixSDKException {
        wrap(() -> { store.deleteAutomatedLocation((AutomatedLocation2) automatedLocation); return null; });
    }

    @Override
    public void removePairingAutomation(UUID pairingId) throws TalvatixSDKException {
        wrap(() -> { store.deleteAutomatedLocationsForPairing(pairingId); return null; });
    }

    @Override
    public long getTotalNumberOfAutomatedLocationsForPairing(UUID pairingId) throws TalvatixSDKException {
        return wrap(() -> store.getTrustedCount(pairingId));
    }

    // List cursors (the caller closes them) and their rows

    /** In the order the home screen shows them: list position, then Talvatix before OATH, then by name. */
    @Override
    public Cursor getPairingListCursor() {
        // oath ASC puts Talvatix pairings, stored as 0, before OATH ones, stored as 1, when list
        // positions are equal. NOCASE sorts 'delta' before 'Echo', where a byte-order sort would
        // put the capital first. No _id alias is added, since pairing_room already has an _id
        // column.
        return query("SELECT * FROM pairing_room ORDER BY list_position ASC, oath ASC,"
                + " displayed_requester_name COLLATE NOCASE ASC, requester_name COLLATE NOCASE ASC,"
                + " displayed_user_name COLLATE NOCASE ASC, user_name COLLATE NOCASE ASC");
    }

    @Override
    public PairingListAdapter getPairingListAdapter() {
        return new PairingListAdapter(context, getPairingListCursor());
    }

    @Override
    public Pairing inflatePairingFromCursor(Cursor cursor) {
        // Reads only the pairing_id blob from the current row and loads the full entity from the
        // store, one lookup per row.
        return store.getPairing(uuid(cursor, "pairing_id"));
    }

    @Override
    public Cursor getTrustedLocationListCursor(UUID pairingId) {
        // The alias gives each row an _id column, as the request list query also does; the cast
        // passes the UUID bytes as one bound argument.
        return query("SELECT rowid AS _id, * FROM automated_location WHERE pairing_id = ?"
                + " ORDER BY date_last_accessed DESC", (Object) UUIDUtil.convertUUIDToByte(pairingId));
    }

    @Override
    public TrustedLocationListAdapter getLocationListAdapter(UUID pairingId) {
        return new TrustedLocationListAdapter(context, getTrustedLocationListCursor(pairingId));
    }

    @Override
    public AutomatedLocation inflateAutomatedLocationFromCursor(Cursor cursor) {
        // Loads the location again through the row's request_id blob instead of reading the other
        // columns.
        return store.getAutomatedLocation(uuid(cursor, "request_id"));
    }

    @Override
    public Cursor getRequestListCursor(UUID pairingId) {
        // -1 means no limit, so every request of the pairing is returned, newest first.
        return getRequestListCursor(pairingId, -1);
    }

    /** A negative maximum means no limit (SQLite's LIMIT -1). */
    @Override
    public Cursor getRequestListCursor(UUID pairingId, int maxEntriesPerAdapter) {
        // For example, a maximum of 5 yields at most the 5 requests with the latest time_handled,
        // and 0 yields an empty cursor.
        return query("SELECT rowid AS _id, * FROM authentication_request WHERE pairing_id = ?"
                + " ORDER BY time_handled DESC LIMIT ?", UUIDUtil.convertUUIDToByte(pairingId), maxEntriesPerAdapter);
    }

    @Override
    public AuthenticationRequestListAdapter getRequestListAdapter(UUID pairingId) {
        // Uses the unlimited cursor, so the adapter shows every request of the pairing.
        return new AuthenticationRequestListAdapter(context, getRequestListCursor(pairingId));
    }

    @Override
    public AuthenticationRequestListAdapter getRequestListAdapter(UUID pairingId, int maxEntriesPerAdapter) {
        return new AuthenticationRequestListAdapter(context, getRequestListCursor(pairingId, maxEntriesPerAdapter));
    }

    @Override
    public AuthenticationRequest inflateAuthenticationRequestFromCursor(Cursor cursor) {
        // The id column holds the request's UUID blob; the entity is read again from the store for
        // each row.
        return store.findAuthenticationRequest(uuid(cursor, "id"));
    }
}
