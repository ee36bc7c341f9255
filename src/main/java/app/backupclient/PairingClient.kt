/*
 * Wraps the remote API calls an authenticator app needs for pairing, request authorization,
 * verification and backup. Each method turns its arguments into a string parameter map and hands
 * it to an ApiRepository. Static setup in the companion (base URI, static key and secret, optional
 * repository override) has to be done before any instance is built, because the constructor reads
 * it once. Each instance then loads its consumer credentials and bundle id from the preferences
 * provider and reuses them on later calls. Results come back through the nested callback types,
 * which turn repository outcomes into success, failure or per-item delivery.
 */
package app.backupclient

import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import oauth.signpost.OAuthConsumer as Credentials
import oauth.signpost.basic.DefaultOAuthConsumer as BasicCredentials
import com.talvatix.android.sdk.data.dto.PhoneVerificationDto
import app.authentication.entity.AutomatedLocation2 as AutomatedLocation
import com.talvatix.android.sdk.interfaces.data.PairingRequest as PairingInfo
import di.ServiceLocator
import com.google.gson.JsonObject as JsonBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.bouncycastle.util.io.pem.PemObject
import org.bouncycastle.util.io.pem.PemWriter
import talvatix.api.ApiRegistry
import talvatix.api.ApiRepository
import api.ApiClient
import app.util.DateUtils2
import app.util.JsonBundleConverter
import app.util.LocationPermissions
import app.util.Logger
import app.util.ServerClock
import java.io.IOException
import java.io.StringWriter
import java.net.URI
import java.net.URL
import java.security.PublicKey
import java.util.HashMap
import java.util.UUID

class PairingClient(private val context: Context) {
    companion object {
        private val TAG = PairingClient::class.java.name
        /**
         * Shared by every instance and read once in init, so it has to be set through
         * setBaseUriFromString before the first PairingClient is constructed.
         */
        private var baseUri: URI? = null
        /**
         * Used only by createStaticCredentials, which only registerAuthenticatorApp calls; other
         * calls that take credentials use the consumer key and secret from preferences.
         */
        private var apiKey: String = ""
        private var apiSecret: String = ""

        // used instead of the default repository when set
        private var apiRepositoryOverride: ApiRepository? = null
        fun setBaseUriFromString(uriString: String) {
            // URI.create throws IllegalArgumentException on a malformed string, and the previous
            // value then stays in place.
            baseUri = URI.create(uriString)
        }
        fun setCredentials(key: String, secret: String) {
            apiKey = key
            apiSecret = secret
        }

        /**
         * Returns the integer value of a numeric string, otherwise the position of its first
         * character counted from 'a'. For example "42" gives 42 and "iwanttogotothere" gives 'i' -
         * 'a' + 1 = 9. An empty string makes version[0] throw, and characters outside lowercase a
         * to z give values outside 1 to 26.
         */
        fun parseVersionCode(version: String): Int {
            // Try to parse the string as an integer. If it fails, the first letter is mapped to its position in the alphabet ('a' -> 1)
            return try {
                Integer.parseInt(version)
            } catch (e: NumberFormatException) {
                val releaseNameAsInt = version[0].code
                releaseNameAsInt - 'a'.code + 1
            }
        }
    }

    /**
     * Summarizes location access for the automation debug report built in sendAuthorizationResult.
     */
    enum class LocationPermission {
        ALWAYS,
        WHILE_RUNNING,
        NEVER
    }

    /**
     * Consumer credentials from preferences, passed to every updateAuthenticator call.
     */
    private val credentials: Credentials
    /**
     * Null when preferences hold no authenticator id; the updateAuthenticator-based methods then
     * do nothing.
     */
    private val bundleId: String?
    private var apiRepository: ApiRepository

    /**
     * The base URL is set before the shared client is initialized, and credentials and bundle id
     * are then read from the same preferences provider.
     */
    init {
        ApiRegistry.INSTANCE.setBaseUrl(requireBaseUri())
        // Builds the shared client once the consumer key and secret are stored.
        ApiRegistry.INSTANCE.initClient(context)
        this.credentials = createCredentials(context)
        this.bundleId = loadBundleId(context)

        // The override is read only here, so setting it after construction does not affect
        // existing instances.
        this.apiRepository = apiRepositoryOverride ?: ApiClient()
    }

