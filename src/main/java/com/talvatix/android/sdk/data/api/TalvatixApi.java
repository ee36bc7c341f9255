package com.talvatix.android.sdk.data.api;

import android.content.Context;
import android.os.Bundle;

import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.intents.api.ApiIntent;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.PairingRequest;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import app.util.DateUtils2;
import com.talvatix.android.sdk.util.GlobalClock;
import app.util.Logger;

import java.io.IOException;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.OAuthConsumer;

import org.json.JSONObject;

public class TalvatixApi {

    private static final String LOG_TAG = TalvatixApi.class.getName();

    private static final String DEFAULT_URI_SCHEME = "https";
    private static final String DEFAULT_URI_HOST = "login.salesforce.com";
    private static final int DEFAULT_URI_PORT = -1;
    private static final String DEFAULT_URI_BASE_PATH = "/services/verify/";


    // Overridable API base URL; getApiBaseUrl() falls back to the default when it is unset.
    private static URI releaseApiBaseUrl;

    // Empty unless set through setSdkRegistrationCredentials
    private static String sdkRegistrationKey = "";
    private static String sdkRegistrationSecret = "";

    public static void setSdkRegistrationCredentials(String sdkKey, String sdkSecret) {
        sdkRegistrationKey = sdkKey;
        sdkRegistrationSecret = sdkSecret;
    }

    /**
     * Converts the feature support level to an Integer: numeric strings are parsed,
     * otherwise the first character is mapped to its position after 'a' ('a' -> 1).
     * @param featureVal the client's feature support level
     * @return the feature support level as an Integer
     */
    public static Integer thirtyRock(String featureVal) {
        try {
            return Integer.parseInt(featureVal);
        } catch (NumberFormatException e) {
            // For example "c" gives 'c' + 1 - 'a' = 3. An empty string throws
            // StringIndexOutOfBoundsException, and a null value throws as well because
            // parseInt(null) raises NumberFormatException.
            return (featureVal.charAt(0)) + 1 - 'a';
        }
    }


    private static final String API_PATH_AUTHENTICATOR_REGISTER =
            "v1/authenticators/register";

    private static final String API_PATH_AUTHENTICATOR_STATUS =
            "v1/authenticators/%s";

    private static final String API_PATH_RETRIEVE_STANDARD_ACCOUNTS =
            "v1/authenticators/%s/backup/standard_accounts";

    private static final String API_PATH_RETRIEVE_CODE_ONLY_ACCOUNTS =
            "v1/authenticators/%s/backup/code_only_accounts";

    private static final String API_PATH_SEND_BACKUP =
            "v1/authenticators/%s/backup";

    private static final String API_PATH_CLAIM_BACKUP =
            "v1/authenticators/%s/backup/claim";

    private static final String API_PATH_INITIATE_PAIRING =
            "v1/pairings/initiate";

    private static final String API_PATH_PAIRING_STATUS =
            "v1/pairings/%s";

    private static final String API_PATH_AUTHORIZE_PAIRING =
            "v1/pairings/%s/authorize";

    private static final String API_PATH_PENDING_INTENTS =
            "v1/authenticator_intents/pending";

    private static final String API_PATH_ACK_INTENT =
            "v1/authenticator_intents/%s/ack";

    private static final String API_PATH_AUTHENTICATE =
            "v1/authentication_requests/%s/authorize";

    private static final String API_PATH_DEAUTHORIZE =
            "v1/authentication_requests/deauthorize";

    private static final String API_PATH_CLAIM_PAIRING =
            "v1/pairings/claim";

    private static final String API_PATH_PREAUTHORIZE =
            "v1/authentication_requests/preauthorize";

    private static final String API_PATH_VERIFY_PHONE_NUMBER_OWNERSHIP =
            "v1/authenticators/%s/phone_number/verify_ownership";

    private static final String API_PATH_INITIATE_PHONE_NUMBER_VERIFICATION =
            "v1/authenticators/%s/phone_number/initiate_verification";

    private static final int API_BACKUP_VERSION = 1;

    private Context context;
    private URI baseUri;
    private OAuthConsumer consumer;
    private String authenticatorId;


