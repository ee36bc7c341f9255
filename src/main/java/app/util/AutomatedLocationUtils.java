/*
 * Wraps the pairing store's automated-location calls and adds helpers for checking proximity and
 * changing preauthorization. The load and create calls handle SQLException differently:
 * loadLocationsByIds and createAutomatedLocation return null, loadLocationsForAccounts returns an
 * empty list, and loadLocations does not catch it. Every preauthorization change goes through
 * setPreauthStatus, which stamps the server-clock date and persists the entry; deauthLocations and
 * setPreauthStatusForAll both use it. The TextView and label helpers are independent of the
 * location code.
 */
package app.util;

import android.location.Address;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.talvatix.android.sdk.interfaces.data.Pairing;
import app.authentication.entity.AutomatedLocation2;
import android.database.SQLException;
import storage.PairingStore;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public abstract class AutomatedLocationUtils {
    private static final String TAG = "s6.g";

    /**
     * Each click on the view runs toggleMaxLines, switching it between one line and unlimited
     * lines.
     */
    public static void attachMaxLinesToggle(TextView textView) {

        textView.setOnClickListener(AutomatedLocationUtils::toggleMaxLines);
    }

    /**
     * Returns at the first entry within radius, which is in metres because Location.distanceTo
     * measures metres. A null location or a null or empty list gives false, and null entries are
     * skipped.
     */
    private static boolean isNearAnyLocation(Location location, List<AutomatedLocation2> locations, float radius) {
        if (location == null) {
            return false;
        }
        if (locations == null || locations.isEmpty()) {
            return false;
        }
        for (AutomatedLocation2 automatedLocation : locations) {
            if (automatedLocation != null && location.distanceTo(automatedLocation.getLocation()) <= radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * The match ignores case. For example, value "Home", target "home", replacement "Mine" and
     * suffix "(default)" give "Mine (default)". Any other value, including null, is returned
     * unchanged.
     */
    public static String formatMatchingLabel(String value, String suffix, String replacement, String target) {

        return value != null && value.equalsIgnoreCase(target) ? replacement + String.format(" %s", suffix) : value;
    }

    /**
     * Only the last four characters of the UUID string are shown. A UUID ending in "...9f3c" with
     * name "Phone" gives "Phone (9f3c)", and a null UUID returns the name unchanged.
     */
    public static String formatNameWithId(String name, UUID generator) {

        if (generator == null) {
            return name;
        }
        String uuidString = generator.toString();
        return String.format("%s %s", name, "(" + uuidString.substring(uuidString.length() - 4) + ")");
    }

    /**
     * SQLException is not caught here, unlike the other load methods.
     */
    public static List<AutomatedLocation2> loadLocations(PairingStore pairingStore, UUID userId) {
        return pairingStore.getAutomatedLocations(userId);
    }

    /**
     * On SQLException this logs and returns null, so callers must null-check the result.
     */
    public static List<AutomatedLocation2> loadLocationsByIds(PairingStore pairingStore, UUID userId, UUID pairingId, UUID requesterAccountGenerator) {
        try {
            return pairingStore.getLocationsByIds(userId, pairingId, requesterAccountGenerator);
        } catch (SQLException error) {
            String errorString = "[AutomatedLocationUtils] Failed to retrieve automated locations list: " + error.getMessage();

            FileLogger.INSTANCE.writeLog(errorString);
            Logger.error(TAG, "Failed to retrieve automated locations list.");
            return null;
        }
    }

    /**
     * On SQLException this logs and returns an empty LinkedList, so callers can iterate the result
     * without a null check.
     */
    public static List<AutomatedLocation2> loadLocationsForAccounts(PairingStore pairingStore, UUID userId, UUID pairingId) {
        try {
            return pairingStore.getLocationsForAccounts(userId, pairingId);
        } catch (SQLException error) {
            String errorString = "[AutomatedLocationUtils] Failed to retrieve automated locations list: " + error.getMessage();
            FileLogger.INSTANCE.writeLog(errorString);
            Logger.error(TAG, "Failed to retrieve automated locations list.");
            return new LinkedList<>();
        }
    }

    public static AutomatedLocation2 createAutomatedLocation(PairingStore pairingStore, Pairing account, Location location, Address address, AuthenticationIntent authenticationIntent, boolean enabled) {
        try {
            // The calls run in a fixed order: the session is opened and the account is ensured
            // before createLocation is called with the fixed value 100.
            pairingStore.openSession();
            pairingStore.ensureAccount(account);
            return pairingStore.createLocation(account, location, address, 100, enabled, authenticationIntent);
        } catch (SQLException error) {

            String errorString = "[AutomatedLocationUtils] Failed to create automated location: " + error.getMessage();
            FileLogger.INSTANCE.writeLog(errorString);
            Logger.error(TAG, "Failed to create automated location.");
            return null;
        }
    }

    public static boolean isNearLocation(Location location, List<AutomatedLocation2> locations) {
        // A device location counts as "near" when it is within 20 metres of a stored location.
        return isNearAnyLocation(location, locations, 20.0f);
    }

    private static void toggleMaxLines(View view) {
        TextView textView = (TextView) view;
        // Any limit below Integer.MAX_VALUE counts as collapsed. The first tap on a TextView with
        // a finite limit expands it, and the next tap collapses it to one line.
        if (textView.getMaxLines() < Integer.MAX_VALUE) {
            textView.setMaxLines(Integer.MAX_VALUE);
        } else {
            textView.setMaxLines(1);
        }
    }

    /**
     * Only entries that are currently preauthorized are written, so the others keep their
     * last-accessed date. A null list throws.
     */
    public static void deauthLocations(PairingStore pairingStore, List<AutomatedLocation2> locations) {

        for (AutomatedLocation2 automatedLocation : locations) {
            if (automatedLocation.isCurrentlyPreauthorized()) {
                setPreauthStatus(pairingStore, automatedLocation, false);
            }
        }
    }

    /**
     * The store is updated on every call, even when the flag already has the requested value. The
     * last-accessed date then moves to the current server time.
     */
    public static void setPreauthStatus(PairingStore pairingStore, AutomatedLocation2 automatedLocation, boolean preauthorized) {
        automatedLocation.setCurrentlyPreauthorized(preauthorized);
        automatedLocation.setDateLastAccessed(ServerClock.getServerDate());
        pairingStore.updateAutomatedLocation(automatedLocation);
        Logger.info(TAG, "Location's preauth status updated for latest " + (preauthorized ? "preauth." : "deauth."));
    }

    /**
     * Unlike deauthLocations, this writes every entry whatever its current state.
     */
    public static void setPreauthStatusForAll(PairingStore pairingStore, List<AutomatedLocation2> automatedLocations, boolean preauthorized) {
        for (AutomatedLocation2 automatedLocation : automatedLocations) {
            setPreauthStatus(pairingStore, automatedLocation, preauthorized);
        }

    }
}