    private fun toAuthorizationMap(location: AutomatedLocation): Map<String, String> {
        return toAuthorizationListMap(listOf(location))
    }

    /**
     * Each location becomes its own JSON object string, and the Kotlin list of those strings is
     * rendered with toString. Two locations give "[{...}, {...}]" under the single key
     * authorization_list, and an empty list yields "[]".
     */
    private fun toAuthorizationListMap(locations: List<AutomatedLocation>): Map<String, String> {
        val authorizationList = locations.map {
            val requestEntry = JSONObject()
            requestEntry.put("pairing_id", it.pairingId.toString())
            requestEntry.put("terminal_id", it.terminalId.toString())
            requestEntry.put("action_id", it.actionId.toString())
            requestEntry.put("authenticator_specified_id", it.requestId)
            requestEntry.put("grant", it.isResponse)
            return@map requestEntry.toString()
        }
        return mapOf("authorization_list" to authorizationList.toString())
    }

    private fun requireBaseUri(): URI {
        // Throws NullPointerException when setBaseUriFromString has not been called yet, which
        // aborts construction.
        return baseUri!!
    }

    private fun loadBundleId(context: Context): String? {
        val envManager = ServiceLocator.getPrefsProvider().get(context)
        return envManager.getAuthenticatorId()
    }

    private fun createCredentials(context: Context): Credentials {
        val environmentPreferences = ServiceLocator.getPrefsProvider().get(context)
        var key = environmentPreferences.getConsumerKey()
        var secret = environmentPreferences.getConsumerSecret()

        // When either value is missing, both are replaced by placeholder strings, so a credentials
        // object exists even before the authenticator has stored real ones.
        if(key == null || secret == null)
        {
            key = "INVALID_KEY"
            secret = "INVALID_SECRET"
        }

        return BasicCredentials(key, secret)
    }

    /**
     * Built fresh on each call, so it reflects whatever setCredentials last stored.
     */
    private fun createStaticCredentials(): Credentials {
        return BasicCredentials(apiKey, apiSecret)
    }

    fun sendPhoneNumberVerification(mobileNumber: String, receiver: StringResultCallback) {
        val params = mapOf("phone_number" to mobileNumber)

        apiRepository.initiatePhoneVerification(this.bundleId, params, receiver)
    }

    fun isRegistered(context: Context): Boolean {
        // Only the presence of the stored value matters; its content is not checked.
        return ServiceLocator.getPrefsProvider().get(context).getString("TALVATIX_API_RSA_KEY_SUCCESSFULLY_REGISTERED_B64") != null
    }

    fun submitLocation(location: AutomatedLocation) {
        val params = toAuthorizationMap(location)

        // The result of the call is ignored. Calling preauthorizeRequest here instead of
        // deauthorizeRequests is the only difference from submitAutomatedLocation.
        apiRepository.preauthorizeRequest(params) { }
    }

    fun submitLocations(automatedLocationList: List<AutomatedLocation>) {
        val params = toAuthorizationListMap(automatedLocationList)

        apiRepository.preauthorizeRequest(params) { }
    }

    fun verifyPasscode(passcode: String, resultReceiver: BundleResultCallback) {
        val params = mapOf("passcode" to passcode)

        apiRepository.verifyCode(this.bundleId, params, resultReceiver)
    }

    fun getBundleStatus(bundleSecret: String?, resultReceiver: ResultCallback) {
        // A null secret is sent as an empty string rather than leaving the key out.
        val params = mapOf("bundle_secret" to (bundleSecret ?: ""))

        apiRepository.fetchStandardAccounts(this.bundleId, params, resultReceiver)
    }

    /**
     * All values are sent as strings: connectionCount is converted with toString, and
     * bundle_version is fixed at 1.
     */
    fun restoreBackup(backupBlob: String, bundleSecret: String, passcode: String, connectionCount: Long, passcodeType: String, resultReceiver: ResultCallback) {
        val params = mapOf(
            "backup_blob" to backupBlob,
            "bundle_secret" to bundleSecret,
            "passcode" to passcode,
            "connection_count" to connectionCount.toString(),
            "bundle_version" to "1",
            "passcode_type" to passcodeType)

        apiRepository.sendAuthenticatorBackup(this.bundleId, params, resultReceiver)
    }