    /**
     * Constructs a TalvatixApi object that is used to send all SDK-related calls
     * to the Talvatix servers.  Calls are fired through ApiIntent, and results are
     * delivered to the supplied ApiResultReceiver.
     * @param context
     */
    public TalvatixApi(Context context) {
        this.context = context;
        // The base URL, consumer and authenticator ID are captured once at construction, so later
        // changes to prefs or the URL need a new instance.
        baseUri = getApiBaseUrl();
        consumer = getMasterAuthenticatorConsumer(this.context);
        authenticatorId = getMasterAuthenticatorId(this.context);
    }


    /**
     * Set a different default API base URL.
     *
     * @param apiUrl the new API base URL to use.
     */
    public static void setDefaultApiBaseUrl(String apiUrl) {
        // Affects only TalvatixApi instances created afterwards. A malformed string throws
        // IllegalArgumentException.
        releaseApiBaseUrl = URI.create(apiUrl);
    }

    private URI getApiBaseUrl() {
        if (releaseApiBaseUrl != null) {
            return releaseApiBaseUrl;
        } else {
            try {
                return new URI(DEFAULT_URI_SCHEME,
                        null,
                        DEFAULT_URI_HOST,
                        DEFAULT_URI_PORT,
                        DEFAULT_URI_BASE_PATH,
                        null,
                        null);
            } catch (URISyntaxException e) {
                Logger.errorWithCause(LOG_TAG, "Error parsing default URI", e);
                // This is null only if the constant parts fail to form a URI.
                return null;
            }
        }
    }

    private OAuthConsumer getMasterAuthenticatorConsumer(Context context) {
        TalvatixPrefs prefs = TalvatixSDK.getPrefsFactory().get(context);
        String authenticatorKey = prefs.getTalvatixApiKey();
        String authenticatorSecret = prefs.getTalvatixApiSecret();

        // Null when the authenticator is not yet registered. Calls signed with this consumer then
        // pass null to ApiIntent, and isRegistered reports false.
        if ((authenticatorKey == null) || (authenticatorSecret == null)) {
            return null;
        }

        return new DefaultOAuthConsumer(authenticatorKey, authenticatorSecret);
    }

    /**
     * Only registration uses these SDK credentials. All other calls are signed with the
     * authenticator's own key and secret.
     */
    private OAuthConsumer getSdkRegistrationConsumer() {
        return new DefaultOAuthConsumer(sdkRegistrationKey, sdkRegistrationSecret);
    }

    private String getMasterAuthenticatorId(Context context) {
        return TalvatixSDK.getPrefsFactory().get(context).getAuthenticatorId();
    }

    /**
     * Is this SDK user currently registered with the Talvatix service?
     * @return
     */
    public boolean isRegistered() {
        // If we have an API key and secret, then we are registered with the API
        if (consumer != null) {
            return true;
        }
        return false;
    }


    public static abstract class GetNewAuthenticatorIdResultReceiver extends ApiResultReceiver {
        @Override
        protected void onSuccess(Bundle resultData) {
            // Throws if "id" is not a UUID or if the "consumer" bundle is missing.
            // ApiResultReceiver catches and logs the exception.
            onSuccess(UUID.fromString(resultData.getString("id")),
                    resultData.getBundle("consumer").getString("key"),
                    resultData.getBundle("consumer").getString("secret"));
        }

        protected abstract void onSuccess(UUID authenticatorId, String authenticatorKey, String authenticatorSecret);

    }


    /**
     * Registers a new authenticator with the service.  The receiver gets the new authenticator ID
     * together with its key and secret.
     */
    public void getNewAuthenticatorId(final GetNewAuthenticatorIdResultReceiver whoWantsToKnow) {
        HashMap<String,String> params = new HashMap<>(2);
        params.put("name", "Talvatix Mobile Android");
        // Sends the feature level as a decimal integer string, using thirtyRock for the
        // conversion.
        params.put("can_handle", thirtyRock(TalvatixSDK.getServicesProvider().getFeatureSupportLevel()).toString());
        ApiIntent.fire(context, API_PATH_AUTHENTICATOR_REGISTER, "post", params,
                baseUri, getSdkRegistrationConsumer(), whoWantsToKnow);
    }


    /**
     * Sends the RSA public key of this authenticator, PEM-encoded, to the service.
     *
     * @param publicKey the public key to register
     * @throws IOException if the PublicKey cannot be PEM-wrapped
     */
    public void setPublicKey(PublicKey publicKey, final ApiResultReceiver whoWantsToKnow) throws IOException {

        StringWriter buf = new StringWriter();
        PemWriter pemWriter = new PemWriter(buf);
        // The PEM body is publicKey.getEncoded(), written under the "RSA PUBLIC KEY" label.
        pemWriter.writeObject(new PemObject("RSA PUBLIC KEY", publicKey.getEncoded()));
        pemWriter.flush();
        pemWriter.close();

        HashMap<String,String> params = new HashMap<>(1);
        params.put("consumer_rsa_public_key_pem", buf.toString());

        updateAuthenticator(params, whoWantsToKnow);
    }

