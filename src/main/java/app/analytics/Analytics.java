/*
 * Turns each app-level analytics call into one call on the SDK analytics service. Most methods
 * build a fresh HashMap of string attributes and tag it under a fixed event name, and a few send
 * the name alone. trackScreen and addUserIdToAnonId use the service's screen and customer-id calls
 * instead. The instance holds no state beyond the service, so calls are independent and may come
 * in any order. The static record methods reach the shared instance through ServiceLocator, as do
 * AnalyticsLogger's dialog events, which all go through trackFeedbackDialogResponse.
 */
package app.analytics;

import android.content.Context;

import di.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics events, each passed on as one tagged event (or screen) to the SDK analytics service.
 */
public class Analytics {

    /**
     * The SDK's Analytics interface, written out in full because this class has the same simple
     * name. Every method here forwards to it, and the static methods read it off the
     * ServiceLocator instance.
     */
    private final com.talvatix.android.sdk.interfaces.Analytics service;

    /**
     * The service is kept as given with no null check, so a null service fails only on the first
     * tracking call.
     */
    public Analytics(com.talvatix.android.sdk.interfaces.Analytics service) {
        this.service = service;
    }

    public void trackScreen(String screenName) {
        // Screens go through tagScreen, not tagEvent, so they are counted apart from the events
        // below.
        service.tagScreen(screenName);
    }

    public void addUserIdToAnonId(String userId) {
        // Links the given user id to the service's customer id; no event is tagged.
        service.setCustomerId(userId);
    }

    public void trackClockOffsetChange(long oldOffsetMillis, long serverTimeMillis) {
        // Both numbers are sent as decimal text, so an offset of -1500 becomes "-1500". These keys
        // are lower snake case, unlike most events here.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("old_offset_ms", String.valueOf(oldOffsetMillis));
        attributes.put("server_time_ms", String.valueOf(serverTimeMillis));
        service.tagEvent("Clock Offset Changed", attributes);
    }

    /** A follow-up choice of the feedback prompt, under the branch ("Yes" or "No") it followed. */
    public void trackFeedbackAction(String response, String action) {
        // The action goes under a key picked by the response. Only the exact string "Yes" selects
        // the positive key, so "No", "yes" or null all land under the negative key. Example:
        // ("No", "Email") sends Response=No and Negative Feedback Response=Email.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Response", response);
        attributes.put("Yes".equals(response) ? "Positive Feedback Response" : "Negative Feedback Response", action);
        service.tagEvent("App Feedback", attributes);
    }

    /** A button (or Back) on one of the feedback dialogs. */
    public void trackFeedbackDialogResponse(String dialogName, String response) {
        // The dialog name becomes the event name itself, not an attribute, so each dialog shows up
        // as its own event; AnalyticsLogger passes "Feedback Dialog" or "Feedback Response
        // Dialog".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Response", response);
        service.tagEvent(dialogName, attributes);
    }

    /** The account name or detail was changed on an account detail screen. */
    public void trackPairingEdited(boolean nameChanged, boolean detailChanged, String oldName, String newName,
            String oldDetail, String newDetail) {
        // Flags are sent as lowercase "true"/"false" from String.valueOf, while other events here
        // spell booleans "True"/"False" or "Yes"/"No"; each event keeps its own spelling. Old and
        // new values are sent even when unchanged.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Name Changed", String.valueOf(nameChanged));
        attributes.put("Detail Changed", String.valueOf(detailChanged));
        attributes.put("Old Name", oldName);
        attributes.put("New Name", newName);
        attributes.put("Old Detail", oldDetail);
        attributes.put("New Detail", newDetail);
        service.tagEvent("Pairing Edited", attributes);
    }