    fun registerFcmDevice(fcmDeviceRegistrationId: String, talvatixPushProfile: String, callback: ErrorOnlyCallback?) {
        val params = mapOf(
            "gcm_device_registration_id" to fcmDeviceRegistrationId,
            "push_profile" to talvatixPushProfile)

        // With a null bundle id nothing is sent and the callback is never invoked.
        this.bundleId?.let {
            apiRepository.updateAuthenticator(
                this.credentials,
                this.context,
                it,
                params,
                true,
                callback
            )
        }
    }

    @Throws(IOException::class)
    fun registerPublicKey(publicKey: PublicKey, callback: ErrorOnlyCallback?) {
        // The key's encoded bytes are wrapped in PEM under the label RSA PUBLIC KEY. The writer is
        // flushed before the StringWriter is read so the buffered PEM text is complete.
        val stringWriter = StringWriter()
        val pemWriter = PemWriter(stringWriter)
        pemWriter.writeObject(PemObject("RSA PUBLIC KEY", publicKey.encoded))
        pemWriter.flush()
        pemWriter.close()
        val params =
            mapOf("consumer_rsa_public_key_pem" to stringWriter.toString())
        this.bundleId?.let {
            // The boolean argument is false here, while registerFcmDevice and submitFields pass
            // true.
            apiRepository.updateAuthenticator(
                this.credentials,
                this.context,
                it,
                params,
                false,
                callback
            )
        }
    }

    /**
     * The caller's map is passed to updateAuthenticator as given, with no keys added.
     */
    fun submitFields(fields: HashMap<String, String>, callback: ErrorOnlyCallback?) {
        this.bundleId?.let {
            apiRepository.updateAuthenticator(
                this.credentials,
                this.context,
                it,
                fields,
                true,
                callback
            )
        }
    }

    fun verifyEmail(emailVerificationSecret : String,  receiver: ResultCallback) {
        val params = mapOf("verification_secret" to emailVerificationSecret)
        apiRepository.verifyEmailOwnership(this.bundleId, params, receiver)
    }

    fun verifyPhoneNumber(phoneNumberVerificationSecret: String, receiver: PhoneVerificationCallback) {
        val params = mapOf("phone_number_verification_secret" to phoneNumberVerificationSecret)

        apiRepository.verifyPhoneOwnership(this.bundleId, params, receiver)
    }

    fun acknowledgeRequest(requestId: UUID) {
        // The outcome of the acknowledgement is ignored.
        apiRepository.sendAuthenticationRequestAck(requestId) {
        }
    }

    fun sendAuthorizationResult(
        requestId: UUID,
        granted: Boolean,
        automated: Boolean,
        reasonCode: Int,
        totpHex40: String,
        shouldHaveBeenAutomated: Boolean,
        url: URL?,
        apiResultReceiver: VoidResultReceiver
    ) {
        val hasBackgroundLocation = LocationPermissions.hasBackgroundLocationPermission(context)
        // Fine location decides between NEVER and the other two values; background permission only
        // matters once fine location is granted. For example, fine granted without background
        // gives WHILE_RUNNING, and background alone without fine location still gives NEVER.
        val locationPermission = when {
            LocationPermissions.hasFineLocationPermission(context) -> {
                if (hasBackgroundLocation) {
                    LocationPermission.ALWAYS
                } else {
                    LocationPermission.WHILE_RUNNING
                }
            }
            else -> LocationPermission.NEVER
        }
        val isBackgroundRestricted = LocationPermissions.isBackgroundRestricted(context)
        val permissionManager = NotificationManagerCompat.from(context)
        val notificationsEnabled = permissionManager.areNotificationsEnabled()
        val debugInfoBuilder = JsonBuilder()
        debugInfoBuilder.addProperty("should_have_been_automated", shouldHaveBeenAutomated.toString())
        debugInfoBuilder.addProperty("location_permission", locationPermission.toString())
        debugInfoBuilder.addProperty("notifications_enabled", notificationsEnabled.toString())
        // The key background_data carries the background-restriction flag.
        debugInfoBuilder.addProperty("background_data", isBackgroundRestricted.toString())

        // reason is always sent empty; the numeric reasonCode carries the reason instead.
        val params = mapOf("granted" to granted.toString(),
            "automated" to automated.toString(),
            "reason" to "",
            "reason_code" to reasonCode.toString(),
            "totp_hex40" to totpHex40,
            "secure_device_responded" to ServiceLocator.getKeyguardHelper().isDeviceKeyguardSecure(context).toString(),
            "automation_debug" to debugInfoBuilder.toString()
        )


        // The repository's boolean outcome is turned into onSuccess or onFailure on the receiver.
        apiRepository.authorizeRequest(
            requestId,
            params,
            url
        ) { success -> if (success) apiResultReceiver.onSuccess() else apiResultReceiver.onFailure() }
    }