    /**
     * Update the push notification credentials of this authenticator.
     *
     * @param deviceRegistrationId The push registration ID for the phone, to be used
     *                             when sending push notifications.
     */
    public void setFcmPushCredentials(String deviceRegistrationId, String pushProfileName, ApiResultReceiver whoWantsToKnow) {

        HashMap<String,String> params = new HashMap<>(2);
        params.put("gcm_device_registration_id", deviceRegistrationId);
        params.put("push_profile", pushProfileName);

        updateAuthenticator(params, whoWantsToKnow);
    }

    /**
     * Updates the authenticator's account with the Talvatix service.
     * @param authenticatorParameters a String:String mapping of authenticator parameters
     * @param whoWantsToKnow an ApiResultReceiver to listen for the results of this call
     */
    public void updateAuthenticator(HashMap<String, String> authenticatorParameters, ApiResultReceiver whoWantsToKnow) {
        // If the authenticator ID is null, String.format puts "null" into the path.
        String urlRequestString = String.format(API_PATH_AUTHENTICATOR_STATUS, authenticatorId);
        ApiIntent.fire(context, urlRequestString, "post", authenticatorParameters, baseUri, consumer, whoWantsToKnow);
    }

    public static abstract class ImageResultReceiver extends ApiResultReceiver {

        @Override
        protected void onSuccess(Bundle resultData) {
            onSuccess(resultData.getString("image_url"));
        }

        /**
         * Invoked upon the successful completion of an API call to get an image
         * @param imageUrl The URL of the image that was retrieved
         */

        protected abstract void onSuccess(String imageUrl);
    }



    /**
     * Sends a request to the Talvatix API to download a specified image.
     * @param requestUrl URL to send the request to
     * @param whoWantsToKnow Who you would like to be notified when the Image is retrieved
     */

    public void getImage(final String requestUrl, final ImageResultReceiver whoWantsToKnow) {
        ApiIntent.fire(context, requestUrl, "get", null, baseUri, consumer, whoWantsToKnow);
    }



    /**
     * Sends a backup of the SDK's account state to Talvatix.
     * @param encryptedBundle The encrypted bundle payload
     * @param bundleSecret The secret identifying the bundle
     * @param passcode the backup passcode
     * @param connectionCount the number of connections in the backup
     * @param passcodeType the type of the passcode
     * @param whoWantsToKnow an ApiResultReceiver to listen for the results of this call
     */
    @SuppressWarnings("JavaDoc")
    public void sendBackup(String encryptedBundle,
                           String bundleSecret,
                           String passcode,
                           long connectionCount,
                           String passcodeType,
                           ApiResultReceiver whoWantsToKnow) {
        String uriString = String.format(API_PATH_SEND_BACKUP, this.authenticatorId);
        HashMap<String,String> params = new HashMap<>(6);
        params.put("backup_blob", encryptedBundle);
        params.put("bundle_secret", bundleSecret);
        params.put("passcode", passcode);
        // Sent as strings because every parameter value is a String.
        params.put("connection_count", String.valueOf(connectionCount));
        params.put("bundle_version", Integer.toString(API_BACKUP_VERSION));
        params.put("passcode_type", passcodeType);
        ApiIntent.fire(this.context, uriString, "post", params, this.baseUri, this.consumer, whoWantsToKnow);
    }

    /**
     * Retrieves the standard backed up accounts from the Talvatix server.
     *
     * @param bundleSecret A secret identifying a particular backup bundle
     * @param whoWantsToKnow an ApiResultReceiver to listen for the results of this call
     */

    public void retrieveStandardAccounts(String bundleSecret, ApiResultReceiver whoWantsToKnow) {
        String uriString = String.format(API_PATH_RETRIEVE_STANDARD_ACCOUNTS, this.authenticatorId);
        HashMap<String,String> params =  new HashMap<>(1);
        params.put("bundle_secret", bundleSecret);
        ApiIntent.fire(this.context, uriString, "post", params, this.baseUri, this.consumer, whoWantsToKnow);
    }


