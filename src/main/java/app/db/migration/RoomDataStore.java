/*
 * Persists and queries the app's pairings, authentication requests, automated locations, pairing
 * requests, handled-request markers, activity checkbox results and timed notifications. Each
 * method goes straight to a DAO of the Room database that it obtains from the stored Context. The
 * store holds no rows itself: its only per-instance state is that Context, while retentionDays and
 * pollLimit are static and so shared by every instance. Several entry points delegate.
 * createPairing from an intent and createLocation both feed full-argument builders that stamp
 * server-clock times and insert, and findAuthenticationRequests reuses getRequests with no limit.
 * Each list-returning method copies the DAO result into a new ArrayList.
 */
package app.db.migration;

import di.ServiceLocator;
import app.authentication.dao.AuthRequestDao;
import app.authentication.dao.PairingDao;
import app.authentication.entity.ActivityDetailCheckboxEntity;
import app.authentication.entity.AuthenticationRequest2;
import app.authentication.entity.AutomatedLocation2;
import app.authentication.entity.HandledRequestEntity;
import app.authentication.entity.PairingEntity;
import app.authentication.entity.PairingRequestEntity;
import com.talvatix.android.sdk.interfaces.data.HandledRequest;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.PairingRequest;
import storage.PairingStore;
import app.notifications.NotificationAdapter;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.data.intents.PairingIntent;
import app.util.ServerClock;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.location.Address;
import android.location.Location;

import com.talvatix.android.sdk.data.room.AppRoomDatabase;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Implements PairingStore on top of Room. The constructor is private, so instances come only from
 * Factory.
 */
public class RoomDataStore implements PairingStore {

    /**
     * Age in days that deleteOldRequests subtracts from now to pick its cutoff. It is public,
     * static and mutable, so a change here affects every instance at once.
     */
    public static long retentionDays = 90;
    /**
     * Count that cancelPending hands to the location DAO. Being static, one value serves all
     * instances.
     */
    public static long pollLimit = 25;

    /**
     * The Context is kept only so that each later call can reach the database through getDatabase.
     */
    private RoomDataStore(Context context) {
        this.context = context;
    }

    /**
     * Package-visible and not final. Every method passes it to getDatabase, so it must hold a
     * usable Context before any call.
     */
    Context context;

    /**
     * Builds a new store for each request. Every method then fetches the shared Room database
     * through getDatabase.
     */
    public static class Factory implements ServiceLocator.Provider<PairingStore> {
        /**
         * The given Context is stored as is. Since a store keeps no other state, instances are
         * cheap and interchangeable.
         */
        @Override
        public PairingStore get(Context context) {
            return new RoomDataStore(context);
        }
    }

    /*
     * Counts the location records that belong to the given pairing
     */
    @Override
    public long getTrustedCount(UUID pairingId) {
        // Counts the pairing's location rows; the query selects only them.
        return AppRoomDatabase.Companion.getDatabase(context)
                .getAutomatedLocationDao()
                .findByRequest(pairingId)
                .size();
    }

    /*
     * Returns a count of the authentication requests stored for a pairing
     */
    @Override
    public long getRequestCount(UUID pairingId) {
        // Counts by loading the full list for the pairing and taking its size.
        return AppRoomDatabase.Companion.getDatabase(context)
                .getAuthRequestDao()
                .findByAccount(pairingId)
                .size();
    }

