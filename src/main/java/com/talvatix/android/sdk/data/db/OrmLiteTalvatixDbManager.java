/*
 * Persists and reads pairings, authentication requests, automated locations, handled requests and
 * pairing requests through OrmLite DAOs taken from one DatabaseHelper per instance. Create methods
 * fill a row object and store it, either with create(), which fails on an existing key, or with
 * createOrUpdate(), which overwrites it. Find and count methods build OrmLite Where clauses and
 * copy each result into a list typed by the SDK interface. Cursor and adapter methods hand the
 * helper's list cursors to the widget adapters, and the inflate methods turn a single cursor row
 * back into an object. Instances are created only by the nested factory, and every method shares
 * the stored Context and DatabaseHelper.
 */
package com.talvatix.android.sdk.data.db;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.db.objects.SqlitePairing;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.data.intents.PairingIntent;
import com.talvatix.android.sdk.interfaces.data.AuthenticationRequest;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.HandledRequest;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.PairingRequest;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.util.GlobalClock;
import com.talvatix.android.sdk.util.UIDateUtils;
import com.talvatix.android.sdk.widgets.AuthenticationRequestListAdapter;
import com.talvatix.android.sdk.widgets.PairingListAdapter;
import com.talvatix.android.sdk.widgets.TrustedLocationListAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.sqlcipher.database.SQLiteException;

/**
 * Implements TalvatixDbManager on top of OrmLite DAOs from a DatabaseHelper. Every SQL failure,
 * whether OrmLite's SQLException or SQLCipher's SQLiteException, is rethrown as
 * TalvatixSDKException, except where a method notes otherwise.
 */
public class OrmLiteTalvatixDbManager implements TalvatixDbManager {
    static final String LOG_TAG = OrmLiteTalvatixDbManager.class.getName();
    /**
     * Kept only so the list adapters can be built with it. The database methods never read it.
     */
    Context context;
    /**
     * The single source of every DAO and list cursor in this class. It is created in the
     * constructor and never replaced.
     */
    DatabaseHelper dbHelper;