    /**
     * Retrieves the code-only backed up accounts from the Talvatix server.
     *
     * @param passcode The backup passcode
     * @param whoWantsToKnow an ApiResultReceiver to listen for the results of this call
     */

    public void retrieveCodeOnlyAccounts(String passcode, ApiResultReceiver whoWantsToKnow) {
        String uriString = String.format(API_PATH_RETRIEVE_CODE_ONLY_ACCOUNTS, this.authenticatorId);
        HashMap<String,String> params =  new HashMap<>(1);
        params.put("passcode", passcode);
        ApiIntent.fire(this.context, uriString, "post", params, this.baseUri, this.consumer, whoWantsToKnow);
    }



    /**
     * Claims a backup bundle stored with Talvatix.
     * @param bundleSecret A secret identifying a particular backup bundle
     * @param whoWantsToKnow An ApiResultReceiver to listen for the results of the call
     */

    public void claimBackup(String bundleSecret, ApiResultReceiver whoWantsToKnow) {
        String uriRequestString = String.format(API_PATH_CLAIM_BACKUP, this.authenticatorId);
        HashMap<String,String> params =  new HashMap<>(1);
        params.put("bundle_secret", bundleSecret);
        ApiIntent.fire(this.context, uriRequestString, "post", params, this.baseUri, this.consumer, whoWantsToKnow);
    }

    /**
     * This class is non-static because it needs the outer instance's context to create the stored
     * PairingRequest.
     */
    public abstract class InitiatePairingResultReceiver extends ApiResultReceiver {

        @Override
        protected void onSuccess(Bundle resultData) {
            UUID pairingId = UUID.fromString(resultData.getString("id"));
            String pairingPhrase = resultData.getString("pairing_phrase");
            String pairingUserId = resultData.getString("secret");
            Date requestCreationTimestamp = DateUtils2.parseDate(resultData.getString("created"));
            // Falls back to the local clock when "created" is missing or cannot be parsed.
            Date dateToUse = (requestCreationTimestamp == null) ? GlobalClock.getDate() : requestCreationTimestamp;

            try {
                onSuccess(TalvatixSDK.getDbManagerFactory().get(TalvatixApi.this.context)
                            .createPairingRequest(pairingId, pairingPhrase, pairingUserId, dateToUse)
                );
            } catch (TalvatixSDKException e) {
                // A failure to store the request is reported through onError, even though the API
                // call itself succeeded.
                onError("Failed to create Pairing Request", e);
            }
        }

        /**
         * Invoked upon the successful completion of an API call to initiate a pairing
         */
        protected abstract void onSuccess(PairingRequest pairingRequest);
    }

    /**
     * Requests a new pairing from the server.  The receiver gets the stored PairingRequest.
     */
    public void initiatePairing(final InitiatePairingResultReceiver whoWantsToKnow) {
        ApiIntent.fire(context, API_PATH_INITIATE_PAIRING, "post", null, baseUri, consumer, whoWantsToKnow);
    }

    public static abstract class DeactivatePairingResultReceiver extends ApiResultReceiver {

        @Override
        protected void onSuccess(Bundle resultData) {
            // Accepts either a Boolean or a string value; "true" and "True" both match. If
            // "deactivated" is absent, this throws NullPointerException, which the base class
            // logs.
            Boolean isDeactivated = (resultData.get("deactivated").toString().contains("rue"));
            onSuccess(isDeactivated);
        }

        protected abstract void onSuccess(Boolean isDeactivated);
    }


    /**
     * Sends an API request to deactivate a pairing.
     * @param pairingId The ID of the pairing to deactivate
     */
    public void deactivatePairing(UUID pairingId, DeactivatePairingResultReceiver whoWantsToKnow) {
        String requestPath = String.format(API_PATH_PAIRING_STATUS, pairingId);
        HashMap<String, String> params =  new HashMap<>(1);
        params.put("deactivated", "true");
        ApiIntent.fire(this.context, requestPath, "post", params,
                this.baseUri, this.consumer, whoWantsToKnow);
    }

    public void getPairingStatus(UUID pairingId, ApiResultReceiver arr) {
        String pairingPath = String.format(API_PATH_PAIRING_STATUS, pairingId);
        ApiIntent.fire(this.context, pairingPath, "get", null, this.baseUri, this.consumer, arr);
    }

