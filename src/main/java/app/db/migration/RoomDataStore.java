package app.db.migration;

import app.bell.BellNotification;
import app.core.ServiceLocator;
import app.db.converter.BellNotificationConverter;
import app.db.dao.AuthenticationRequest2Dao;
import app.db.entity.ActivityDetailCheckboxEntity;
import app.db.entity.AuthenticationRequest2Entity;
import app.db.entity.AutomatedLocationEntity;
import app.db.entity.BellNotificationRecord;
import app.db.entity.HandledRequestEntity;
import app.db.entity.PairingEntity;
import app.db.entity.PairingRequestEntity;
import app.db.model.AccessGrant;
import app.db.model.Account;
import app.db.model.AuthenticationRequest2;
import app.db.model.AutomatedLocation2;
import app.db.model.HandledRequest2;
import app.db.model.PairingInfo;
import app.db.model.PairingStore;
import app.notifications.NotificationAdapter;
import app.remote.AuthenticationIntent;
import app.remote.PairingIntent;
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
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

public class RoomDataStore implements PairingStore {

    /**
     * This is static and mutable, so a change applies to every instance and to every later call of
     * deleteOldRequests.
     */
    public static long retentionDays = 90;
    /**
     * This is also static and shared, and it is passed as the limit to cancelPending on every
     * call.
     */
    public static long pollLimit = 25;

    private RoomDataStore(Context context) {
        this.context = context;
    }

    Context context;

    /**
     * Builds a new store for each request. Every method then fetches the shared Room database
     * through getInstance.
     */
    public static class Factory implements ServiceLocator.Factory {
        @Override
        public PairingStore get(Context context) {
            return new RoomDataStore(context);
        }
    }

    /*
     * Counts the location records that belong to the given user
     */
    @Override
    public long countDevicePairings(UUID deviceId) {
        // All location records are loaded and filtered in memory, so the cost grows with the whole
        // table, not with the matches.
        return getAllLocationRecords().stream()
                .filter(r -> RoomDataStore.isForUser(deviceId, (AutomatedLocation2) r))
                .count();
    }

    /*
     * Returns a count of the authentication requests stored for an account
     */
    @Override
    public long countUserPairings(UUID userId) {
        // Counts by loading the full list for the account and taking its size.
        return AppRoomDatabase.Companion.getInstance(context)
                .getAuthenticationRequestDao()
                .findByAccount(userId)
                .size();
    }