    /**
     * Private, so instances come only from OrmLiteTalvatixDbManagerFactory. Each instance opens its
     * own DatabaseHelper.
     */
    private OrmLiteTalvatixDbManager(Context context) {
        this.context = context;
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns the Where unexecuted so that findAllOathPairingsWithMissingUrl can call query() and
     * getTotalNumberOfOathPairingsWithMissingUrl can call countOf() on the same condition. Each
     * call starts from a fresh queryBuilder, so no state is carried between callers.
     */
    private Where<SqlitePairing, UUID> queryForOathPairingsWithMissingUrl() throws TalvatixSDKException {

        /*
         * Matches the older OATH pairings
         * with (oath == true && (url == null or url == ''))
         */

        try {

            // Both inner conditions are added to this one Where, and or(first, second) then
            // combines them into a single OR clause.
            Where<SqlitePairing, UUID> where = dbHelper.getPairingDao().queryBuilder().where();
            Where<SqlitePairing, UUID> innerWhere_1 = where.eq("oath", true).and().eq("url", "");
            Where<SqlitePairing, UUID> innerWhere_2 = where.eq("oath", true).and().isNull("url");
            return where.or(innerWhere_1, innerWhere_2);

        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error retrieving OATH pairings with missing URL", e);
        }
    }

    /**
     * Stores an object that was built earlier, for example by the field-by-field
     * createAuthenticationRequest overload further down, which fills the object but does not write
     * it.
     */
    @Override
    public void createAuthenticationRequest(AuthenticationRequest authenticationRequest) throws TalvatixSDKException {
        try {
            // The cast means only the database-backed AuthenticationRequest type can be stored.
            // Any other implementation throws ClassCastException, not TalvatixSDKException.
            // create() inserts, so a duplicate id fails and is wrapped.
            dbHelper.getAuthenticationRequestDao().create((com.talvatix.android.sdk.data.db.objects.AuthenticationRequest)authenticationRequest);
            new StringBuilder().append("Created new AuthenticationRequest for request ").append(authenticationRequest.getId().toString());
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to create AuthenticationRequest", e);
        }
    }

    @Override
    public AutomatedLocation createAutomatedLocation(Pairing pairing, Location location, int radius, boolean response, AuthenticationIntent intent) throws TalvatixSDKException {
        String featureName = null;
        String subThoroughfare = null;
        String thoroughfare = null;
        String locality = null;
        String adminArea = null;
        String postalCode = null;
        Address address = intent.getAddress();

        // If the intent carries no Address, all six address fields stay null and the row is stored
        // without address text.
        if(address != null) {
            featureName = address.getFeatureName();
            subThoroughfare = address.getSubThoroughfare();
            thoroughfare = address.getThoroughfare();
            locality = address.getLocality();
            adminArea = address.getAdminArea();
            postalCode = address.getPostalCode();
        }

        // Terminal, request and action ids and their display names come straight from the intent.
        // The stored row is keyed by the intent's request id.
        return createAutomatedLocation(
                pairing,
                location,
                radius,
                response,
                intent.getRequesterTerminalId(),
                intent.getRequestId(),
                intent.getRequesterActionId(),
                intent.getRequesterTerminalName(),
                intent.getRequesterActionName(),
                featureName,
                subThoroughfare,
                thoroughfare,
                locality,
                adminArea,
                postalCode
        );
    }

    @Override
    public HandledRequest createHandledRequest(UUID requestId, Date handledDate, String localPairingId) throws TalvatixSDKException {
        com.talvatix.android.sdk.data.db.objects.HandledRequest h = new com.talvatix.android.sdk.data.db.objects.HandledRequest();
        h.id = requestId;
        h.timeHandled = handledDate;
        h.tag = localPairingId;
        try {
            // createOrUpdate means that recording the same request id twice does not fail. The
            // second call overwrites timeHandled and tag on the existing row.
            dbHelper.getHandledRequestDao().createOrUpdate(h);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error creating HandledRequest record", e);
        }
        return h;
    }

    @Override
    public Pairing createOathPairing(int defaultStepInSeconds, String serviceName,
                                     String secret, int otpDigits, String url, String accountName,
                                     String label, String Issuer, String algorithm,
                                     String imageUrl) throws TalvatixSDKException {

        try {
            SqlitePairing pairing = new SqlitePairing();
            // A random UUID is used for each OATH pairing, so in practice createOrUpdate always
            // inserts. Calling this twice with the same arguments gives two separate pairings.
            pairing.id = UUID.randomUUID();
            // oath = true is the flag that the OATH lookups and the missing-URL query filter on.
            pairing.oath = true;
            pairing.period = defaultStepInSeconds;
            pairing.requesterName = serviceName;
            pairing.secret = secret;
            pairing.totpLength = otpDigits;
            pairing.userName = accountName;
            pairing.url = url;
            pairing.algorithm = algorithm;
            pairing.oathLabel = label;
            // The Issuer argument is stored in oathParameters and imageUrl in oathImageName, as
            // the fields stand.
            pairing.oathParameters = Issuer;
            pairing.oathImageName = imageUrl;
            // The timestamp comes from GlobalClock and not from the system clock, so it follows
            // whatever time source GlobalClock provides.
            pairing.dateLastAccessed = GlobalClock.getDate();
            // Every new pairing starts with listPosition -1, both here and in createPairing.
            pairing.listPosition = -1;

            dbHelper.getPairingDao().createOrUpdate(pairing);
            return pairing;

        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Could not create pairing", e);
        }
    }

    @Override
    public Pairing createPairing(PairingIntent intent, String pairingSecret) throws TalvatixSDKException {
        // Takes every pairing field from the intent except the secret, which the caller supplies,
        // and delegates to the eight-argument createPairing.
        return createPairing(
                intent.getPairingId(),
                intent.getRequesterName(),
                intent.getRequesterUsername(),
                intent.getRequesterUserid(),
                pairingSecret,
                intent.getTotpLength(),
                intent.getRequesterImageUrl(),
                intent.getUserImageUrl()
        );
    }

    @Override
    public PairingRequest createPairingRequest(UUID id) throws TalvatixSDKException {
        com.talvatix.android.sdk.data.db.objects.PairingRequest request = new com.talvatix.android.sdk.data.db.objects.PairingRequest();
        request.id = id;
        try {
            // create() inserts and fails if a request with this id already exists. The failure is
            // reported as TalvatixSDKException.
            dbHelper.getPairingRequestDao().create(request);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error creating pairing request", e);
        }
        return request;
    }

    @Override
    public void delete(UUID uuid) throws TalvatixSDKException {
        try {
            dbHelper.getPairingDao().deleteById(uuid);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error deleting pairing", e);
        }
    }

    @Override
    public void deleteAllPairings() throws TalvatixSDKException {
        try {
            // Loads every pairing row and then deletes that collection, so the whole table is read
            // into memory first.
            List pairings = dbHelper.getPairingDao().queryForAll();
            dbHelper.getPairingDao().delete(pairings);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to delete all pairings", e);
        }
    }

    @Override
    public void deleteAuthenticationRequests(Collection<AuthenticationRequest> authenticationRequests) throws TalvatixSDKException {
        List<com.talvatix.android.sdk.data.db.objects.AuthenticationRequest> requests = new ArrayList<com.talvatix.android.sdk.data.db.objects.AuthenticationRequest>(authenticationRequests.size());
        for(AuthenticationRequest possibleRequest : authenticationRequests) {
            requests.add((com.talvatix.android.sdk.data.db.objects.AuthenticationRequest)possibleRequest);
        }
        try {
            // Rows are deleted by the ids of the given objects.
            dbHelper.getAuthenticationRequestDao().delete(requests);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error deleting authentication requests", e);
        }
    }

    @Override
    public void deleteHandledRequestOlderThan(Date date) throws TalvatixSDKException {
        try {
            // construct a DeleteBuilder, passing it the Dao to use
            DeleteBuilder<com.talvatix.android.sdk.data.db.objects.HandledRequest, UUID> deleteBuilder = dbHelper.getHandledRequestDao().deleteBuilder();

            // lt is strictly less than, so a record handled exactly at the given date is kept.
            deleteBuilder.where().lt("time_handled", date);
            // prepare our sql statement
            deleteBuilder.prepare();

            // Runs the delete with the prepared statement, which carries the time_handled
            // condition built above.
            dbHelper.getHandledRequestDao().delete(deleteBuilder.prepare());
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to clean old handled requests", e);
        }
    }

    @Override
    public List<AutomatedLocation> findAllAutomatedLocations() throws TalvatixSDKException {
        try {
            List<com.talvatix.android.sdk.data.db.objects.AutomatedLocation> locations = dbHelper.getAutomatedLocationDao().queryForAll();
            // The DAO returns a list of the database class, and a Java List of a subtype is not a
            // List of the interface, so each element is copied into a new interface-typed list.
            // The same reason applies to the copy loops in the other find methods.
            List<AutomatedLocation> results = new ArrayList<AutomatedLocation>(locations.size());
            for(AutomatedLocation location : locations) {
                results.add(location);
            }
            return results;
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to lookup automated locations", e);
        }
    }

    @Override
    public List<AutomatedLocation> findAllCurrentlyPreauthorizedAutomatedLocations() throws TalvatixSDKException {
        try {
            // Only rows whose currently_preauthorized flag has been set to true are returned.
            // createAutomatedLocation always stores false, so new locations appear here only after
            // update(AutomatedLocation) sets the flag.
            List<com.talvatix.android.sdk.data.db.objects.AutomatedLocation> locations = dbHelper.getAutomatedLocationDao().queryBuilder().where().eq("currently_preauthorized", true).query();
            List<AutomatedLocation> results = new ArrayList<AutomatedLocation>(locations.size());
            for(AutomatedLocation location : locations) {
                results.add(location);
            }
            return results;
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to lookup automated locations", e);
        }
    }

    @Override
    public List<Pairing> findAllOathPairings() throws TalvatixSDKException {
        // The probe variable has the static type of the v11 Pairing superclass. That is why the
        // DAO is cast to the raw Dao type below: queryForMatchingArgs would not otherwise accept
        // it.
        com.talvatix.android.sdk.data.db.objects.schema.v11.Pairing searchPairing = new SqlitePairing();
        searchPairing.oath = true;

        List<SqlitePairing> pairings;
        try {
            // queryForMatchingArgs builds the WHERE clause from the fields set on the probe and
            // binds their values as query arguments.
            pairings = (List<SqlitePairing>) ((Dao) dbHelper.getPairingDao()).queryForMatchingArgs(searchPairing);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error searching for existing OATH pairings", e);
        }

        List<Pairing> results = new ArrayList<Pairing>(pairings.size());
        for(Pairing p : pairings) {
            results.add(p);
        }
        return results;
    }

    @Override
    public List<Pairing> findAllOathPairingsWithMissingUrl() throws TalvatixSDKException {

        try {

            List<SqlitePairing> pairingsMissingUrl = queryForOathPairingsWithMissingUrl().query();

            List<Pairing> results = new ArrayList<Pairing>(pairingsMissingUrl.size());
            for (Pairing p : pairingsMissingUrl) {
                results.add(p);
            }
            return results;

        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error retrieving OATH pairings with missing URL", e);
        }
    }

    @Override
    public List<Pairing> findAllPairings() throws TalvatixSDKException {
        List<SqlitePairing> pairings;
        try {
            pairings = dbHelper.getPairingDao().queryForAll();
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error retrieving all pairings", e);
        }

        List<Pairing> results = new ArrayList<Pairing>(pairings.size());
        for(Pairing p : pairings) {
            results.add(p);
        }
        return results;
    }

    @Override
    public List<Pairing> findAllTalvatixPairings() throws TalvatixSDKException {
        com.talvatix.android.sdk.data.db.objects.schema.v11.Pairing searchPairing = new SqlitePairing();
        searchPairing.oath = false;

        List<SqlitePairing> pairings;
        try {
            pairings = (List<SqlitePairing>) ((Dao) dbHelper.getPairingDao()).queryForMatchingArgs(searchPairing);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error searching for existing Talvatix pairings", e);
        }

        List<Pairing> results = new ArrayList<Pairing>(pairings.size());
        for(Pairing p : pairings) {
            results.add(p);
        }
        return results;
    }

    @Override
    public List<AuthenticationRequest> findAuthenticationRequests(UUID pairingId) throws TalvatixSDKException {
        try {
            // Filters on pairing_id only. No ordering is applied.
            List<com.talvatix.android.sdk.data.db.objects.AuthenticationRequest> requests = dbHelper.getAuthenticationRequestDao().queryBuilder().where().eq("pairing_id", pairingId).query();
            List<AuthenticationRequest> results = new ArrayList<AuthenticationRequest>(requests.size());
            for(AuthenticationRequest request : requests) {
                results.add(request);
            }
            return results;
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to lookup authentication requests", e);
        }
    }

    @Override
    public List<AuthenticationRequest> findAuthenticationRequestsForEinsteinAutomationWithinDateThreshold(UUID pairingId, UUID requesterTerminalId, UUID requesterActionId, long lookbackMs) throws TalvatixSDKException {
        try {
            QueryBuilder<com.talvatix.android.sdk.data.db.objects.AuthenticationRequest, UUID> qb= dbHelper.getAuthenticationRequestDao().queryBuilder();
            Where<com.talvatix.android.sdk.data.db.objects.AuthenticationRequest, UUID> where = qb.where();
            where.eq("pairing_id", pairingId);
            where.eq("terminal_id", requesterTerminalId);
            where.eq("action_id", requesterActionId);
            where.eq("valid_for_einstein_automation", true);
            where.gt("time_handled", new Date( new Date().getTime() - lookbackMs));
            where.isNotNull("location_latitude");
            where.isNotNull("location_longitude");
            where.and(7); // "and" all 7 WHERE clauses from above
            // The query is run on the QueryBuilder, which holds the Where combined above.
            List<com.talvatix.android.sdk.data.db.objects.AuthenticationRequest> requests = qb.query();

            List<AuthenticationRequest> results = new ArrayList<AuthenticationRequest>(requests.size());
            results.addAll(requests);
            return results;
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to lookup authentication requests for Einstein automation", e);
        }
    }

    @Override
    public List<AuthenticationRequest> findAuthenticationRequestsForPairingOrderedByDateHandled(UUID pairingId) throws TalvatixSDKException {
        try {
            QueryBuilder<com.talvatix.android.sdk.data.db.objects.AuthenticationRequest, UUID> qb = dbHelper.getAuthenticationRequestDao().queryBuilder();
            // Passing false to orderBy sorts descending, so the most recently handled request
            // comes first.
            qb.orderBy("time_handled", false);
            List<com.talvatix.android.sdk.data.db.objects.AuthenticationRequest> authenticationRequests = qb.where().eq("pairing_id", pairingId).query();
            List<AuthenticationRequest> results = new ArrayList<AuthenticationRequest>(authenticationRequests.size());
            for(AuthenticationRequest request : authenticationRequests) {
                results.add(request);
            }
            return results;
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to lookup authentication requests for pairing", e);
        }
    }

    @Override
    public List<AuthenticationRequest> findAuthenticationRequestsValidForEinsteinAutomation() throws TalvatixSDKException {
        try {
            List<com.talvatix.android.sdk.data.db.objects.AuthenticationRequest> authenticationRequests = dbHelper.getAuthenticationRequestDao().queryBuilder().where().eq("valid_for_einstein_automation", true).query();
            List<AuthenticationRequest> results = new ArrayList<AuthenticationRequest>(authenticationRequests.size());
            results.addAll(authenticationRequests);
            return results;
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to retrieve authentication requests valid for Einstein automation");
        }
    }

    @Override
    public List<AutomatedLocation> findAutomatedLocations(UUID pairingId, UUID requesterTerminalId, UUID requesterActionId) throws TalvatixSDKException {
        try {
            // and
            // (
            //   pairing_id = ?,
            //   terminal_id = ?,
            //   action_id = ?,
            // )
            Where where = dbHelper.getAutomatedLocationDao().queryBuilder().where();
            // Each where.eq call adds its own clause, and and(first, second, others...) joins the
            // three into one AND clause. The raw Where type makes query() return a raw List, which
            // is why each element is cast below.
            List locations = where.
                    and(
                            where.eq("pairing_id", pairingId),
                            where.eq("terminal_id", requesterTerminalId),
                            where.eq("action_id", requesterActionId)
                    ).query();
            List<AutomatedLocation> results = new ArrayList<AutomatedLocation>(locations.size());
            for(Object r : locations) {
                results.add(((AutomatedLocation)r));
            }
            return results;
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to lookup automated locations", e);
        }
    }

    @Override
    public List<AutomatedLocation> findAutomatedLocationsForPairingOrderedByDateLastAccessed(UUID pairingId) throws TalvatixSDKException {
        try {
            QueryBuilder<com.talvatix.android.sdk.data.db.objects.AutomatedLocation, UUID> qb = dbHelper.getAutomatedLocationDao().queryBuilder();
            qb.orderBy("date_last_accessed", false);
            List<com.talvatix.android.sdk.data.db.objects.AutomatedLocation> locations = qb.where().eq("pairing_id", pairingId).query();
            List<AutomatedLocation> results = new ArrayList<AutomatedLocation>(locations.size());
            for(AutomatedLocation location : locations) {
                results.add(location);
            }
            return results;
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to lookup automated locations for pairing", e);
        }
    }

    @Override
    public List<AutomatedLocation> findCurrentlyPreauthorizedAutomatedLocationsForPairing(UUID pairingId) throws TalvatixSDKException {
        try {
            Where where = dbHelper.getAutomatedLocationDao().queryBuilder().where();
            // Joins the two clauses with AND: currently_preauthorized must be true and pairing_id
            // must match.
            List locations = where.
                    and(
                            where.eq("currently_preauthorized", true),
                            where.eq("pairing_id", pairingId)
                    ).query();
            List<AutomatedLocation> results = new ArrayList<AutomatedLocation>(locations.size());
            for(Object r : locations) {
                results.add(((AutomatedLocation)r));
            }
            return results;
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to lookup automated locations", e);
        }
    }

    @Override
    public List<Pairing> findOathPairingByRequesterNameAndUserName(String requesterName, String userName) throws TalvatixSDKException {
        com.talvatix.android.sdk.data.db.objects.schema.v11.Pairing searchPairing = new SqlitePairing();
        searchPairing.requesterName = requesterName;
        searchPairing.userName = userName;
        searchPairing.oath = true;

        List<SqlitePairing> pairings;
        try {
            pairings = (List<SqlitePairing>) ((Dao) dbHelper.getPairingDao()).queryForMatchingArgs(searchPairing);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error searching for existing OATH pairings", e);
        }

        List<Pairing> results = new ArrayList<Pairing>(pairings.size());
        for(Pairing p : pairings) {
            results.add(p);
        }
        return results;
    }

    @Override
    public List<Pairing> findOathPairingsByLabel(String label) throws TalvatixSDKException {
        com.talvatix.android.sdk.data.db.objects.schema.v11.Pairing searchPairing = new SqlitePairing();
        // Only the label is set on this probe. Unlike the other OATH lookups, it does not set oath
        // = true.
        searchPairing.oathLabel = label;

        List<SqlitePairing> pairings;
        try {
            pairings = (List<SqlitePairing>) ((Dao) dbHelper.getPairingDao()).queryForMatchingArgs(searchPairing);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error searching for existing OATH pairings", e);
        }

        List<Pairing> results = new ArrayList<Pairing>(pairings.size());
        for(Pairing p : pairings) {
            results.add(p);
        }
        return results;
    }

    @Override
    public Pairing findPairingById(UUID pairingId) throws TalvatixSDKException {
        try {
            // queryForId returns null when no pairing has this id, so a missing id gives null and
            // no exception.
            return dbHelper.getPairingDao().queryForId(pairingId);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error retrieving pairing by ID", e);
        }
    }

    @Override
    public List<Pairing> findPairingByRequesterNameAndUserId(String requesterName, UUID userId) throws TalvatixSDKException {
        // Sets requesterName and userId on the probe. Unlike the OATH lookups, it does not set the
        // oath flag.
        com.talvatix.android.sdk.data.db.objects.schema.v11.Pairing searchPairing = new SqlitePairing();
        searchPairing.requesterName = requesterName;
        searchPairing.userId = userId;

        List<SqlitePairing> pairings;
        try {
            pairings = (List<SqlitePairing>) ((Dao) dbHelper.getPairingDao()).queryForMatchingArgs(searchPairing);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error searching for existing pairings", e);
        }

        List<Pairing> results = new ArrayList<Pairing>(pairings.size());
        for(Pairing p : pairings) {
            results.add(p);
        }
        return results;
    }

    @Override
    public PairingRequest findPairingRequestById(UUID requestId) throws TalvatixSDKException {
        try {
            // Returns null when no pairing request has this id.
            return dbHelper.getPairingRequestDao().queryForId(requestId);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException(String.format("Error retrieving pairing request with ID=%s", requestId.toString()), e);
        }
    }

    @Override
    public AutomatedLocation getAutomatedLocationByRequestId(UUID requestId) throws TalvatixSDKException {
        try {
            AutomatedLocation location = dbHelper.getAutomatedLocationDao().queryForId(requestId);
            // The pairing is refreshed only when a row was found, so an unknown id returns null
            // without touching the pairing DAO.
            if (location != null) {
                // refresh the pairing property
                dbHelper.getPairingDao().refresh((SqlitePairing)location.getPairing());
            }
            return location;
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to lookup automated location by ID", e);
        }
    }

    /**
     * Exposes the helper that every DAO and cursor in this class comes from.
     */
    public DatabaseHelper getDbHelper() {
        return dbHelper;
    }

    @Override
    public List<HandledRequest> getHandledRequestsByTag(String tag) {

        List<HandledRequest> requests = new ArrayList<>();

        try {
            Dao<com.talvatix.android.sdk.data.db.objects.HandledRequest, UUID> dao = dbHelper.getHandledRequestDao();
            // Rows are matched on the tag column, which createHandledRequest fills from
            // localPairingId.
            PreparedQuery<com.talvatix.android.sdk.data.db.objects.HandledRequest>
                    preparedQuery = dao.queryBuilder().where().eq("tag", tag).prepare();

            // The wrapped iterable walks the prepared query's results one row at a time, and each
            // row is copied into the list.
            for (com.talvatix.android.sdk.data.db.objects.HandledRequest h : dao.getWrappedIterable(preparedQuery)) {
                requests.add(h);
            }

            return requests;

        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            return new ArrayList<>();
        }
    }

    @Override
    public TrustedLocationListAdapter getLocationListAdapter(UUID pairingId) {
        // The adapter receives a cursor over one pairing's trusted locations from the helper, and
        // the context stored at construction.
        return new TrustedLocationListAdapter(context, dbHelper.getLocationListCursor(pairingId));
    }

    @Override
    public PairingListAdapter getPairingListAdapter() {
        // Builds the adapter over the helper's pairing list cursor, not over the DAO results.
        return new PairingListAdapter(context, dbHelper.getPairingListCursor());
    }

    @Override
    public Cursor getPairingListCursor() {
        return getDbHelper().getPairingListCursor();
    }

    @Override
    public AuthenticationRequestListAdapter getRequestListAdapter(UUID pairingId) {
        return new AuthenticationRequestListAdapter(context, dbHelper.getRequestListCursor(pairingId));
    }

    @Override
    public Cursor getRequestListCursor(UUID pairingId, int numItems) {
        // numItems is passed to the helper as the maximum number of requests in the cursor.
        return getDbHelper().getRequestListCursor(pairingId, numItems);
    }

    @Override
    public long getTotalNumberOfAuthenticationRequestsByResponseForPairing(UUID pairingId, boolean granted) throws TalvatixSDKException {
        try {
            // Calling and() with no arguments ANDs the clause before it with the clause after it.
            // countOf then runs the count without loading any rows.
            Where<com.talvatix.android.sdk.data.db.objects.AuthenticationRequest, UUID> where = dbHelper.getAuthenticationRequestDao().queryBuilder().where();
            where.eq("pairing_id", pairingId);
            where.and();
            where.eq("granted", granted);
            return where.countOf();
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error retrieving total number of authentication requests by response", e);
        }
    }

    @Override
    public long getTotalNumberOfAuthenticationRequestsForPairing(UUID pairingId) throws TalvatixSDKException {
        try {
            Where<com.talvatix.android.sdk.data.db.objects.AuthenticationRequest, UUID> where = dbHelper.getAuthenticationRequestDao().queryBuilder().where();
            where.eq("pairing_id", pairingId);
            return where.countOf();
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error retrieving total number of authentication requests for pairing", e);
        }
    }

    @Override
    public long getTotalNumberOfAutomatedAuthenticationRequestsForPairing(UUID pairingId) throws TalvatixSDKException {
        try {
            Where<com.talvatix.android.sdk.data.db.objects.AuthenticationRequest, UUID> where = dbHelper.getAuthenticationRequestDao().queryBuilder().where();
            where.eq("pairing_id", pairingId);
            where.and();
            where.eq("automated", true);
            return where.countOf();
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error retrieving total number of automated authentication requests for pairing", e);
        }
    }

    @Override
    public long getTotalNumberOfAutomatedLocationsForPairing(UUID pairingId) throws TalvatixSDKException {
        try {
            Where<com.talvatix.android.sdk.data.db.objects.AutomatedLocation, UUID> where = dbHelper.getAutomatedLocationDao().queryBuilder().where();
            where.eq("pairing_id", pairingId);
            return where.countOf();
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error retrieving total number of automated locations for pairing", e);
        }
    }

    @Override
    public long getTotalNumberOfOathPairingsWithMissingUrl() throws TalvatixSDKException {

        try {

            // Uses the same empty-or-NULL url condition as findAllOathPairingsWithMissingUrl, so
            // the count and that list agree.
            return queryForOathPairingsWithMissingUrl().countOf();

        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error retrieving total number of OATH pairings with missing URL", e);
        }
    }

    @Override
    public long getTotalNumberOfPairings() throws TalvatixSDKException {
        try {
            // Counts every pairing row, both OATH and non-OATH.
            return dbHelper.getPairingDao().countOf();
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error retrieving total number of pairings", e);
        }
    }

    @Override
    public Cursor getTrustedLocationListCursor(UUID pairingId) {
        // This and getTrustedLocationListCursor use the same helper cursor as
        // getLocationListAdapter.
        return getDbHelper().getLocationListCursor(pairingId);
    }

    @Override
    public AuthenticationRequest inflateAuthenticationRequestFromCursor(Cursor cursor) {
        com.talvatix.android.sdk.data.db.objects.AuthenticationRequest request = new com.talvatix.android.sdk.data.db.objects.AuthenticationRequest();
        // The _id column must hold a UUID string. UUID.fromString throws IllegalArgumentException
        // on malformed text.
        request.id = UUID.fromString(cursor.getString(cursor.getColumnIndex("_id")));
        request.requesterName = cursor.getString(cursor.getColumnIndex("requester_name"));
        request.terminalName = cursor.getString(cursor.getColumnIndex("terminal_name"));
        request.actionName = cursor.getString(cursor.getColumnIndex("action_name"));
        // SQLite stores booleans as integers, so the column text is "1" for true and anything else
        // reads as false. The column must not be null, since equals is called on its text.
        request.granted = cursor.getString(cursor.getColumnIndex("granted")).equals("1");
        request.automated = cursor.getString(cursor.getColumnIndex("automated")).equals("1");

        // Every inflated request gets a Location whose provider string is "gps", whatever the
        // source of the stored coordinates was.
        Location location = new Location("gps");
        location.setLatitude(cursor.getDouble(cursor.getColumnIndex("location_latitude")));
        location.setLongitude(cursor.getDouble(cursor.getColumnIndex("location_longitude")));
        location.setAccuracy(cursor.getFloat(cursor.getColumnIndex("location_accuracy")));
        request.setLocation(location);

        request.addressFeatureName = cursor.getString(cursor.getColumnIndex("address_feature_name"));
        request.addressSubThoroughfare = cursor.getString(cursor.getColumnIndex("address_sub_thoroughfare"));
        request.addressThoroughfare = cursor.getString(cursor.getColumnIndex("address_thoroughfare"));

        request.addressLocality = cursor.getString(cursor.getColumnIndex("address_locality"));
        request.addressAdminArea = cursor.getString(cursor.getColumnIndex("address_admin_area"));

        // If findPairingById finds no row, request.pairing is set to null. If the lookup fails, a
        // stub pairing that holds only the id is used, so inflating still succeeds.
        UUID pairingId = UUID.fromString(cursor.getString(cursor.getColumnIndex("pairing_id")));
        SqlitePairing pairing;
        try {
            pairing = (SqlitePairing) findPairingById(pairingId);
        } catch (TalvatixSDKException e) {
            pairing = new SqlitePairing();
            pairing.id = pairingId;
        }
        request.pairing = pairing;

        // time_handled is stored as text and parsed by UIDateUtils into a Date.
        request.timeHandled = UIDateUtils.getDateFromCursorString(cursor.getString(cursor.getColumnIndex("time_handled")));
        return request;
    }

    @Override
    public AutomatedLocation inflateAutomatedLocationFromCursor(Cursor cursor) {
        com.talvatix.android.sdk.data.db.objects.AutomatedLocation location = new com.talvatix.android.sdk.data.db.objects.AutomatedLocation();
        location.requestId = UUID.fromString(cursor.getString(cursor.getColumnIndex("_id")));
        location.addressFeatureName = cursor.getString(cursor.getColumnIndex("address_feature_name"));
        location.addressSubThoroughfare = cursor.getString(cursor.getColumnIndex("address_sub_thoroughfare"));
        location.addressThoroughfare = cursor.getString(cursor.getColumnIndex("address_thoroughfare"));
        location.addressLocality = cursor.getString(cursor.getColumnIndex("address_locality"));
        location.addressAdminArea = cursor.getString(cursor.getColumnIndex("address_admin_area"));
        // Reads response the same way as granted above: the column text "1" means true.
        location.response = (cursor.getString(cursor.getColumnIndex("response")).equals("1"));
        location.terminalName = cursor.getString(cursor.getColumnIndex("terminal_name"));
        location.actionName = cursor.getString(cursor.getColumnIndex("action_name"));
        location.dateLastAccessed = UIDateUtils.getDateFromCursorString(cursor.getString(cursor.getColumnIndex("date_last_accessed")));
        // Latitude and longitude are read as text and parsed. A null value throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        location.latitude = Double.valueOf(cursor.getString(cursor.getColumnIndex("latitude")));
        location.longitude = Double.valueOf(cursor.getString(cursor.getColumnIndex("longitude")));
        return location;
    }

    @Override
    public Pairing inflatePairingFromCursor(Cursor cursor) {
        SqlitePairing pairing = new SqlitePairing();
        pairing.id = UUID.fromString(cursor.getString(cursor.getColumnIndex("_id")));
        pairing.requesterName = cursor.getString(cursor.getColumnIndex("requester_name"));
        pairing.displayedRequesterName = cursor.getString(cursor.getColumnIndex("displayed_requester_name"));
        pairing.userName = cursor.getString(cursor.getColumnIndex("user_name"));
        pairing.displayedUserName = cursor.getString(cursor.getColumnIndex("displayed_user_name"));
        // The oath column is an integer flag, and any positive value reads as true.
        pairing.oath = cursor.getInt(cursor.getColumnIndex("oath")) > 0;
        pairing.dateLastAccessed = UIDateUtils.getDateFromCursorString(cursor.getString(cursor.getColumnIndex("date_last_accessed")));
        pairing.algorithm = cursor.getString(cursor.getColumnIndex("algorithm"));
        pairing.totpLength = cursor.getInt(cursor.getColumnIndex("totp_length"));
        pairing.period = cursor.getInt(cursor.getColumnIndex("period"));
        pairing.oathImageName = cursor.getString(cursor.getColumnIndex("oath_image_name"));
        pairing.secret = cursor.getString(cursor.getColumnIndex("secret"));
        pairing.listPosition = cursor.getInt(cursor.getColumnIndex("list_position"));
        return pairing;
    }

    @Override
    public void refresh(AuthenticationRequest request) throws TalvatixSDKException {
        try {
            dbHelper.getAuthenticationRequestDao().refresh((com.talvatix.android.sdk.data.db.objects.AuthenticationRequest)request);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to refresh authentication request", e);
        }
    }

    @Override
    public void removePairingAutomation(UUID pairingId) throws TalvatixSDKException {
        try {
            new StringBuilder().append("Clear automation for pairing ").append(pairingId.toString());
            Dao<com.talvatix.android.sdk.data.db.objects.AutomatedLocation, UUID> automatedLocationsDao = dbHelper.getAutomatedLocationDao();
            DeleteBuilder<com.talvatix.android.sdk.data.db.objects.AutomatedLocation, UUID> deleteBuilder = automatedLocationsDao.deleteBuilder();
            deleteBuilder.where().eq("pairing_id", pairingId);
            automatedLocationsDao.delete(deleteBuilder.prepare());

        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to remove pairing automation", e);
        }
    }

    @Override
    public boolean requestHasBeenHandled(UUID requestId) {
        try {
            Dao<com.talvatix.android.sdk.data.db.objects.HandledRequest, UUID> dao = dbHelper.getHandledRequestDao();

            QueryBuilder<com.talvatix.android.sdk.data.db.objects.HandledRequest, UUID> qb = dao.queryBuilder();

            // setCountOf makes the prepared query select COUNT(*), which
            // dao.countOf(PreparedQuery) needs.
            qb.setCountOf(true);
            qb.where().idEq(requestId);

            PreparedQuery<com.talvatix.android.sdk.data.db.objects.HandledRequest> preparedQuery = qb.prepare();
            long count = dao.countOf(preparedQuery);

            return (count > 0);

        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            new StringBuilder().append("failed in hasBeenHandled: ").append(e.getMessage());
            // On a database error this returns false, so the request is treated as not handled.
            return false;
        }
    }

    @Override
    public void update(Pairing pairing) throws TalvatixSDKException {
        // Only SqlitePairing rows can be written. Any other Pairing implementation is rejected
        // with TalvatixSDKException instead of a ClassCastException.
        if (!(pairing instanceof SqlitePairing)) {
            throw new TalvatixSDKException("Can only update instances of type " + SqlitePairing.class.getCanonicalName());
        } else {
            SqlitePairing p = (SqlitePairing)pairing;
            try {
                dbHelper.getPairingDao().update(p);
            } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
                throw new TalvatixSDKException("Failed to update Pairing", e);
            }
        }
    }