    fun denyRequest(requestId: UUID, reasonCode: Int, url: URL?) {
        // A denial is sent as not granted and not automated, with an empty TOTP value and
        // shouldHaveBeenAutomated false; the outcome is only logged.
        sendAuthorizationResult(requestId, false, false, reasonCode, "", false, url, object: VoidResultReceiver() {
            override fun onSuccess() {
                Logger.info(TAG, "Success in authorizePairing")
            }

            override fun onFailure() {
                Logger.warn(TAG, "Error in authorizePairing")
            }
        })

    }

    fun denyRequestWithReceiver(
        requestId: UUID,
        reasonCode: Int,
        url: URL?,
        apiResultReceiver: VoidResultReceiver
    ) {
        sendAuthorizationResult(requestId, false, false, reasonCode, "", false, url, apiResultReceiver)
    }


    fun authorizeRequest(requestId: UUID, granted: Boolean, automated: Boolean) {
        // Goes through authorizePairing rather than sendAuthorizationResult, so no permission or
        // keyguard data is collected; the outcome is only logged.
        authorizeRequestWithReceiver(requestId, granted, automated, object: VoidResultReceiver() {
            override fun onSuccess() {
                Logger.info(TAG, "Success in authorizePairing")
            }

            override fun onFailure() {
                Logger.warn(TAG, "Error in authorizePairing")
            }
        })
    }

    fun authorizeRequestWithReceiver(requestId: UUID, granted: Boolean, automated: Boolean, resultReceiver: VoidResultReceiver) {
        apiRepository.authorizePairing(requestId, granted, automated) {
            success: Boolean ->
            if (success) resultReceiver.onSuccess() else resultReceiver.onFailure()
        }
    }

    fun fetchPendingDtos(bundleSecret: String?, dtoReceiver: ResultCallback) {
        val params = mapOf("bundle_secret" to (bundleSecret ?: ""))
        // Uses the same empty-string fallback for a missing secret as getBundleStatus, but calls
        // claimBackup.
        apiRepository.claimBackup(this.bundleId, params, dtoReceiver)
    }

    fun deactivatePairing(pairingId: UUID, resultReceiver: VoidResultReceiver) {
        // Deactivation is sent as the string "true" through a generic pairing update.
        val params = mapOf("deactivated" to "true")
        apiRepository.updatePairing(pairingId, params) { success: Boolean ->
            if (success) resultReceiver.onSuccess() else resultReceiver.onFailure()
        }
    }

    fun submitAutomatedLocation(location: AutomatedLocation) {
        val params = this.toAuthorizationMap(location)

        apiRepository.deauthorizeRequests(params) { }
    }

    fun submitAutomatedLocations(automatedLocationList: List<AutomatedLocation>) {
        val params = this.toAuthorizationListMap(automatedLocationList)

        apiRepository.deauthorizeRequests(params) { }
    }

    abstract class PairingRequestCallback {
        abstract fun onResult(pairingUuid: UUID, pairingPhrase: String, pairingSecret: String)

        abstract fun onException(e: Exception)
    }
    /**
     * Authenticates with the static key and secret from setCredentials rather than the preference
     * credentials. callback must be non-null, or the !! throws before any request is sent.
     */
    fun registerAuthenticatorApp(callback: PairingClient.PairingRequestCallback?) {
        val params = mapOf(
            "name" to "Demo Verifier for Android",
            "can_handle" to parseVersionCode("iwanttogotothere").toString())

        apiRepository.registerAuthenticator(this.createStaticCredentials(), this.context, params, callback!!)
    }

    fun getPairingStatus(pairingId: UUID, callback: (JsonBuilder?) -> Unit) {
        apiRepository.fetchPairing(pairingId
        ) { pairingStatus -> callback(pairingStatus)
        }
    }

