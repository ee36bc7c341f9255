/*
 * Static helpers that delete, count and update pairing records through the TalvatixDbManager from
 * the SDK factory. They keep geofences, server-side preauthorizations, the scheduled
 * preauthorization work, stored images and backup state in step with those changes. The full
 * Talvatix delete path runs in a fixed order: it removes geofences and deauthorizes preauthorized
 * automated locations, then deletes the pairing row, then lets PreauthorizationUtils cancel the
 * periodic work if no preauthorized location remains, and finally removes images. Deletes that
 * should reach the backup stamp "backup_last_modified_date" in prefs before starting a backup
 * sync. The read helpers log database errors and return null or zero instead of throwing.
 */
package com.talvatix.android.sdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.geofence.GeofenceUtils;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import app.util.Logger;
import app.util.TotpUri;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PairingUtils {
    private static final String LOG_TAG = PairingUtils.class.getCanonicalName();

    public static void clearActivityHistoryForPairing(Context context, UUID pairingId) throws TalvatixSDKException {
        TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(context);
        // Looks up every authentication request of the pairing and hands the list to a bulk
        // delete; a lookup failure propagates before anything is deleted.
        dbManager.deleteAuthenticationRequests(dbManager.findAuthenticationRequests(pairingId));
    }

    public static void copyPairingOtpAndShowToast(Context context, String pairingOtp) {
        // Spaces are stripped, so a code shown in groups such as "123 456" is copied as "123456".
        pairingOtp = pairingOtp.replace(" ", "");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The app name is the clip's label; the clip text is the cleaned OTP.
        ClipData clip = ClipData.newPlainText(context.getString(R.string.app_name), pairingOtp);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showLongCustomToast(context, context.getString(R.string.copied));
    }

    /**
     * Only locations currently marked preauthorized are deauthorized. A failed database lookup is
     * logged and swallowed so the caller's delete can go on.
     */
    private static void deauthorizeAutomatedLocationsForPairing(Context context, TalvatixDbManager dbManager, UUID pairingId) {
        try {
            List<AutomatedLocation> preauthorizedAutomatedLocations = dbManager.findCurrentlyPreauthorizedAutomatedLocationsForPairing(pairingId);
            // With no preauthorized locations, no API object is created and no call is made.
            if (!preauthorizedAutomatedLocations.isEmpty()) {
                TalvatixApi api = new TalvatixApi(context);
                api.deauthorizeAuthenticationRequests(preauthorizedAutomatedLocations);
                // The local preauthorized flag is cleared only after the deauthorization call has
                // been issued.
                AutomatedLocationUtils.updatePreauthorizedStatusForAutomatedLocations(dbManager, preauthorizedAutomatedLocations, false);
            }
        } catch (TalvatixSDKException e) {
            Logger.error(LOG_TAG, "Failed to retrieve currently preauthorized AutomatedLocations for Pairing: " + e);
        }
    }

    /**
     * A single database call removes every pairing row, with no geofence, preauthorization or
     * image cleanup; a failure is only logged.
     */
    public static void deleteAllAccountsAfterFailedRestore(Context context) {
        TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(context);

        try {
            dbManager.deleteAllPairings();
        } catch (TalvatixSDKException e) {
            Logger.error(LOG_TAG, "Failed to delete all pairings: " + e);
        }
    }

    /**
     * Returns true only when both lookups and every delete succeed. A thrown exception returns
     * false, and pairings deleted before the failure stay deleted.
     */
    public static boolean deleteAllAccountsAndAllRelatedData(Context context) {
        TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(context);

        List<? extends Pairing> pairingList;
        try {
            // Delete Talvatix accounts using the more extensive delete method that also updates geofencing and relevant API calls
            pairingList = dbManager.findAllTalvatixPairings();
            for (Pairing pairing : pairingList) {
                // Each Talvatix pairing goes through the full delete path so geofences,
                // preauthorizations, scheduled work and images are cleaned up; no backup is sent
                // for each one.
                deleteTalvatixPairingAndAllRelatedData(context, pairing.getId(), false);
            }

            // OATH accounts are deleted directly
            pairingList = dbManager.findAllOathPairings();
            for (Pairing pairing : pairingList) {
                dbManager.delete(pairing.getId());
            }

            return true;
        } catch (TalvatixSDKException e) {
            Logger.error(LOG_TAG, "Failed to retrieve and delete Talvatix pairings");
            return false;
        }
    }

    /**
     * Gets its own manager from the factory instead of taking one as a parameter.
     */
    private static void deleteAutomatedLocation(Context context, AutomatedLocation automatedLocation) throws TalvatixSDKException {
        TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(context);
        dbManager.delete(automatedLocation);
    }

    private static void deleteAutomatedLocationsForPairing(TalvatixDbManager dbManager, UUID pairingId) throws TalvatixSDKException {
        dbManager.removePairingAutomation(pairingId);
    }

    private static void deleteImagesForPairing(Context context, UUID pairingId) {
        ImageUtils.deleteImagesForPairingFromInternalStorage(context, pairingId);
    }

    public static void deleteOathPairingAndSyncWithApi(Context context, UUID pairingId) throws TalvatixSDKException {
        // Unlike the Talvatix path, there is no geofence, preauthorization or image cleanup. If
        // the delete throws, the backup stamp and sync below are skipped.
        TalvatixSDK.getDbManagerFactory().get(context).delete(pairingId);

        // Update the last_modified_date to backup to Talvatix API
        TalvatixSDK.getPrefsFactory().get(context).set("backup_last_modified_date", GlobalClock.getDate());
        app.util.BackupUtils.startBackupSync(context);
    }

    private static void deleteTalvatixPairing(TalvatixDbManager dbManager, UUID pairingId) throws TalvatixSDKException {
        dbManager.delete(pairingId);
    }

    public static void deleteTalvatixPairingAndAllRelatedData(Context context, UUID pairingId, boolean sendBackupToApi) throws TalvatixSDKException {
        TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(context);

        // Geofences go first because removeGeofencesForPairing reads the pairing's automated
        // locations to collect request ids and find the preauthorized ones, which must still be
        // present.
        removeGeofencesForPairing(context, dbManager, pairingId);
        deleteTalvatixPairing(dbManager, pairingId);
        // Runs after the row is deleted, so the check for any remaining preauthorized location no
        // longer counts this pairing; the unique preauthorization work is cancelled when none
        // remain.
        PreauthorizationUtils.checkIfPeriodicWorkForPreauthorizationShouldBeCancelled(context);
        deleteImagesForPairing(context, pairingId);

        // deleteAllAccountsAndAllRelatedData passes false here, so a bulk delete does not stamp
        // and sync for each pairing.
        if (sendBackupToApi) {
            // Update the last_modified_date to backup to Talvatix API
            TalvatixSDK.getPrefsFactory().get(context).set("backup_last_modified_date", GlobalClock.getDate());
            app.util.BackupUtils.startBackupSync(context);
        }
    }

    public static void deleteTrustedLocationForPairingAndRemoveGeofence(Context context, AutomatedLocation location)
            throws TalvatixSDKException {
        // The geofence is removed and the location deauthorized before its row is deleted, then
        // the periodic work check runs against the updated data.
        removeGeofenceAndDeauthorize(context, location);
        deleteAutomatedLocation(context, location);
        PreauthorizationUtils.checkIfPeriodicWorkForPreauthorizationShouldBeCancelled(context);
    }

    public static void deleteTrustedLocationsForPairingAndAllRelatedData(Context context, UUID pairingId)
            throws TalvatixSDKException {
        TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(context);

        // Must run before deleteAutomatedLocationsForPairing, because it queries the same
        // automated locations to get the geofence ids and preauthorized entries.
        removeGeofencesForPairing(context, dbManager, pairingId);
        deleteAutomatedLocationsForPairing(dbManager, pairingId);
        PreauthorizationUtils.checkIfPeriodicWorkForPreauthorizationShouldBeCancelled(context);
    }

    /**
     * Returns null when the lookup throws; the error is logged and not rethrown, so callers need a
     * null check.
     */
    public static Pairing getPairingById(TalvatixDbManager dbManager, UUID pairingId) {
        Pairing pairing = null;
        try {
            pairing = dbManager.findPairingById(pairingId);
        } catch (TalvatixSDKException e) {
            Logger.error(LOG_TAG, "Failed to retrieve pairing for request.");
        }

        return pairing;
    }

    /**
     * Returns 0 when the count fails, so a failure looks the same as a pairing with no requests.
     */
    public static long getTotalNumberOfAuthenticationRequestsForPairing(TalvatixDbManager dbManager, UUID pairingId) {
        long total = 0;
        try {
            // Gets the count of authentication requests for the selected pairing.
            total = dbManager.getTotalNumberOfAuthenticationRequestsForPairing(pairingId);
        }
        catch (TalvatixSDKException e) {
            Logger.errorWithCause(LOG_TAG, "Unable to retrieve total number of authentication requests for pairing", e);
        }
        return total;
    }

    /**
     * As above, a failed count is logged and reported as 0.
     */
    public static long getTotalNumberOfAutomatedLocationsForPairing(TalvatixDbManager dbManager, UUID pairingId) {
        long total = 0;
        try {
            // Gets the count of automated location associations for the selected pairing.
            total = dbManager.getTotalNumberOfAutomatedLocationsForPairing(pairingId);
        } catch (TalvatixSDKException e) {
            Logger.errorWithCause(LOG_TAG, "Unable to retrieve total number of automated locations for pairing", e);
        }
        return total;
    }

    /**
     * The geofence is removed by request id in every case. The API call and the flag reset happen
     * only when the location is marked currently preauthorized.
     */
    private static void removeGeofenceAndDeauthorize(Context context, AutomatedLocation location) {
        GeofenceUtils.removeGeofence(context, location.getRequestId());
        if (location.isCurrentlyPreauthorized()) {
            TalvatixApi api = new TalvatixApi(context);
            api.deauthorizeAuthenticationRequest(location);
            AutomatedLocationUtils.updatePreauthorizedStatusForAutomatedLocation(TalvatixSDK.getDbManagerFactory().get(context),
                    location, false);
        }
    }

    private static void removeGeofencesForPairing(Context context, TalvatixDbManager dbManager, UUID pairingId) {
        try {
            List<AutomatedLocation> automatedLocationList = dbManager.findAutomatedLocations(pairingId);
            // An empty list skips both the geofence removal and the second lookup for
            // preauthorized locations.
            if (automatedLocationList.size() >= 1) {
                List<String> geofenceIds = new ArrayList<>(automatedLocationList.size());
                for (AutomatedLocation automatedLocation : automatedLocationList) {
                    // Request ids are converted to strings for the bulk geofence removal.
                    geofenceIds.add(automatedLocation.getRequestId().toString());
                }
                GeofenceUtils.removeGeofences(context, geofenceIds);
                // Makes a second query limited to the pairing's currently preauthorized locations.
                deauthorizeAutomatedLocationsForPairing(context, dbManager, pairingId);
            }
        } catch (TalvatixSDKException e) {
            Logger.errorWithCause(LOG_TAG, "Unable to find automated locations for pairing", e);
        }
    }

    /**
     * Returns early only when both names are null. If just one is null, that displayed field is
     * overwritten with null before saving. A failed save is logged, but the in-memory pairing
     * keeps the new values.
     */
    public static void updateDisplayedNames(TalvatixDbManager dbManager, Pairing pairing, String requesterName, String username) {
        // If there is nothing to save, then do nothing
        if (requesterName == null && username == null) return;

        pairing.setDisplayedRequesterName(requesterName);
        pairing.setDisplayedUserName(username);

        try {
            dbManager.update(pairing);
        } catch (TalvatixSDKException e) {
            Logger.error(LOG_TAG, "Failed to save displayed requester/user names.");
        }
    }

    // For older OATH accounts, the URL must be formatted and saved to DB
    public static void updateUpgradedAccounts(Context context, TalvatixDbManager dbManager) throws TalvatixSDKException {
        // Each OATH pairing without a URL gets a built otpauth URL, a parsed label, a possible
        // issuer and image, and is saved. An exception from update stops the loop, and earlier
        // pairings stay saved.
        List<? extends Pairing> allAccountsWithoutUrl = dbManager.findAllOathPairingsWithMissingUrl();
        for (Pairing pairing : allAccountsWithoutUrl) {
            String requesterName = pairing.getRequesterName();
            String username = pairing.getUserName();
            if (requesterName != null && !requesterName.isEmpty()) {
                // With requester "Issuer" and username "user", the label becomes "Issuer:user". An
                // empty or null requester leaves the bare username.
                username = String.format("%s:%s", requesterName, username);
            }

            String newUrl = String.format("otpauth://totp/%s?secret=%s", username, pairing.getSecret());

            // Set the newly constructed URL
            pairing.setUrl(newUrl);

            // Save the parsed OATH label from that scannable URL
            TotpUri scanResult = new TotpUri(newUrl);
            pairing.setOathLabel(scanResult.label);

            // If an issuer was parsed from the URL but there is no requester name already saved, use the issuer
            String existingRequesterName = pairing.getRequesterName();
            // The requester name read here is the same one used to build the label, so this branch
            // runs only when the label carried no requester prefix.
            if (existingRequesterName == null || existingRequesterName.isEmpty()) {
                String issuerName = scanResult.issuer;
                if (issuerName != null) pairing.setRequesterName(issuerName);
            }

            // The image is looked up from the newly built URL; a null result leaves any existing
            // image name unchanged.
            String oathImageName = ImageUtils.getCustomRequesterImageForNewOathAccount(context, newUrl);
            if (oathImageName != null) {
                pairing.setOathImageName(oathImageName);
            }

            // Saves the URL, label, requester name and image name in one update per pairing.
            dbManager.update(pairing);
        }
    }
}
