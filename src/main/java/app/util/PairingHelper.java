/*
 * Removes pairings and the data tied to them, mainly their automated locations. Geofences are
 * removed and a deauthorization is sent for preauthorized entries before the location and pairing
 * rows are deleted from the PairingStore; images are deleted and the preauthorization periodic
 * work is checked afterwards. Each method fetches the store from ServiceLocator itself, so no
 * state is held between calls. The two background delete methods run on a new Thread and call
 * onComplete there, and can stamp backup_last_modified_date and start a backup sync. The class
 * also copies text to the clipboard and renames accounts.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.backupclient.PairingClient;
import app.geofence.AutomatedLocationBroadcaster;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import app.authentication.entity.AutomatedLocation2;
import android.database.SQLException;
import storage.PairingStore;
import di.ServiceLocator;
import com.talvatix.android.sdk.util.PreauthorizationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Contains methods that assist with Pairing-related processes. */
public abstract class PairingHelper {

	private static final String TAG = "s6.O";

	public static void clearActivityHistory(Context context, UUID pairingId) {
		PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
		pairingStore.deleteActivityHistory(pairingStore.findAuthenticationRequests(pairingId));
		Logger.info(TAG, "Activity history cleared");
	}

	public static void copyToClipboard(Context context, String text) {
		// Spaces are stripped before copying, so "123 456" is copied as "123456"; the clip label
		// is the app name, and a long toast confirms the copy.
		String cleanedOtp = text.replace(" ", "");
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		String commonLabel = context.getString(R.string.app_name);
		ClipData clip = ClipData.newPlainText(commonLabel, cleanedOtp);
		clipboard.setPrimaryClip(clip);

		String toastMessage = context.getString(R.string.copied_to_clipboard_message);
		ToastUtils.showLongToast(context, toastMessage);
	}

	/**
	 * Queries only the pairing's preauthorized locations, submits them to PairingClient in one
	 * call and then marks them all as not preauthorized. An empty result sends nothing, and a
	 * SQLException is logged and swallowed so the caller carries on.
	 */
	private static void deauthPreauthorized(
			Context context,
			PairingStore pairingStore,
			UUID pairingId) {
		Logger.info(TAG, "Retrieving currently preauthorized locations for pairing.");
		try {
			List<AutomatedLocation2> preauthRequests = pairingStore.getPreauthorizedLocations(pairingId);
			if (!preauthRequests.isEmpty()) {
				new PairingClient(context).submitAutomatedLocations(preauthRequests);
				Logger.info(TAG, "Deauth sent for currently preauthorized requests");
				AutomatedLocationUtils.setPreauthStatusForAll(pairingStore, preauthRequests, false);
			}
		} catch (SQLException de) {
			Logger.error(TAG, "Failed to retrieve currently preauthorized AutomatedLocations for Pairing: " + de);
		}
	}

	/**
	 * A SQLException is only logged, so the caller cannot tell whether the delete happened.
	 */
	public static void deleteAllPairings(Context context) {
		PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
		try {
			pairingStore.deleteAllPairings();
		} catch (SQLException de) {
			Logger.error(TAG, "Failed to delete all pairings: " + de);
		}
	}

	/**
	 * Talvatix pairings are deleted on separate threads without a backup sync and with a no-op
	 * completion, while OATH pairings are deleted on the calling thread. The method returns true
	 * once the threads are started, which may be before they finish.
	 */
	public static boolean deleteAllAccounts(Context context) {
		PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
		for(Pairing account: pairingStore.findAllTalvatixPairings()) {
			deletePairingInBackgroundAndSync(context, account.getId(), false, PairingHelper::doNothing);
		}

		for(Pairing account: pairingStore.getOathPairings()) {
			pairingStore.deletePairing(account.getId());
		}

		Logger.info(TAG, "Successfully deleted all accounts and related data.");
		return true;
	}

	private static void deleteRequest(Context context, AutomatedLocation2 request) {
		PairingStore store = ServiceLocator.getPairingStoreProvider().get(context);
		store.deleteAutomatedLocation(request);
	}

	private static void clearPairing(
			PairingStore pairingStore,
			UUID pairingId) {
		pairingStore.deleteAutomatedLocationsForPairing(pairingId);
	}

	private static void clearPairingData(Context context, UUID pairingId) {
		PairingImages.deleteImages(context, pairingId);
	}

	public static void deletePairingInBackground(
			Context context,
			UUID pairingId,
			Runnable onComplete) {
		// onComplete runs on the new thread, not on the caller's thread.
		new Thread(() -> deleteOathPairingAndBackup(context, pairingId, onComplete)).start();
	}

	private static void deletePairing(
			PairingStore pairingStore,
			UUID pairingId) {
		pairingStore.deletePairing(pairingId);
		Logger.info(TAG, "Pairing deleted");
	}

	public static void deletePairingInBackgroundAndSync(
			Context context,
			UUID pairingId,
			boolean debouncePairingUpdates,
			Runnable onComplete
	) {
		new Thread(() -> deletePairingAndSync(context, pairingId, debouncePairingUpdates, onComplete)).start();
	}