    @Override
    public Pairing createPairing(UUID pairingId, String name, String requesterUsername, UUID requesterUserid, String pairingSecret, Integer totpLength, String requesterImageUrl, String userImageUrl) throws TalvatixSDKException {
        try {
            SqlitePairing pairing = new SqlitePairing();
            pairing.id = pairingId;
            // oath = false marks a non-OATH pairing, which is the value findAllTalvatixPairings
            // matches on.
            pairing.oath = false;
            pairing.requesterName = name;
            pairing.userName = requesterUsername;
            pairing.userId = requesterUserid;
            pairing.secret = pairingSecret;
            pairing.totpLength = totpLength;
            pairing.dateLastAccessed = GlobalClock.getDate();
            pairing.requesterImageUrl = requesterImageUrl;
            pairing.userImageUrl = userImageUrl;
            pairing.listPosition = -1;

            dbHelper.getPairingDao().createOrUpdate(pairing);
            return pairing;

        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Could not create pairing", e);
        }
    }

    @Override
    public com.talvatix.android.sdk.data.db.objects.AuthenticationRequest findAuthenticationRequestByRequestId(UUID requestId) throws TalvatixSDKException {
        try {
            com.talvatix.android.sdk.data.db.objects.AuthenticationRequest request = dbHelper.getAuthenticationRequestDao().queryForId(requestId);
            if (request != null) {
                // refresh the pairing property
                dbHelper.getPairingDao().refresh(request.getPairing());
            }
            return request;
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error retrieving authentication request by request ID", e);
        }
    }