    /** The answer to the "trust this location?" automation prompt. */
    public void trackAutomationResponse(boolean approved) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Response", approved ? "Yes" : "No");
        service.tagEvent("Automation Response", attributes);
    }

    /** A request the user answered by hand although a trusted location of it was nearby. */
    public void trackAutomationFailedNearby(String authenticatorId, String requesterName) {
        // Values are put as given; a null id or name goes into the map as a null value.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Authenticator Id", authenticatorId);
        attributes.put("Requester Name", requesterName);
        service.tagEvent("Automation Failed Nearby", attributes);
    }

    /** A backup was sent after a passcode was set; the type is "email" or "sms" ("null" when unknown). */
    public void trackBackupSucceeded(String backupType) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Backup Type", backupType);
        service.tagEvent("Backup Succeeded", attributes);
    }

    /** The onboarding backup screen checks where turning backup on leads (email or passcode screen). */
    public void trackRouteCheck() {
        // Events without details still pass an empty map, rather than the one-argument tagEvent
        // that trackBackupRestored uses.
        service.tagEvent("Backup Route Check", new HashMap<>());
    }

    /** An email backup passcode was added while an SMS backup passcode already existed. */
    public void trackEmailBackupAddedToSms() {
        service.tagEvent("Email Backup Added To SMS", new HashMap<>());
    }

    /** The first backup passcode was created, for an email backup. */
    public void trackEmailPasscodeCreated() {
        service.tagEvent("Email Passcode Created", new HashMap<>());
    }

    /** A restore passcode screen was opened. */
    public void trackRestoreStarted() {
        service.tagEvent("Restore Started", new HashMap<>());
    }

    /** The server accepted the entered backup passcode. */
    public void trackPasscodeAccepted() {
        service.tagEvent("Passcode Accepted", new HashMap<>());
    }

    /** A wrong backup passcode was entered and some attempts remain. */
    public void trackRestoreAttemptsRemaining(int remainingAttempts) {
        Map<String, String> attributes = new HashMap<>();
        // The count travels as text, so 2 becomes "2".
        attributes.put("Attempts Remaining", String.valueOf(remainingAttempts));
        service.tagEvent("Restore Attempts Remaining", attributes);
    }

    /** No backup passcode attempts remain. */
    public void trackRestoreAttemptsExhausted() {
        service.tagEvent("Restore Attempts Exhausted", new HashMap<>());
    }

    /** A verification code is being sent by the given method ("sms"). */
    public void trackDeliveryMethod(String method) {
        Map<String, String> attributes = new HashMap<>();
        // Initial sends and resends are separate events with different attribute keys: "Delivery
        // Method" here and "Verification Method" in trackVerificationMethod.
        attributes.put("Delivery Method", method);
        service.tagEvent("Verification Code Sent", attributes);
    }

    /** A new verification code was asked for by the given method ("email"). */
    public void trackVerificationMethod(String method) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Verification Method", method);
        service.tagEvent("Verification Code Resent", attributes);
    }

    /** Back was pressed on the restore option screen. */
    public void logBackPressed() {
        service.tagEvent("Back Pressed", new HashMap<>());
    }

    /** The restore channel picked on the restore option screen ("email" or "sms"). */
    public void logRestoreOptionSelected(String option) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Option", option);
        service.tagEvent("Restore Option Selected", attributes);
    }

    /** Whether the entered passcode decrypted the backup bundle. */
    public void setDecryptionSucceeded(boolean succeeded) {
        Map<String, String> attributes = new HashMap<>();
        // Capitalized "True"/"False", not String.valueOf's lowercase.
        attributes.put("Success", succeeded ? "True" : "False");
        service.tagEvent("Backup Decryption", attributes);
    }

    /** The end of a restore: failed with a message, or succeeded (claimed) from the original authenticator's platform. */
    public void reportStatus(boolean succeeded, String errorMessage, String originalPlatform) {
        // Error and Original Platform are added only when non-null, so the map has one to three
        // entries. Example: (false, "timeout", null) sends Restore=Failed and Error=timeout.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Restore", succeeded ? "Successful" : "Failed");
        if (errorMessage != null) {
            attributes.put("Error", errorMessage);
        }
        if (originalPlatform != null) {
            attributes.put("Original Platform", originalPlatform);
        }
        service.tagEvent("Restore From Backup", attributes);
    }

    /** One OATH account of a backup could not be restored (secrets already cut from the texts). */
    public void reportOathFailure(String exceptionName, String stackFrame, String message, String url) {
        // All four values go in as given, nulls included; this method does no trimming or masking
        // of its own.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Exception", exceptionName);
        attributes.put("Stack Frame", stackFrame);
        attributes.put("Message", message);
        attributes.put("Url", url);
        service.tagEvent("OATH Restore Failed", attributes);
    }

    /** The user turned backups off in Settings. */
    public void logBackupDisabled() {
        service.tagEvent("Backup Disabled", new HashMap<>());
    }

    /** The user kept backups on when asked to confirm turning them off. */
    public void logBackupDisableCanceled() {
        service.tagEvent("Backup Disable Canceled", new HashMap<>());
    }

    /** A help or contact option on the feedback screen, by its name. */
    public void trackFeedbackOptionTapped(String option) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Option", option);
        service.tagEvent("Feedback Option Tapped", attributes);
    }

    /** The backup email address was sent for verification. */
    public void trackBackupAndRestoreEmailSent() {
        service.tagEvent("Backup And Restore Email Sent", new HashMap<>());
    }

    public void recordError(String message) {
        // String.valueOf turns a null message into the text "null", so the map never holds a null
        // here. The key is lowercase, unlike the other events.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("message", String.valueOf(message));
        service.tagEvent("Error", attributes);
    }

    /** The background workers report through the app's analytics without holding it. */
    public static void recordPreauthorized() {
        // Reads the private service field of the shared instance directly, which Java allows
        // inside the class; each call fetches that instance anew from ServiceLocator. Only the
        // event name is sent, through the one-argument tagEvent.
        ServiceLocator.getAnalytics().service.tagEvent("Location Preauthorized");
    }

    public static void recordNoPreauthorized() {
        ServiceLocator.getAnalytics().service.tagEvent("No Location Preauthorized");
    }

    public static void recordGeofenceEvent(Context context) {
        ServiceLocator.getAnalytics().service.tagEvent("Geofence Event");
    }

    /** No trusted location was within 100 m; the distance to the nearest one, in meters. */
    public void trackDifferentTerminalDistance(String minDistanceMeters, String requesterName) {
        // The distance arrives already formatted as text and is passed through unchanged.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Min Distance Meters", minDistanceMeters);
        attributes.put("Requester Name", requesterName);
        service.tagEvent("Different Terminal Distance", attributes);
    }

    /** A request arrived while fine location permission was missing. */
    public void trackLocationPermissionMissing(String authenticatorId, String requesterName) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Authenticator Id", authenticatorId);
        attributes.put("Requester Name", requesterName);
        service.tagEvent("Location Permission Missing", attributes);
    }

    /** An answered request triggered the "trust this location?" automation prompt. */
    public void trackEinsteinAutomation() {
        service.tagEvent("Einstein Automation", new HashMap<>());
    }

    /** A request arrived for a pairing that is no longer stored. */
    public void trackMissingPairing(String pairingId, String requesterId, String requesterTerminalName, String requestId) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Pairing Id", pairingId);
        attributes.put("Requester Id", requesterId);
        attributes.put("Requester Terminal Name", requesterTerminalName);
        attributes.put("Request Id", requestId);
        service.tagEvent("Missing Pairing", attributes);
    }

    /** The notification permission button on the permission setup screen. */
    public void trackNotificationPermissionTapped() {
        service.tagEvent("Notification Permission Tapped", new HashMap<String, String>());
    }

    /** The location permission button on the permission setup screen. */
    public void trackLocationPermissionTapped() {
        service.tagEvent("Location Permission Tapped", new HashMap<String, String>());
    }

    /** The accounts were restored from backup on another device, so this one clears its accounts. */
    public void trackBackupRestored() {
        // Like trackPhoneNumberVerified, uses the one-argument tagEvent, so no attribute map is
        // sent; the event name differs from the method name.
        service.tagEvent("Accounts Cleared on Old Device");
    }

    /** The phone number was verified on another device, so this one clears its backup settings. */
    public void trackPhoneNumberVerified() {
        service.tagEvent("B&R Settings Cleared on Old Device");
    }

    /** A remote request arrived more than 60 seconds after it was created; source is "push" or "polling". */
    public void trackExpiredRequest(int messageType, String requestId, String createdSecondsSinceEpoch, String source) {
        Map<String, String> attributes = new HashMap<>();
        // The int type is sent as text, so 3 becomes "3"; the creation time is already text and is
        // passed through.
        attributes.put("Message Type", String.valueOf(messageType));
        attributes.put("Request Id", requestId);
        attributes.put("Created Seconds Since Epoch", createdSecondsSinceEpoch);
        attributes.put("Source", source);
        service.tagEvent("Expired Request", attributes);
    }

    /** The first-run setup registered this authenticator with the server. */
    public void recordRegistrationSuccess() {
        Map<String, String> attributes = new HashMap<>();
        // Success and failure share the event name "Registration" and are told apart by the
        // Successful attribute; only failures carry an error description.
        attributes.put("Successful", "True");
        service.tagEvent("Registration", attributes);
    }

    /** The first-run setup could not register this authenticator, after its retry. */
    public void recordRegistrationError(String errorDescription) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Successful", "False");
        attributes.put("Error description", errorDescription);
        service.tagEvent("Registration", attributes);
    }

    /** The answer on the pairing screen: approved (true) or denied. */
    public void trackPairingResponse(boolean approved) {
        Map<String, String> attributes = new HashMap<>();
        // Sent as Approved or Denied, unlike trackAutomationResponse's Yes/No.
        attributes.put("Response", approved ? "Approved" : "Denied");
        service.tagEvent("Pairing Response", attributes);
    }
}
