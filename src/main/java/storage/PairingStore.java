/*
 * Declares every read and write the app makes on its account data as synchronous calls that return
 * their results directly, so callers block until the database answers; the tests call it from
 * worker threads, as the screens do. It shares one database with the SDK side: a pairing written
 * through createPairing is the one the SDK home screen lists, and data copied from the legacy
 * database at start is read back through getPairing and findAuthenticationRequests. Locations,
 * answered requests and activity-detail checkboxes hang off a pairing id or a request id.
 * createRequest takes five booleans in a row, so a swapped pair still compiles.
 */
package storage;

import android.location.Address;
import android.location.Location;

import app.authentication.entity.ActivityDetailCheckboxEntity;
import app.authentication.entity.AuthenticationRequest2;
import app.authentication.entity.AutomatedLocation2;
import app.authentication.entity.HandledRequestEntity;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.data.intents.PairingIntent;
import com.talvatix.android.sdk.interfaces.data.HandledRequest;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.PairingRequest;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The app's account store: pairings, pairing requests, handled requests, automated (trusted) locations,
 * answered authentication requests and activity-detail checkboxes. Obtained through
 * di.ServiceLocator.getPairingStoreProvider().get(context); the implementation is RoomDataStore.
 * Failures surface as android.database.SQLException (unchecked), as Room throws them.
 */
public interface PairingStore {

    // Pairings

    List<Pairing> getAllPairings();

    /** Pairings with a requester (not OATH). */
    List<Pairing> findAllTalvatixPairings();

    /**
     * The OATH counterpart of the requester pairings above: accounts that createOathPairing stores
     * from an otpauth URL.
     */
    List<Pairing> getOathPairings();

    /**
     * A count rather than a list, so callers that need only the number do not load every pairing.
     */
    long getAccountCount();

    /** Null when no pairing has this id. */
    Pairing getPairing(UUID pairingId);

    /** The OATH pairing created from this otpauth URL, or null. */
    Pairing findAccount(String url);

    List<Pairing> findOathPairings(String label);

    List<Pairing> findPairings(String requesterName, UUID userId);

    /**
     * Stores a new pairing from the server's PairingIntent plus the secret and returns the stored
     * Pairing.
     */
    Pairing createPairing(PairingIntent intent, String secret);

    /**
     * The same, from the fields one by one; the one-database test passes a TOTP length of 6 and
     * null for both image URLs.
     */
    Pairing createPairing(UUID pairingId, String requesterName, String userName, UUID userId, String secret,
                          int totpLength, String requesterImageUrl, String userImageUrl);

    /**
     * The url and label given here are the values that findAccount and findOathPairings look up
     * later.
     */
    Pairing createOathPairing(int period, String issuer, String secret, int digits, String url,
                              String accountName, String label, String parameters, String algorithm,
                              String imageName);

    /**
     * Writes changes to an existing pairing; ensureAccount below is the call that inserts when the
     * id is new, so calling it twice with one pairing keeps a single row.
     */
    void updatePairing(Pairing pairing);

    /** Stores the pairing if no row holds its id yet. */
    void ensureAccount(Pairing pairing);

    void deletePairing(UUID pairingId);

    void deleteAllPairings();

    /** Opens the database now, so that a failure shows before a write. */
    void openSession();

    // Pairing requests

    PairingRequest insertPairing(UUID id, String pairingPhrase, String secret, Date created);

    /**
     * Reads back, by the same id, the pairing request that insertPairing stored.
     */
    PairingRequest fetchPairingInfo(UUID id);

    // Handled requests

    HandledRequest createHandledRequest(UUID requestId, Date timeHandled, String tag);

    /**
     * Checks by request id alone; the tag given to createHandledRequest only groups records for
     * getHandledRequestsByTag.
     */
    boolean isRequestHandled(UUID requestId);

    List<HandledRequestEntity> getHandledRequestsByTag(String tag);

    /**
     * Removes handled-request records by the time they were handled, against the given date.
     */
    void deleteHandledRequestsBefore(Date date);

    // Automated (trusted) locations

    List<AutomatedLocation2> getAutomatedLocations();

    /** The pairing's locations, by date last accessed. */
    List<AutomatedLocation2> getAutomatedLocations(UUID pairingId);

    List<AutomatedLocation2> getPreauthorizedLocations();

    List<AutomatedLocation2> getPreauthorizedLocations(UUID pairingId);

    /**
     * Narrows the locations by pairing and action, and the next query by terminal as well;
     * getRecentRequests filters requests by the same three ids.
     */
    List<AutomatedLocation2> getLocationsForAccounts(UUID pairingId, UUID actionId);

    List<AutomatedLocation2> getLocationsByIds(UUID pairingId, UUID actionId, UUID terminalId);

    AutomatedLocation2 getAutomatedLocation(UUID requestId);

    /**
     * Takes the device's Location together with its geocoded Address, a radius, and the intent of
     * the request being answered, tied to the given pairing.
     */
    AutomatedLocation2 createLocation(Pairing pairing, Location location, Address address, int radius,
                                      boolean preauthorized, AuthenticationIntent intent);

    void updateAutomatedLocation(AutomatedLocation2 location);

    void deleteAutomatedLocation(AutomatedLocation2 location);

    void deleteAutomatedLocationsForPairing(UUID pairingId);

    /**
     * A count for the pairing, as getRequestCount is for its requests.
     */
    long getTrustedCount(UUID pairingId);

    // Authentication requests

    /** The requests valid for Einstein automation. */
    List<AuthenticationRequest2> getAllRequests();

    /** The pairing's requests, newest first. */
    List<AuthenticationRequest2> findAuthenticationRequests(UUID pairingId);

    /** The pairing's newest requests, at most limit of them (all when limit is null), newest first. */
    List<AuthenticationRequest2> getRequests(UUID pairingId, Integer limit);

    /** Requests valid for automation from this terminal and action, handled within the last windowMs. */
    List<AuthenticationRequest2> getRecentRequests(UUID pairingId, UUID actionId, UUID terminalId, long windowMs);

    /**
     * Looks up one answered request by its own id.
     */
    AuthenticationRequest2 findAuthenticationRequest(UUID id);

    /** Stores an answered request; the request's location is the device's. */
    AuthenticationRequest2 createRequest(AuthenticationIntent intent, Pairing pairing, AutomatedLocation2 location,
                                         boolean granted, boolean automationRequested, boolean automated,
                                         boolean automatedByDevice, boolean validForEinsteinAutomation,
                                         Date timeHandled, Location deviceLocation, String locality,
                                         String adminArea, String postalCode, boolean timedOut);

    void updateAuthenticationRequest(AuthenticationRequest2 request);

    void deleteRequest(AuthenticationRequest2 request);

    /**
     * Takes any collection, for example the list that findAuthenticationRequests returned;
     * deleteRequest above removes just one.
     */
    void deleteActivityHistory(Collection<AuthenticationRequest2> requests);

    /**
     * Counts without loading the rows, unlike getRequests with a null limit.
     */
    long getRequestCount(UUID pairingId);

    // Activity-detail checkboxes

    ActivityDetailCheckboxEntity saveActivityDetailCheckboxes(UUID authRequestId, boolean actionMatch,
                                                              boolean clientMatch, boolean locationMatch);

    /**
     * Reads back the three match flags that saveActivityDetailCheckboxes stored for this request
     * id.
     */
    ActivityDetailCheckboxEntity getAutomationCheckResult(UUID authRequestId);
}