    @Override
    public AuthenticationRequestListAdapter getRequestListAdapter(UUID pairingId, int limit) {
        // Like getRequestListAdapter(UUID), but the helper's cursor is capped at limit requests.
        return new AuthenticationRequestListAdapter(context, dbHelper.getRequestListCursor(pairingId, limit));
    }

    @Override
    public Cursor getRequestListCursor(UUID pairingId) {
        return getDbHelper().getRequestListCursor(pairingId);
    }

    @Override
    public void delete(AutomatedLocation automatedLocation) throws TalvatixSDKException {
        try {
            dbHelper.getAutomatedLocationDao().deleteById(automatedLocation.getRequestId());
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error deleting pairing", e);
        }
    }

    @Override
    public AuthenticationRequest createAuthenticationRequest(UUID requestId, Pairing pairing, AutomatedLocation automatedLocation, String requesterName, UUID terminalId, String terminalName, UUID actionId, String actionName, Date timeHandled, boolean granted, boolean automated, boolean automationRequested, boolean automatedByDevice, boolean validForEinsteinAutomation, Location location, String addressFeatureName, String addressSubThoroughfare, String addressThoroughfare, String addressLocality, String addressAdminArea, String addressPostalCode) {
        com.talvatix.android.sdk.data.db.objects.AuthenticationRequest request = new com.talvatix.android.sdk.data.db.objects.AuthenticationRequest();

        request.id = requestId;
        request.pairing = (SqlitePairing)pairing;
        request.automatedLocation = (com.talvatix.android.sdk.data.db.objects.AutomatedLocation)automatedLocation;
        request.requesterName = requesterName;
        request.terminalId = terminalId;
        request.terminalName = terminalName;
        request.actionId = actionId;
        request.actionName = actionName;
        request.timeHandled = timeHandled;
        request.granted = granted;
        request.automated = automated;
        request.automationRequested = automationRequested;
        request.automatedByDevice = automatedByDevice;
        request.validForEinsteinAutomation = validForEinsteinAutomation;
        request.setLocation(location);
        request.addressFeatureName = addressFeatureName;
        request.addressSubThoroughfare = addressSubThoroughfare;
        request.addressThoroughfare = addressThoroughfare;
        request.addressLocality = addressLocality;
        request.addressAdminArea = addressAdminArea;
        request.addressPostalCode = addressPostalCode;

        return request;
    }