    public void claimPairing(String claimToken, ApiResultReceiver whoWantsToKnow) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("claim_token", claimToken);
        ApiIntent.fire(this.context, API_PATH_CLAIM_PAIRING, "post", params, this.baseUri, this.consumer, whoWantsToKnow);
    }

    public void authorizePairing(UUID pairingId, boolean confirmed, ApiResultReceiver whoWantsToKnow) {
        String pairingPath = String.format(API_PATH_AUTHORIZE_PAIRING, pairingId);
        HashMap<String, String> params = new HashMap<>(2);
        params.put("granted", (confirmed ? "true" : "false"));
        final boolean deviceKeyguardSecure = TalvatixSDK.getUserChallenge().isDeviceKeyguardSecure(this.context);
        params.put("secure_device_responded", (deviceKeyguardSecure ? "true" : "false"));

        ApiIntent.fire(this.context, pairingPath, "post", params, this.baseUri, this.consumer, whoWantsToKnow);
    }

    public void getPendingIntents(ApiResultReceiver whoWantsToKnow) {
        ApiIntent.fire(this.context, API_PATH_PENDING_INTENTS, "get", null, this.baseUri, this.consumer, whoWantsToKnow);
    }


    /**
     * Acknowledges to the Talvatix service that the remote intent with the given ID
     * has been received.
     *
     * @param intentId The ID of the intent that has been received.
     */
    public void ackRemoteIntent(UUID intentId) {
        String requestString = String.format(API_PATH_ACK_INTENT, intentId);
        // Fire-and-forget: with no receiver, the result is not observed.
        ApiIntent.fire(this.context, requestString, "post", null,
                this.baseUri, this.consumer, null);
    }


    private void authenticate(UUID requestId, boolean granted, boolean automated,
                              int reasonCode, String totpHex40, ApiResultReceiver whoWantsToKnow) {
        String authRequestUriString = String.format(API_PATH_AUTHENTICATE, requestId);
        HashMap<String,String> params = new HashMap<>(6);
        params.put("granted", (granted ? "true" : "false"));
        params.put("automated", (automated ? "true" : "false"));
        // The free-text reason is always sent empty
        params.put("reason", "");
        params.put("reason_code", String.valueOf(reasonCode));

        params.put("totp_hex40", totpHex40);

        final boolean isDeviceKeyguardSecure = TalvatixSDK.getUserChallenge().isDeviceKeyguardSecure(this.context);
        // Reports whether the device has a secure lock screen at the moment of responding.
        params.put("secure_device_responded", (isDeviceKeyguardSecure ? "true" : "false"));

        ApiIntent.fire(this.context, authRequestUriString, "post", params, this.baseUri, this.consumer, whoWantsToKnow);
    }


    /**
     * Grants or denies an authentication request based on input from the user.
     *
     * @param requestId The ID of the request to be authorized/denied
     * @param granted Whether or not the user should be granted access
     * @param reasonCode A numeric reason code
     * @param totpHex40 A TOTP code for the request
     * @param whoWantsToKnow The result receiver that will be notified when this call completes
     */
    public void authenticateWithUserResponse(UUID requestId, boolean granted, int reasonCode,
                                   String totpHex40, ApiResultReceiver whoWantsToKnow) {
        this.authenticate(requestId, granted, false, reasonCode, totpHex40, whoWantsToKnow);
    }


    /**
     * Grants or denies an authentication request automatically on behalf of the device.
     *
     * @param requestId The ID of the request
     * @param granted Whether or not access should be granted
     * @param reasonCode A numeric reason code
     * @param totpHex40 A TOTP code for the request
     * @param whoWantsToKnow The result receiver that will be notified when this call completes
     */
    public void authenticateAutomationByDevice(UUID requestId, boolean granted, int reasonCode,
                                               String totpHex40, ApiResultReceiver whoWantsToKnow) {
        this.authenticate(requestId, granted, true, reasonCode, totpHex40, whoWantsToKnow);
    }


    public void authenticateDenyByDevice(UUID requestId, int reasonCode, ApiResultReceiver whoWantsToKnow) {
        // A device denial sends an empty TOTP and is marked as not automated.
        this.authenticate(requestId, false, false, reasonCode, "", whoWantsToKnow);
    }

    private Map<String, Object> buildAutomatedLocationData(AutomatedLocation automatedLocation) {
        Map<String, Object> data = new HashMap<>(5);
        data.put("pairing_id", automatedLocation.getPairing().getId().toString());
        data.put("terminal_id", automatedLocation.getTerminalId().toString());
        data.put("action_id", automatedLocation.getActionId().toString());
        data.put("authenticator_specified_id", automatedLocation.getRequestId());
        // Stored as a Boolean, so the JSON carries true or false rather than a string.
        data.put("grant", automatedLocation.isApproved());
        return data;
    }

    private HashMap<String,String> createParametersMapForAutomatedLocation(AutomatedLocation automatedLocation) {
        Map<String, Object> data = buildAutomatedLocationData(automatedLocation);
        List<String> dataStrings = new ArrayList<>();
        // Builds a list holding one JSON object so that a single location uses the same format as
        // the batch call.
        dataStrings.add(new JSONObject(data).toString());
        HashMap<String,String> params = new HashMap<>(1);
        // List.toString() joins the entries as "[{...}, {...}]", which gives JSON-array text
        // because each entry is already a JSON object string. An empty list yields "[]".
        params.put("authorization_list", dataStrings.toString());
        return params;
    }

    private HashMap<String,String> createParametersMapForAutomatedLocationList(List<AutomatedLocation> automatedLocations) {
        List<String> dataStrings = new ArrayList<>();
        for (AutomatedLocation automatedLocation : automatedLocations) {
            Map<String, Object> data = buildAutomatedLocationData(automatedLocation);
            dataStrings.add(new JSONObject(data).toString());
        }
        HashMap<String,String> params = new HashMap<>(1);
        params.put("authorization_list", dataStrings.toString());
        return params;
    }

    /**
     * Sends a single automated location to the preauthorize endpoint.
     */
    public void preauthorizeAuthenticationRequest(AutomatedLocation automatedLocation) {
        HashMap<String,String> params = createParametersMapForAutomatedLocation(automatedLocation);
        ApiIntent.fire(context, API_PATH_PREAUTHORIZE, "post", params, baseUri, consumer, null);
    }

    /**
     * Batch version of preauthorizeAuthenticationRequest.
     */
    public void preauthorizeAuthenticationRequests(List<AutomatedLocation> automatedLocations) {
        HashMap<String,String> params = createParametersMapForAutomatedLocationList(automatedLocations);
        ApiIntent.fire(context, API_PATH_PREAUTHORIZE, "post", params, baseUri, consumer, null);
    }

    /**
     * Sends a single automated location to the deauthorize endpoint.
     */
    public void deauthorizeAuthenticationRequest(AutomatedLocation automatedLocation) {
        HashMap<String,String> params = createParametersMapForAutomatedLocation(automatedLocation);
        ApiIntent.fire(context, API_PATH_DEAUTHORIZE, "post", params, baseUri, consumer, null);
    }

    /**
     * Batch version of deauthorizeAuthenticationRequest.
     */
    public void deauthorizeAuthenticationRequests(List<AutomatedLocation> automatedLocations) {
        HashMap<String,String> params = createParametersMapForAutomatedLocationList(automatedLocations);
        ApiIntent.fire(context, API_PATH_DEAUTHORIZE, "post", params, baseUri, consumer, null);
    }


    /**
     * Verifies the phone number registered with Talvatix using the secret sent to the phone.
     * @param phoneNumberVerificationSecret The secret to be sent to talvatix
     * @param whoWantsToKnow A result receiver to be notified on the success of the call
     */
    public void verifyPhoneNumberOwnership(String phoneNumberVerificationSecret, ApiResultReceiver whoWantsToKnow) {
        String requestPath = String.format(API_PATH_VERIFY_PHONE_NUMBER_OWNERSHIP, this.authenticatorId);
        HashMap<String,String> params = new HashMap<>(1);
        params.put("phone_number_verification_secret", phoneNumberVerificationSecret);
        ApiIntent.fire(this.context, requestPath, "post", params, this.baseUri, this.consumer, whoWantsToKnow);
    }

    /**
     * Starts verification of the given phone number.
     * @param phoneNumber The phone number to be verified
     * @param whoWantsToKnow A result receiver to be notified on the success of the call
     */
    public void initiatePhoneNumberVerification(String phoneNumber, ApiResultReceiver whoWantsToKnow) {
        String requestPath = String.format(API_PATH_INITIATE_PHONE_NUMBER_VERIFICATION, this.authenticatorId);
        HashMap<String,String> params = new HashMap<>(1);
        params.put("phone_number", phoneNumber);
        ApiIntent.fire(this.context, requestPath, "post", params, this.baseUri, this.consumer, whoWantsToKnow);
    }

}