    /**
     * Looks pairings up by label through the DAO's findByTag query and returns a mutable copy of
     * the result.
     */
    @Override
    public List findOathPairings(String label) {
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getPairingDao()
                        .findByTag(label));
    }

    /**
     * Removes every pairing through the DAO's single clear call.
     */
    @Override
    public void deleteAllPairings() {
        AppRoomDatabase.Companion.getDatabase(context)
                .getPairingDao()
                .clear();
    }


    /**
     * Despite its name, this deletes expired automated-location rows, not authentication requests.
     */
    public void deleteOldRequests() {
        // Example: with retentionDays at 90 and a current time of 10:30 on day D, this gives 10:30
        // on the day 90 days before D.
        LocalDateTime cutoff = LocalDateTime.now().minusDays(retentionDays);
        // Truncating to midnight turns the cutoff into a whole-day boundary, so the result does
        // not depend on the hour this runs.
        LocalDateTime startOfDay = cutoff.toLocalDate().atStartOfDay();
        // Midnight is read in the device's default time zone to build the Date passed to the DAO.
        Date cutoffDate = Date.from(
                startOfDay.atZone(ZoneId.systemDefault()).toInstant()
        );


        // deleteExpired receives the cutoff. Which rows count as expired relative to it is decided
        // by the DAO query.
        AppRoomDatabase.Companion.getDatabase(context)
                .getAutomatedLocationDao()
                .deleteExpired(cutoffDate);
    }

    /**
     * Fetches location rows with findByClient, keyed by the pairing id.
     */
    @Override
    public List getAutomatedLocations(UUID pairingId) {
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getAutomatedLocationDao()
                        .findByClient(pairingId));
    }

    @Override
    public List getRecentRequests(UUID pairingId, UUID actionId, UUID terminalId, long millisecondsBack) {
        // Example: millisecondsBack of 60000 puts the cutoff one minute before the current device
        // time.
        Date cutoff = new Date(new Date().getTime() - millisecondsBack);
        // The DAO takes terminalId before actionId, the reverse of this method's parameter order,
        // so this argument order must be kept.
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getAuthRequestDao()
                        .findByIdsAndDate(pairingId, terminalId, actionId, cutoff));
    }


    /**
     * Persists the given location row through the DAO's updateLocation.
     */
    @Override
    public void updateAutomatedLocation(AutomatedLocation2 location) {
        AppRoomDatabase.Companion.getDatabase(context)
                .getAutomatedLocationDao()
                .updateLocation(location);
    }

    /**
     * Returns the pairings from the DAO's getAllPending query as a mutable list.
     */
    @Override
    public List findAllTalvatixPairings() {
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getPairingDao()
                        .getAllPending());
    }

    /**
     * Deletes the given location row through the location DAO.
     */
    @Override
    public void deleteAutomatedLocation(AutomatedLocation2 location) {
        AppRoomDatabase.Companion.getDatabase(context)
                .getAutomatedLocationDao()
                .deleteLocation(location);
    }

    /**
     * Fields are taken from the pairing intent; the secret is given apart, as the intent may not
     * carry it.
     */
    @Override
    public Pairing createPairing(PairingIntent request, String secret) {
        // Delegates to the full-argument createPairing, which stamps the creation time from the
        // server clock and inserts the row.
        return createPairing(request.getPairingId(), request.getRequesterName(),
                request.getRequesterUsername(), request.getRequesterUserid(), secret,
                request.getTotpLength(), request.getRequesterImageUrl(), request.getUserImageUrl());
    }

    /**
     * Counts the pairing's requests whose flag matches granted. It loads every matching row and
     * takes the list size, so the cost grows with the number of rows.
     */
    public long countRequests(UUID pairingId, boolean granted) {
        return AppRoomDatabase.Companion.getDatabase(context)
                .getAuthRequestDao()
                .findByAccountAndFlag(pairingId, granted)
                .size();
    }

    @Override
    public AutomatedLocation2 createLocation(Pairing pairing, Location currentLocation, Address lastAddressFound, int radius, boolean preauthorized, AuthenticationIntent intent) {
        // These place fields stay null when no address was resolved, and the location is stored
        // with them null.
        String City = null;
        String County = null;
        String PostalCode = null;
        if(lastAddressFound != null) {
            City = lastAddressFound.getLocality();
            County = lastAddressFound.getAdminArea();
            PostalCode = lastAddressFound.getPostalCode();
        }
        // The intent's request id keys the location; its terminal and action say what it answers.
        return insertAttempt(pairing, currentLocation, radius, preauthorized,
                intent.getRequestId(), intent.getRequesterTerminalId(), intent.getRequesterActionId(),
                intent.getRequesterTerminalName(), intent.getRequesterActionName(),
                City, County, PostalCode
        );
    }

    public List getRequests(UUID pairingId, Integer limit) {
        // A null limit returns every request for the pairing. Otherwise only the newest limit
        // requests are returned.
        return (limit != null) ? (new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getAuthRequestDao()
                        .findSince(pairingId, limit))) :
                (new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getAuthRequestDao()
                        .findByDevice(pairingId)));
    }

    /**
     * Loads every stored request across all pairings, with no limit.
     */
    @Override
    public List getAllRequests() {
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getAuthRequestDao()
                        .getAll());
    }

    @Override
    public PairingRequest fetchPairingInfo(UUID id) {
        // Returns whatever the DAO finds for this id, which may be null.
        return AppRoomDatabase.Companion.getDatabase(context)
                .getPairingRequestDao()
                .findById(id);
    }

    /**
     * Unfiltered counterpart of getAutomatedLocations(UUID): returns every location row.
     */
    @Override
    public List getAutomatedLocations() {
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getAutomatedLocationDao()
                        .getAll());
    }

    /**
     * Calls findByAction with the pairing id as its only argument.
     */
    @Override
    public List getPreauthorizedLocations(UUID pairingId) {
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getAutomatedLocationDao()
                        .findByAction(pairingId));
    }

    /**
     * Passes pairingId and actionId to findByActionAndClient in the same order they arrive.
     */
    @Override
    public List getLocationsForAccounts(UUID pairingId, UUID actionId) {
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getAutomatedLocationDao()
                        .findByActionAndClient(pairingId, actionId));
    }

    @Override
    public HandledRequest createHandledRequest(UUID requestId, Date timestamp, String tag) {
        // Records a request as handled under a tag. isRequestHandled and getHandledRequestsByTag
        // read these rows, and deleteHandledRequestsBefore ages them out.
        HandledRequestEntity event = new HandledRequestEntity(requestId, timestamp, tag);
        AppRoomDatabase.Companion.getDatabase(context)
                .getHandledRequestDao()
                .insert(event);
        // Returns the same object that was handed to insert.
        return event;
    }

    public void cancelPending(Pairing pairing) {
        // Keeps the pairing's pollLimit most recently accessed locations and deletes the rest.
        AppRoomDatabase.Companion.getDatabase(context)
                .getAutomatedLocationDao()
                .deleteByRequestBefore(pairing.getId(), pollLimit);
    }

    /**
     * Passes the pairing id to the location DAO's deleteById.
     */
    @Override
    public void deleteAutomatedLocationsForPairing(UUID pairingId) {
        AppRoomDatabase.Companion.getDatabase(context)
                .getAutomatedLocationDao()
                .deleteById(pairingId);
    }

    @Override
    public AuthenticationRequest2 findAuthenticationRequest(UUID id) {
        // Returns null when no request has this id.
        return AppRoomDatabase.Companion.getDatabase(context)
                .getAuthRequestDao()
                .findById(id);
    }

    @Override
    public List findAuthenticationRequests(UUID pairingId) {
        // Passing null for the limit makes this the unfiltered list for the id.
        return getRequests(pairingId, null);
    }

    public long countAutomatedRequests(UUID pairingId) {
        // Counts by loading the pairing's automated requests and taking the list's size.
        return AppRoomDatabase.Companion.getDatabase(context)
                .getAuthRequestDao()
                .findByUser(pairingId)
                .size();
    }

    public void purgeTimedOut() {
        // The time comes from the server clock, so expiry is judged against server time rather
        // than the device clock.
        long timeNow = ServerClock.getServerDate().getTime();
        // Only notifications of the TIMED style are removed. Rows of other styles stay whatever
        // their time.
        AppRoomDatabase.Companion.getDatabase(context)
                .getBellNotificationDao()
                .deleteExpiredByType(timeNow, NotificationAdapter.NotificationStyle.TIMED);
    }

    @Override
    public void updatePairing(Pairing pairing) {
        // Only PairingEntity instances can be updated. Other Pairing types throw
        // ClassCastException.
        AppRoomDatabase.Companion.getDatabase(context)
                .getPairingDao()
                .update((PairingEntity) pairing);
    }

    @Override
    public Pairing createOathPairing(int period, String issuer, String secret, int digits, String url, String accountName, String label, String parameters, String algorithm, String imageName) {
        // A random UUID keys the new row and the OATH flag is passed as true. The last argument is
        // the pairing count taken before the insert, so with 3 pairings stored the new one gets 3.
        PairingEntity account = new PairingEntity(UUID.randomUUID(), secret, issuer,
                null, accountName, null, null,
                digits, algorithm, true, period, url,
                label, parameters, imageName, ServerClock.getServerDate(), null, null,
                (int) getAccountCount());
        // The insert happens after the count is read, which is why the count reflects only the
        // earlier pairings.
        AppRoomDatabase.Companion.getDatabase(context)
                .getPairingDao()
                .insert(account);
        return account;
    }

    public void saveRequests(Collection requests_data) {
        // Sized to the input up front so that the copy never has to grow the list.
        List data = new ArrayList(requests_data.size());
        // Every element must be an AuthenticationRequest2. A wrong type throws
        // ClassCastException during this copy, before anything is inserted.
        for (Object obj : requests_data) {
            data.add(
                    (AuthenticationRequest2) obj
            );
        }
        // All rows go to insertAll in one call. An empty collection passes an empty list.
        AppRoomDatabase.Companion.getDatabase(context)
                .getAuthRequestDao()
                .insertAll(data);
    }

    @Override
    public void deleteRequest(AuthenticationRequest2 request) {
        // Deletes one request row through the request DAO.
        AppRoomDatabase.Companion.getDatabase(context)
                .getAuthRequestDao()
                .delete(request);
    }

    @Override
    public void deleteActivityHistory(Collection<AuthenticationRequest2> requests) {
        // The DAO is fetched once and reused for every delete in the loop.
        AuthRequestDao dao = AppRoomDatabase.Companion.getDatabase(context).getAuthRequestDao();
        // Each request is removed by its own DAO call rather than in a single batch.
        for (AuthenticationRequest2 request : requests) {
            dao.delete(request);
        }
    }

    @Override
    public void updateAuthenticationRequest(AuthenticationRequest2 request) {
        // Writes the given request back through the DAO's update.
        AppRoomDatabase.Companion.getDatabase(context)
                .getAuthRequestDao()
                .update(request);
    }

    @Override
    public ActivityDetailCheckboxEntity saveActivityDetailCheckboxes(UUID authRequestId, boolean actionMatch,
                                                                     boolean clientMatch, boolean locationMatch) {
        // Id 0 lets the insert assign the row id.
        ActivityDetailCheckboxEntity grant = new ActivityDetailCheckboxEntity(0,
                authRequestId, actionMatch, clientMatch, locationMatch);
        // getAutomationCheckResult reads these rows back by request id.
        AppRoomDatabase.Companion.getDatabase(context)
                .getActivityDetailCheckboxDao()
                .insert(grant);
        return grant;
    }

    @Override
    public List findPairings(String requesterName, UUID userId) {
        // Passes requesterName and userId to findByTagAndId in the same order.
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getPairingDao()
                        .findByTagAndId(requesterName, userId));
    }

    @Override
    public List getOathPairings() {
        // Uses getAllActive, the same query that findAccount scans for a URL.
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getPairingDao()
                        .getAllActive());
    }

    @Override
    public AuthenticationRequest2 createRequest(AuthenticationIntent intent,
                                                Pairing pairing,
                                                AutomatedLocation2 location,
                                                boolean granted,
                                                boolean automationRequested,
                                                boolean automated,
                                                boolean automatedByDevice,
                                                boolean validForEinsteinAutomation,
                                                Date timestamp,
                                                Location userLocation,
                                                String city,
                                                String state,
                                                String postalCode,
                                                boolean timedOut) {
        // The stored location id comes from the location record's request id, and stays null when
        // no location is given.
        UUID locationId = null;
        if( location != null )
            locationId = location.getRequestId();
        // Without a user location, latitude, longitude and accuracy are stored as 0.
        double lat = 0; double lon = 0;
        float accuracy = 0;
        if( userLocation != null ) {
            lat = userLocation.getLatitude();
            lon = userLocation.getLongitude();
            accuracy = userLocation.getAccuracy();
        }
        AuthRequestDao dao = AppRoomDatabase.Companion.getDatabase(context)
                .getAuthRequestDao();
        // Automation-allowed comes from the intent, while the granted, automation and timeout
        // flags come from the caller. The argument order must match the entity constructor
        // exactly.
        AuthenticationRequest2 entity = new AuthenticationRequest2(intent.getRequestId(),
                locationId,
                pairing.getId(),
                intent.getRequesterName(),
                intent.getRequesterTerminalId(),
                intent.getRequesterTerminalName(),
                intent.getRequesterActionId(),
                intent.getRequesterActionName(),
                timestamp,
                granted,
                automationRequested,
                intent.getAutomationAllowed(),
                automated,
                validForEinsteinAutomation,
                lat,
                lon,
                accuracy,
                automatedByDevice,
                timedOut,
                city,
                state,
                postalCode
                );
        // The request row is keyed by the intent's request id. A second insert for the same
        // request breaks a constraint and is not written again.
        try {
            // Wrapping the entity in a one-element list lets the same insertAll used by
            // saveRequests do the write.
            dao.insertAll(Collections.singletonList(entity));
        }
        catch( SQLiteConstraintException e) {
            // On a duplicate the row already stored wins, and it is returned in place of the new
            // entity.
            return dao.findById(intent.getRequestId());
        }

        // On a successful insert, the freshly built entity is returned.
        return entity;
    }

    @Override
    public Pairing findAccount(String url) {
        // Only OATH pairings are searched. get() throws NoSuchElementException when none has
        // the URL, so callers must expect that rather than null.
        return (Pairing) AppRoomDatabase.Companion.getDatabase(context)
                .getPairingDao()
                .getAllActive()
                .stream()
                .filter(p -> hasUrl(url, (PairingEntity) p))
                .findFirst()
                .get();
    }

    @Override
    public Pairing getPairing(UUID pairingId) {
        // Whatever findById returns is passed through with no null check here.
        return AppRoomDatabase.Companion.getDatabase(context)
                .getPairingDao()
                .findById(pairingId);
    }

    @Override
    public Pairing createPairing(UUID pairingId, String requesterName,
                                 String userName,
                                 UUID userId,
                                 String secret, int totpLength,
                                 String requesterImageUrl,
                                 String userImageUrl) {
        // As in createOathPairing, the count is taken before the insert, so the new pairing's
        // value equals the number of pairings that existed before it. The creation time comes from
        // the server clock, not the device clock.
        PairingEntity account = new PairingEntity(pairingId, secret,
                requesterName,
                null, userName,
                null, userId,
                totpLength,
                null, false, null, null,
                null, null,
                null, ServerClock.getServerDate(),
                requesterImageUrl,
                userImageUrl, (int) getAccountCount());
        // Inserts after the count has been read, matching createOathPairing.
        AppRoomDatabase.Companion.getDatabase(context)
                .getPairingDao()
                .insert(account);
        return account;
    }

    @Override
    public void ensureAccount(Pairing pairing) {
        PairingDao dao = AppRoomDatabase.Companion.getDatabase(context).getPairingDao();
        // Inserts only when the id is absent, so repeated calls for the same pairing write once.
        // An existing row is left as it is, not updated.
        if (dao.findById(pairing.getId()) == null) {
            // As in updatePairing, the cast requires the pairing to be a PairingEntity.
            dao.insert((PairingEntity) pairing);
        }
    }

    @Override
    public void openSession() {
        // Asking the open helper for a writable database opens it now, creating or upgrading it if
        // needed, instead of on the first query.
        AppRoomDatabase.Companion.getDatabase(context).getOpenHelper().getWritableDatabase();
    }



    @Override
    public AutomatedLocation2 getAutomatedLocation(UUID requestId) {
        // A request the server automated without a trusted location of this device names none.
        if (requestId == null) return null;
        // A non-null id is looked up through findById, which may still return null.
        return AppRoomDatabase.Companion.getDatabase(context)
                .getAutomatedLocationDao()
                .findById(requestId);
    }

    public AutomatedLocation2 insertAttempt(Pairing pairing,
                                            Location currentLocation,
                                            int radius,
                                            boolean preauthorized,
                                            UUID requestId,
                                            UUID terminalId,
                                            UUID actionId,
                                            String terminalName,
                                            String actionName,
                                            String City,
                                            String County,
                                            String PostalCode
    ) {
        // The row is keyed by the request id. Longitude is passed before latitude here, the
        // reverse of createRequest's order, so the entity's parameter order must be checked when
        // editing. The two getServerDate calls are separate reads.
        AutomatedLocation2 entity = new AutomatedLocation2(
                requestId,
                pairing.getId(),
                terminalId,
                actionId,
                true,
                currentLocation.getProvider(),
                currentLocation.getLongitude(),
                currentLocation.getLatitude(),
                currentLocation.getAccuracy(),
                radius,
                preauthorized,
                City,
                County,
                PostalCode,
                ServerClock.getServerDate(),
                ServerClock.getServerDate(),
                terminalName,
                actionName
                );
        // The entity is inserted and then the same object is returned to the caller.
        AppRoomDatabase.Companion.getDatabase(context)
                .getAutomatedLocationDao()
                .insertLocation(entity);
        return entity;
    }

    @Override
    public List getPreauthorizedLocations() {
        // Unlike the pairing-scoped overload, this calls getAllCurrentlyPreauthorized across all
        // pairings.
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getAutomatedLocationDao()
                        .getAllCurrentlyPreauthorized());
    }

    @Override
    public PairingRequest insertPairing(UUID id, String pairingPhrase, String secret, Date dateCreated) {
        // Stores a pending pairing request. fetchPairingInfo reads it back by the same id.
        PairingRequestEntity entity = new PairingRequestEntity(id, pairingPhrase,
                secret, dateCreated);
        AppRoomDatabase.Companion.getDatabase(context)
                .getPairingRequestDao()
                .insert(entity);
        return entity;
    }

    @Override
    public void deleteHandledRequestsBefore(Date ageLimit) {
        // Removes handled-request markers older than the given limit, as the DAO's query defines
        // it.
        AppRoomDatabase.Companion.getDatabase(context)
                .getHandledRequestDao()
                .deleteHandledBefore(ageLimit);
    }

    @Override
    public List getHandledRequestsByTag(String tag) {
        // Returns the handled-request markers recorded under this tag by createHandledRequest.
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getHandledRequestDao()
                        .findByTag(tag));
    }


    @Override
    public List getLocationsByIds(UUID pairingId, UUID actionId, UUID terminalId) {
        // As in getRecentRequests, terminalId goes before actionId in the DAO call.
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getAutomatedLocationDao()
                        .findMatching(pairingId, terminalId, actionId));
    }

    @Override
    public ActivityDetailCheckboxEntity getAutomationCheckResult(UUID authRequestId) {
        // Reads the checkbox row saved by saveActivityDetailCheckboxes for this request, or
        // whatever the DAO returns when none exists.
        return AppRoomDatabase.Companion.getDatabase(context)
                .getActivityDetailCheckboxDao()
                .findByRequestId(authRequestId);
    }


    @Override
    public void deletePairing(UUID pairingId) {
        // Deletes the pairing row with this id through the DAO.
        AppRoomDatabase.Companion.getDatabase(context)
                .getPairingDao()
                .deleteById(pairingId);
    }

    @Override
    public long getAccountCount() {
        // Both pairing builders call this before inserting, to fill the new row's last constructor
        // value.
        return AppRoomDatabase.Companion.getDatabase(context)
                .getPairingDao()
                .count();
    }

    @Override
    public boolean isRequestHandled(UUID requestId) {
        // Reports whether a handled request exists with this id.
        return AppRoomDatabase.Companion.getDatabase(context)
                .getHandledRequestDao()
                .existsById(requestId);
    }

    @Override
    public synchronized List getAllPairings() {
        return new ArrayList(
                AppRoomDatabase.Companion.getDatabase(context)
                        .getPairingDao()
                        .getAll());
    }


    /**
     * Objects.equals is null-safe, so a null URL matches a pairing whose URL is null.
     */
    private static boolean hasUrl(String url, PairingEntity p) {
        // findAccount calls this for each active pairing, stopping at the first match.
        return Objects.equals(p.getUrl(), url);
    }
}