	/**
	 * Removes the geofence and sends the deauthorization before the row is deleted, then checks
	 * whether preauthorization work is still needed now that this request is gone.
	 */
	public static void removeTrustedRequest(Context context, AutomatedLocation2 request) {
		Logger.info(TAG, "Removing trusted request for action " + request.getActionName());
		cleanUpTrustedRequest(context, request);
		PairingHelper.deleteRequest(context, request);
		PreauthorizationUtils.checkIfPeriodicWorkForPreauthorizationShouldBeCancelled(context);
	}

	public static void removeAllTrustedRequests(Context context, UUID pairingId) {
		Logger.info(TAG, "Removing all trusted requests for pairing.");
		PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
		// Geofence removal and deauthorization read the pairing's locations by id, so they run
		// before clearPairing deletes those rows.
		PairingHelper.deleteAutomatedLocations(context, pairingStore, pairingId);
		PairingHelper.clearPairing(pairingStore, pairingId);
		PreauthorizationUtils.checkIfPeriodicWorkForPreauthorizationShouldBeCancelled(context);
	}

	private static void doNothing() {}

	private static void deleteOathPairingAndBackup(Context context, UUID pairingId, Runnable onComplete) {
		Logger.debug(TAG, "Deleting OATH pairing from local db and sending updated backup to API.");
		PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
		pairingStore.deletePairing(pairingId);


		// Unlike deletePairingAndSync, this path always stores a ServerClock date as the backup
		// modification time and then starts a sync.
		ServiceLocator.getPrefsProvider().get(context).set("backup_last_modified_date", ServerClock.getServerDate());
		BackupUtils.startBackupSync(context);

		onComplete.run();
	}

	private static void deletePairingAndSync(
			Context context,
			UUID pairingId,
			boolean debouncePairingUpdates,
			Runnable onComplete) {
		PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
		// Runs before the pairing row is deleted, so geofences and deauthorization are handled
		// while the pairing's locations can still be queried by its id.
		deleteAutomatedLocations(context, pairingStore, pairingId);
		try {
			deletePairing(pairingStore, pairingId);
		} catch (SQLException e) {
			// A database failure aborts the rest, so the preauthorization check, images, sync and onComplete are
			// skipped.
			throw new RuntimeException(e);
		}
		PreauthorizationUtils.checkIfPeriodicWorkForPreauthorizationShouldBeCancelled(context);
		clearPairingData(context, pairingId);

		// The backup date is stamped and a sync started only when the flag is true;
		// deleteAllAccounts passes false, so a bulk deletion triggers no sync.
		if (debouncePairingUpdates) {
			ServiceLocator.getPrefsProvider().get(context).set("backup_last_modified_date", ServerClock.getServerDate());
			BackupUtils.startBackupSync(context);
		}

		onComplete.run();
	}

	/**
	 * The geofence is always removed; only a request that is currently preauthorized is also
	 * submitted to PairingClient and flagged as no longer preauthorized.
	 */
	private static void cleanUpTrustedRequest(Context context, AutomatedLocation2 request) {
		AutomatedLocationBroadcaster.removeGeofence(context, request.getRequestId());
		if (request.isCurrentlyPreauthorized()) {
			new PairingClient(context).submitAutomatedLocation(request);
			PairingStore store = ServiceLocator.getPairingStoreProvider().get(context);
			AutomatedLocationUtils.setPreauthStatus(store, request, false);
		}
	}

	/**
	 * Collects the request ids as strings so that all geofences are removed in one call; two
	 * locations give a two-element list. With no locations, neither geofence removal nor
	 * deauthorization happens.
	 */
	private static void deleteAutomatedLocations(Context context, PairingStore pairingStore, UUID pairingId) {
		Logger.info(TAG, "Retrieving automated locations for pairing " + pairingId.toString());
		List<AutomatedLocation2> requests = pairingStore.getAutomatedLocations(pairingId);
		if (!requests.isEmpty()) {
			List<String> dismissUuids = new ArrayList<>(requests.size());
			for (AutomatedLocation2 request : requests) {
				dismissUuids.add(request.getRequestId().toString());
			}
			// All geofences for the pairing are removed in one call before deauthorization.
			AutomatedLocationBroadcaster.removeGeofences(context, dismissUuids);
			deauthPreauthorized(context, pairingStore, pairingId);
		}
	}

	/**
	 * Returns without writing only when both names are null. If just one is null, null is still
	 * passed to its setter: newIssuer "Acme" with newAccountName null sets the user name to null
	 * before updatePairing.
	 */
	public static void updateAccountNames(PairingStore pairingStore, Pairing account, String newIssuer, String newAccountName) {
		if (newIssuer == null && newAccountName == null) {
			return;
		}
		account.setDisplayedRequesterName(newIssuer);
		account.setDisplayedUserName(newAccountName);
		pairingStore.updatePairing(account);
	}
}