    fun fetchPendingIntents(resultReceiver: PendingIntentCallback) {
        // For a JSON array response, every element is converted to a Bundle and delivered in
        // order. An empty array delivers a single null bundle, and null data or unparseable JSON
        // goes to onError. onComplete is called after each of these paths, so bundles already
        // delivered before a parse error still stand.
        apiRepository.fetchPendingIntents { responseData ->
            if (responseData != null) {
                try {
                    val pairingJsonArray = JSONArray(
                        responseData.toString()
                    )
                    for (i in 0 until pairingJsonArray.length()) {
                        val pairingJsonObject = pairingJsonArray.getJSONObject(i)
                        val bundle = JsonBundleConverter.INSTANCE.toBundle(pairingJsonObject)
                        resultReceiver.onBundle(bundle)
                    }
                    // No pending intents were received
                    if (pairingJsonArray.length() == 0) {
                        resultReceiver.onBundle(null)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    resultReceiver.onError(e)
                }
            } else {
                resultReceiver.onError(NullPointerException("Null data received from backend while getting pending intents"))
            }

            resultReceiver.onComplete()
        }
    }

    fun sendEmailVerification(email: String, receiver: ResultCallback) {
        val params = mapOf("email_address" to email)

        apiRepository.initiateEmailVerification(this.bundleId, params, receiver)
    }

    abstract class PhoneVerificationCallback{
        abstract fun onSuccess(dto: PhoneVerificationDto)
        abstract fun onError(error: String);
    }

    /**
     * Handed to the repository by the updateAuthenticator-based methods, and the repository
     * decides when onDone or onException fire.
     */
    abstract class ErrorOnlyCallback {
        abstract fun onException(e: Exception)
        abstract fun onDone();
    }

    abstract class BundleResultCallback {
        abstract fun onSuccess(responseData: Bundle?)

        abstract fun onError(responseCode: Int?, message: String?, errorCode: Int?)
    }

    abstract class StringResultCallback {
        abstract fun onSuccess(responseData: String)

        abstract fun onError(responseCode: Int, message: String)
    }


    /**
     * Adapts the generic ResultCallback to a no-argument success and failure pair. Any error,
     * whatever its code, becomes onFailure, and a success result is cast to Void?, so only a null
     * result is expected.
     */
    abstract class VoidResultReceiver : ResultCallback() {
        abstract fun onSuccess()
        abstract fun onFailure()

        override fun onSuccess(result: Any?) {
            onSuccessVoid(result as Void?)
        }

        /**
         * A subclass that overrides this replaces the default forwarding to onSuccess.
         */
        open fun onSuccessVoid(v: Void?) {
            onSuccess()
        }

        override fun onError(responseCode: Int?, reasonCode: String) {
            onFailure()
        }
    }

    abstract class ResultCallback {
        abstract fun onSuccess(result: Any?)

        abstract fun onError(responseCode: Int?, message: String)
    }
    interface PendingIntentCallback {
        fun onBundle(pendingIntentBundle: Bundle?)
        fun onError(e: Exception)
        fun onComplete()
    }


    fun createPairingRequest(resultReceiver: PairingCreateCallback) {
        // A null dto counts as failure, and the repository's exception is wrapped in a new
        // Exception; otherwise the pairing is stored with its creation date.
        apiRepository.createPairingRequest { dto, exception ->
            if (dto != null) {
                // The created timestamp is used when present and parseable. A missing field, or a
                // null result from parseDate, falls back to the server clock.
                val date = (if (dto!!.created != null) (DateUtils2.parseDate(
                    (dto!!.created)!!
                )) else null) ?: ServerClock.getServerDate()

                // insert in the background
                Thread {
                    // The store insert runs on a newly started thread, so onSuccess is called from
                    // that thread rather than from the repository callback.
                    val pairingInfo = ServiceLocator.getPairingStoreProvider()
                        .get(context).insertPairing(
                            dto!!.id, dto!!.pairing_phrase, dto!!.secret, date
                        )
                    resultReceiver.onSuccess(pairingInfo)
                }.start()
            } else {
                resultReceiver.onFailure(
                    "Failed to create Pairing Request",
                    Exception(exception)
                )
            }
        }
    }

    /**
     * Receives the stored pairing record, or a reason and wrapped exception when creation failed.
     */
    interface PairingCreateCallback {
        fun onSuccess(pairingInfo: PairingInfo)
        fun onFailure(reason: String, e: Exception)
    }
}