    @Override
    public List findPairingsByLabel(String label) {
        // Results are copied into a new ArrayList, so the caller can change the list without
        // affecting the DAO result.
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getPairingDao()
                        .findByLabel(label));
    }

    @Override
    public void clearPairings() {
        AppRoomDatabase.Companion.getInstance(context)
                .getPairingDao()
                .deleteAll();
    }

    @Override
    public List findSessions(String sessionTerminationUrl) {
        return AppRoomDatabase.Companion.getInstance(context)
                .getHandledRequestDao()
                .findSessions(sessionTerminationUrl);
    }

    @Override
    public void deleteOldRequests() {
        // The cutoff is rounded down to local midnight, so whole days are kept. With retentionDays
        // = 90 and a current time of 15:30, records dated before 00:00 of the day 90 days back are
        // deleted, and those from that day's morning stay.
        LocalDateTime cutoff = LocalDateTime.now().minusDays(retentionDays);
        LocalDateTime startOfDay = cutoff.toLocalDate().atStartOfDay();
        // Midnight is resolved in the device's default time zone, so a change of zone moves the
        // cutoff by the offset difference.
        Date cutoffDate = Date.from(
                startOfDay.atZone(ZoneId.systemDefault()).toInstant()
        );


        AppRoomDatabase.Companion.getInstance(context)
                .getAutomatedLocationDao()
                .deleteOlderThan(cutoffDate);
    }

    @Override
    public List getUserDevices(UUID accountId) {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getAutomatedLocationDao()
                        .findDevicesForAccount(accountId));
    }

    @Override
    public List getRecentAttempts(UUID accountId, UUID deviceId, UUID intentId, long millisecondsBack) {
        // The window is measured against the device clock. A millisecondsBack of 300000 keeps
        // attempts from the last five minutes.
        Date cutoff = new Date(new Date().getTime() - millisecondsBack);
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getAuthenticationRequestDao()
                        .findByIdsAndDate(accountId, deviceId, intentId, cutoff));
    }

    @Override
    public void removeDevice(BellNotification notification) {
        // The notification is converted to its stored record form first, so the delete relies on
        // the converter producing a record that matches the stored row.
        BellNotificationRecord record = BellNotificationConverter.toRecord(notification);
        AppRoomDatabase.Companion.getInstance(context)
                .getBellNotificationDao()
                .delete(record);
    }

    @Override
    public void updateAttempt(AutomatedLocation2 location) {
        // The model must be an AutomatedLocationEntity, or the cast throws ClassCastException.
        AppRoomDatabase.Companion.getInstance(context)
                .getAutomatedLocationDao()
                .update((AutomatedLocationEntity) location);
    }

    @Override
    public List getPendingPairings() {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getPairingDao()
                        .getPending());
    }

    @Override
    public void deleteAttempt(AutomatedLocation2 location) {
        // The same cast rule applies as for updateAttempt.
        AppRoomDatabase.Companion.getInstance(context)
                .getAutomatedLocationDao()
                .delete((AutomatedLocationEntity) location);
    }

    /**
     * Fields are taken from the pairing intent. The device key fills the os parameter of
     * createPairingForUser.
     */
    @Override
    public Account createPairingFromRequest(PairingIntent request, String device_key) {
        return createPairingForUser(request.getUserId(), request.getPushId(), request.getPushToken(),
                request.getVersionId(), device_key, request.getOsVersion(), request.getUserAgent(),
                request.getSecondaryPushToken());
    }

    @Override
    public long countRequests(UUID account, boolean includeAutomatic) {
        // The flag is passed straight to the DAO query, and only the size of the result is used.
        return AppRoomDatabase.Companion.getInstance(context)
                .getAuthenticationRequestDao()
                .findByAccountAndFlag(account,includeAutomatic)
                .size();
    }

    @Override
    public AutomatedLocation2 createLocationRecord(Account pairing, Location currentLocation, Address lastAddressFound, int authenticationState, boolean isAutomatic, AuthenticationIntent intent) {
        String Feature = null;
        String Number = null;
        String Street = null;
        String City = null;
        String County = null;
        String PostalCode = null;
        // Without an address, every address field is passed on as null.
        if(lastAddressFound != null) {
            Feature = lastAddressFound.getFeatureName();
            Number = lastAddressFound.getSubThoroughfare();
            Street = lastAddressFound.getThoroughfare();
            City = lastAddressFound.getLocality();
            County = lastAddressFound.getAdminArea();
            PostalCode = lastAddressFound.getPostalCode();
        }
        // The intent's source id goes in as the request id and the intent's own id as the user id,
        // matching the parameter order of insertAttempt.
        return insertAttempt(pairing, currentLocation, authenticationState, isAutomatic,
                intent.getSourceId(), intent.getId(), intent.getClientId(),
                intent.getLabel(), intent.getIntentName(),
                Feature, Number, Street, City, County, PostalCode
        );
    }

    @Override
    public List getRequests(UUID deviceId, Long since) {
        // A null since returns every request for the device. Otherwise only requests after that
        // value are returned.
        return (since != null) ? (new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getAuthenticationRequestDao()
                        .findSince(deviceId, since))) :
                (new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getAuthenticationRequestDao()
                        .findByDevice(deviceId)));
    }

    @Override
    public List getAllRequests() {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getAuthenticationRequestDao()
                        .getAll());
    }

    @Override
    public PairingInfo findUserSession(UUID user_id) {
        // Returns whatever the DAO finds for this user id, which may be null.
        return AppRoomDatabase.Companion.getInstance(context)
                .getPairingRequestDao()
                .findByUserId(user_id);
    }

    @Override
    public List getAllLocationRecords() {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getAutomatedLocationDao()
                        .getAll());
    }

    @Override
    public List getUserSessions(UUID userId) {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getAutomatedLocationDao()
                        .findSessionsForUser(userId));
    }

    @Override
    public List getRequestsBetween(UUID user1_id, UUID user2_id) {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getAutomatedLocationDao()
                        .findBetween(user1_id, user2_id));
    }

    @Override
    public HandledRequest2 createEvent(UUID user_id, Date timestamp, String eventType) {
        // The entity is inserted and the same object is returned to the caller.
        HandledRequestEntity event = new HandledRequestEntity(user_id, timestamp, eventType);
        AppRoomDatabase.Companion.getInstance(context)
                .getHandledRequestDao()
                .insert(event);
        return event;
    }

    @Override
    public void cancelPending(Account account) {
        // The pending cancel for this account is bounded by the shared pollLimit.
        AppRoomDatabase.Companion.getInstance(context)
                .getAutomatedLocationDao()
                .cancelPending(account.getId(), pollLimit);
    }

    @Override
    public void deletePairings(UUID userId) {
        AppRoomDatabase.Companion.getInstance(context)
                .getAutomatedLocationDao()
                .deleteForUser(userId);
    }

    @Override
    public AuthenticationRequest2 findRequest(UUID id) {
        AppRoomDatabase db = AppRoomDatabase.Companion.getInstance(context);
        AuthenticationRequest2Entity request = db
                .getAuthenticationRequestDao()
                .findById(id);
        // Returns null when no request has this id. The location is looked up only when the
        // request carries a location id.
        if( request != null) {
            if (request.getLocationId() != null) {
                // Attach the linked location record
                request.setLocation(db.getAutomatedLocationDao().findById(request.getLocationId()));
            }
        }
        return request;
    }

    @Override
    public List getUserRequests(UUID userId) {
        // Passing null for since makes this the unfiltered list for the id.
        return getRequests(userId, null);
    }

    @Override
    public long countUserRequests(UUID userId) {
        // Counts by loading the full list for the user and taking its size.
        return AppRoomDatabase.Companion.getInstance(context)
                .getAuthenticationRequestDao()
                .findByUser(userId)
                .size();
    }

    @Override
    public void purgeTimedOut() {
        // Expiry is judged by server time, so a skewed device clock does not change which timed
        // notifications are purged.
        long timeNow = ServerClock.getServerDate().getTime();
        AppRoomDatabase.Companion.getInstance(context)
                .getBellNotificationDao()
                .deleteExpired(timeNow, NotificationAdapter.NotificationStyle.TIMED);
    }

    @Override
    public void updatePairing(Account pairing) {
        // Only PairingEntity instances can be updated. Other Account types throw
        // ClassCastException.
        AppRoomDatabase.Companion.getInstance(context)
                .getPairingDao()
                .update((PairingEntity) pairing);
    }

    @Override
    public Account createPairing(int status, String phone_number, String public_key, int endpoint, String sessionUrl, String sessionToken, String os, String osVersion, String phoneType, String ip_address) {
        // The last argument is the pairing count read before this insert. The first pairing gets
        // 0, the next gets 1, and so on.
        PairingEntity account = new PairingEntity(UUID.randomUUID(), public_key, phone_number,
                null, sessionToken,
                null, null, null,
                phoneType, true, status, null,
                os, osVersion, ip_address, ServerClock.getServerDate(), null, null,
                (int) countPairings());
        AppRoomDatabase.Companion.getInstance(context)
                .getPairingDao()
                .insert(account);
        return account;
    }

    @Override
    public void saveRequests(Collection requests_data) {
        List data = new ArrayList(requests_data.size());
        // Every element must be an AuthenticationRequest2Entity. A wrong type throws
        // ClassCastException during this copy, before anything is inserted.
        for (Object obj : requests_data) {
            data.add(
                    (AuthenticationRequest2Entity) obj
            );
        }
        // The whole batch goes to the DAO in a single insertAll call.
        AppRoomDatabase.Companion.getInstance(context)
                .getAuthenticationRequestDao()
                .insertAll(data);
    }

    @Override
    public void updateRequest(AuthenticationRequest2 request) {
        // The request must be an AuthenticationRequest2Entity, or the cast throws.
        AppRoomDatabase.Companion.getInstance(context)
                .getAuthenticationRequestDao()
                .update((AuthenticationRequest2Entity) request);
    }

    @Override
    public AccessGrant createAccessGrant(UUID userId, boolean approve,
                                         boolean grantTemporary, boolean retain) {
        ActivityDetailCheckboxEntity grant = new ActivityDetailCheckboxEntity(0,
                userId, approve, grantTemporary, retain);
        AppRoomDatabase.Companion.getInstance(context)
                .getActivityDetailCheckboxDao()
                .insert(grant);
        return grant;
    }

    @Override
    public List findPairingsByName(String account_name, UUID exclude) {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getPairingDao()
                        .findByName(account_name, exclude));
    }

    @Override
    public List getActivePairings() {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getPairingDao()
                        .getActive());
    }

    @Override
    public AuthenticationRequest2 createAuthRequest(AuthenticationIntent intent,
                                                    Account pairing,
                                                    AutomatedLocation2 location,
                                                    boolean approved,
                                                    boolean denied,
                                                    boolean simulated,
                                                    boolean unknownPairing,
                                                    boolean automated,
                                                    Date timestamp,
                                                    Location userLocation,
                                                    String userAgent,
                                                    String city,
                                                    String state,
                                                    boolean otpRequired) {
        // The stored pairing id comes from the location record's id, and stays null when no
        // location is given.
        UUID pairingId = null;
        if( location != null )
            pairingId = location.getId();
        // Without a user location, latitude, longitude and accuracy are stored as 0 rather than
        // left empty.
        double lat = 0; double lon = 0;
        float accuracy = 0;
        if( userLocation != null ) {
            lat = userLocation.getLatitude();
            lon = userLocation.getLongitude();
            accuracy = userLocation.getAccuracy();
        }
        AuthenticationRequest2Dao dao = AppRoomDatabase.Companion.getInstance(context)
                .getAuthenticationRequestDao();
        AuthenticationRequest2Entity entity = new AuthenticationRequest2Entity(intent.getId(),
                pairingId,
                intent.getUserName(),
                intent.getDescription(),
                intent.getSourceId(),
                intent.getLabel(),
                intent.getClientId(),
                intent.getIntentName(),
                timestamp,
                approved,
                denied,
                intent.getType(),
                simulated,
                automated,
                lat,
                lon,
                accuracy,
                unknownPairing,
                otpRequired,
                userAgent,
                city,
                state
                );
        // The request row is keyed by the intent id. A second insert for the same intent breaks a
        // constraint and is not written again.
        try {
            dao.insert(entity);
        }
        catch( SQLiteConstraintException e) {
            // On a duplicate the row already stored wins. It is returned in place of the new
            // entity, and both name/detail pairs are reported so the two can be compared.
            AuthenticationRequest2 request = dao.findById(intent.getId());
            ServiceLocator.getInstance().reportDuplicate(request.getName(),
                    request.getDetail(),
                    entity.getName(),
                    entity.getDetail());
            return request;
        }

        return entity;
    }

    @Override
    public Account findPairingByName(String nickname) {
        // Only pending pairings are searched. get() throws NoSuchElementException when none has
        // the name, so callers must expect that rather than null.
        return (Account) AppRoomDatabase.Companion.getInstance(context)
                .getPairingDao()
                .getPending()
                .stream()
                .filter(p -> isNamed(nickname, p))
                .findFirst()
                .get();
    }

    @Override
    public Account findPairing(UUID account_id) {
        return AppRoomDatabase.Companion.getInstance(context)
                .getPairingDao()
                .findById(account_id);
    }

    @Override
    public Account createPairingForUser(UUID user_id, String push_id,
                                        String pushToken,
                                        UUID version_id,
                                        String os, Integer osVer,
                                        String userAgent,
                                        String pushToken2) {
        // As in createPairing, the count is taken before the insert, so the new pairing's value
        // equals the number of pairings that existed before it. The creation time comes from the
        // server clock, not the device clock.
        PairingEntity account = new PairingEntity(user_id, os,
                push_id,
                push_id, pushToken,
                pushToken, version_id,
                osVer,
                null, false, null, null,
                null, null,
                null, ServerClock.getServerDate(),
                userAgent,
                pushToken2, (int) countPairings());
        AppRoomDatabase.Companion.getInstance(context)
                .getPairingDao()
                .insert(account);
        return account;
    }

    @Override
    public List getAttemptsForUser(UUID userId) {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getAutomatedLocationDao()
                        .findAttemptsForUser(userId));
    }

    @Override
    public List findPairingsByUserId(UUID user_id) {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getAuthenticationRequestDao()
                        .findByUser(user_id));
    }

    @Override
    public AutomatedLocation2 findDevice(UUID userId) {
        return AppRoomDatabase.Companion.getInstance(context)
                .getAutomatedLocationDao()
                .findById(userId);
    }

    public AutomatedLocation2 insertAttempt(Account pairing,
                                            Location currentLocation,
                                            int authenticationState,
                                            boolean isAutomatic,
                                            UUID requestId,
                                            UUID userId,
                                            UUID clientId,
                                            String authIntentLabel,
                                            String authIntent,
                                            String deviceAliasName,
                                            String Number,
                                            String Street,
                                            String City,
                                            String County,
                                            String PostalCode
    ) {
        // Both date fields get separate server clock reads, so they can differ by the time between
        // the two calls.
        AutomatedLocationEntity entity = new AutomatedLocationEntity(
                userId,
                pairing.getId(),
                requestId,
                clientId,
                isAutomatic,
                currentLocation.getProvider(),
                currentLocation.getLongitude(),
                currentLocation.getLatitude(),
                currentLocation.getAccuracy(),
                authenticationState,
                true,
                City,
                County,
                PostalCode,
                ServerClock.getServerDate(),
                ServerClock.getServerDate(),
                authIntentLabel,
                authIntent
                );
        AppRoomDatabase.Companion.getInstance(context)
                .getAutomatedLocationDao()
                .insert(entity);
        return entity;
    }

    @Override
    public List getAllAttempts() {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getAutomatedLocationDao()
                        .getAllAttempts());
    }

    @Override
    public PairingInfo createAccount(UUID user_id, String first_name, String last_name, Date dateCreated) {
        PairingRequestEntity entity = new PairingRequestEntity(user_id, first_name,
                last_name, dateCreated);
        AppRoomDatabase.Companion.getInstance(context)
                .getPairingRequestDao()
                .insert(entity);
        return entity;
    }

    @Override
    public void purgeOlderThan(Date ageLimit) {
        AppRoomDatabase.Companion.getInstance(context)
                .getHandledRequestDao()
                .deleteOlderThan(ageLimit);
    }

    @Override
    public void saveNotification(BellNotification notification) {
        // Notifications are stored as records and turned back into BellNotification objects by
        // getDeviceIds.
        BellNotificationRecord record = BellNotificationConverter.toRecord(notification);
        AppRoomDatabase.Companion.getInstance(context)
                .getBellNotificationDao()
                .insert(record);
    }

    @Override
    public List getSessionsFor(UUID pairingId, UUID itemId, UUID userId) {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getAutomatedLocationDao()
                        .findSessionsFor(pairingId, itemId, userId));
    }

    @Override
    public AccessGrant findLinkedAccount(UUID account_id) {
        return AppRoomDatabase.Companion.getInstance(context)
                .getActivityDetailCheckboxDao()
                .findByAccountId(account_id);
    }

    @Override
    public List getDeviceIds() {
        // Each stored record is converted back with the same converter used when saving.
        return AppRoomDatabase.Companion.getInstance(context)
                .getBellNotificationDao()
                .getAll()
                .stream()
                .map(BellNotificationConverter::fromRecord)
                .collect(Collectors.toList());
    }

    @Override
    public void deletePairing(UUID account_id) {
        AppRoomDatabase.Companion.getInstance(context)
                .getPairingDao()
                .deleteById(account_id);
    }

    @Override
    public long countPairings() {
        return AppRoomDatabase.Companion.getInstance(context)
                .getPairingDao()
                .count();
    }

    @Override
    public boolean isUserKnown(UUID userId) {
        // Reports whether any handled request exists for the user.
        return AppRoomDatabase.Companion.getInstance(context)
                .getHandledRequestDao()
                .exists(userId);
    }

    /**
     * Only this method is synchronized, and it locks on the instance. The other methods reach the
     * database without that lock.
     */
    @Override
    public synchronized List getAllPairings() {
        return new ArrayList(
                AppRoomDatabase.Companion.getInstance(context)
                        .getPairingDao()
                        .getAll());
    }

    private static boolean isForUser(UUID userId, AutomatedLocation2 r) {
        // A record whose user id is null throws a NullPointerException here.
        return r.getUserId().equals(userId);
    }

    /**
     * Objects.equals is null-safe, so a null name matches a pairing whose name is null.
     */
    private static boolean isNamed(String name, PairingEntity p) {
        return Objects.equals(p.getName(), name);
    }
}