    @Override
    public PairingRequest createPairingRequest(UUID requestId, String phrase, String secret, Date timeCreated) throws TalvatixSDKException {
        com.talvatix.android.sdk.data.db.objects.PairingRequest r = new com.talvatix.android.sdk.data.db.objects.PairingRequest();
        r.id = requestId;
        r.pairingPhrase = phrase;
        r.secret = secret;
        r.createDate = timeCreated;
        try {
            dbHelper.getPairingRequestDao().create(r);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Error creating pairing request", e);
        }
        return r;
    }

    @Override
    public void update(AutomatedLocation automatedLocation) throws TalvatixSDKException {
        if (!(automatedLocation instanceof com.talvatix.android.sdk.data.db.objects.AutomatedLocation)) {
            throw new TalvatixSDKException("Can only update instances of type " + com.talvatix.android.sdk.data.db.objects.AutomatedLocation.class.getCanonicalName());
        } else {
            com.talvatix.android.sdk.data.db.objects.AutomatedLocation a = (com.talvatix.android.sdk.data.db.objects.AutomatedLocation)automatedLocation;
            try {
                dbHelper.getAutomatedLocationDao().update(a);
            } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
                throw new TalvatixSDKException("Failed to update AutomatedLocation", e);
            }
        }
    }

    @Override
    public AutomatedLocation createAutomatedLocation(Pairing pairing, Location userLocation, int radius, boolean response, UUID terminalId, UUID requestId, UUID actionId, String requesterTerminalName, String requesterActionName, String addressFeatureName, String addressSubThoroughfare, String addressThoroughfare, String addressLocality, String addressAdminArea, String addressPostalCode) throws TalvatixSDKException {
        com.talvatix.android.sdk.data.db.objects.AutomatedLocation automatedLocation = new com.talvatix.android.sdk.data.db.objects.AutomatedLocation();
        automatedLocation.pairing = (SqlitePairing)pairing;
        automatedLocation.setLocation(userLocation);
        automatedLocation.radius = radius;
        automatedLocation.response = response;
        automatedLocation.terminalId = terminalId;
        automatedLocation.requestId = requestId;
        automatedLocation.actionId = actionId;
        automatedLocation.terminalName = requesterTerminalName;
        automatedLocation.actionName = requesterActionName;
        automatedLocation.currentlyPreauthorized = false;
        automatedLocation.dateLastAccessed = GlobalClock.getDate();
        automatedLocation.addressFeatureName = addressFeatureName;
        automatedLocation.addressSubThoroughfare = addressSubThoroughfare;
        automatedLocation.addressThoroughfare = addressThoroughfare;
        automatedLocation.addressLocality = addressLocality;
        automatedLocation.addressAdminArea = addressAdminArea;
        automatedLocation.addressPostalCode = addressPostalCode;

        try {
            dbHelper.getAutomatedLocationDao().create(automatedLocation);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to create AutomatedLocation", e);
        }
        return automatedLocation;
    }

    @Override
    public List<AutomatedLocation> findAutomatedLocations(UUID pairingId) throws TalvatixSDKException {
        try {
            // and
            // (
            //   pairing_id = ?,
            // )
            List<com.talvatix.android.sdk.data.db.objects.AutomatedLocation> locations = dbHelper.getAutomatedLocationDao().queryBuilder().where().
                    eq("pairing_id", pairingId).query();
            List<AutomatedLocation> results = new ArrayList<AutomatedLocation>(locations.size());
            for(com.talvatix.android.sdk.data.db.objects.AutomatedLocation location : locations) {
                results.add(location);
            }
            return results;
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to lookup automated locations", e);
        }
    }

    @Override
    public void update(AuthenticationRequest request) throws TalvatixSDKException {
        try {
            dbHelper.getAuthenticationRequestDao().update((com.talvatix.android.sdk.data.db.objects.AuthenticationRequest)request);
        } catch (java.sql.SQLException | net.sqlcipher.database.SQLiteException e) {
            throw new TalvatixSDKException("Failed to update authentication request", e);
        }
    }

    /**
     * Each call to get builds a new manager and a new DatabaseHelper. Nothing is cached between
     * calls.
     */
    public static class OrmLiteTalvatixDbManagerFactory implements TalvatixSDK.TalvatixDbManagerFactory {
        /**
         * Get an instance of the Talvatix Database Manager.
         */
        @Override
        public TalvatixDbManager get(Context context) {
            return new OrmLiteTalvatixDbManager(context);
        }
    }
}
