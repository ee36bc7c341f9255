/*
 * Runs each incoming authentication request as an Android service. onStartCommand wraps the start
 * intent in an AuthenticationIntent and hands it to a background thread. That thread either
 * settles the request at once (already handled, cancelled, missing pairing, or automated by the
 * API) or registers a RequestHandler in activeRequests and starts it. A handler tries to approve
 * by device when the current location is close to a saved automated location. Otherwise it posts a
 * notification, gathers location updates and waits for an answer from the binder, the approve/deny
 * broadcast receiver or a one-minute timeout. Every path ends in RequestHandler.finish(), which
 * drops the handler from the map and stops the service once no handler is left.
 */
package com.talvatix.android.sdk.services

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.gms.common.GoogleApiAvailability
import app.analytics.Analytics
import androidx.core.content.ContextCompat
import androidx.work.Data
import app.backupclient.PairingClient
import app.backupclient.PairingClient.VoidResultReceiver
import app.geofence.AutomatedLocationBroadcaster
import com.talvatix.android.sdk.interfaces.data.Pairing as Account
import app.authentication.entity.AutomatedLocation2
import android.database.SQLException as DatabaseException
import storage.PairingStore
import com.talvatix.android.sdk.data.intents.AuthenticationIntent
import com.talvatix.android.sdk.data.intents.EinsteinAutomationServiceIntent
import di.ServiceLocator
import app.util.AutomatedLocationUtils
import app.util.AutomationRequests
import app.util.EventRecorder
import app.util.FileLogger
import app.util.LocationPermissions
import app.util.LocationUtils
import app.util.Logger
import app.util.NotificationHelper
import app.util.PrefsStore
import app.util.ServerClock
import app.util.TotpGenerator
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Address
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import com.talvatix.android.sdk.workers.AutomatedLocationsWithDifferentTerminalsWorker
import java.net.MalformedURLException
import java.net.URL
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.UUID

/**
 * Holds the shared state that every RequestHandler uses: a main-thread Handler, the pairing store,
 * the system managers, the map of active handlers and the set of cancelled request ids. The
 * lateinit fields are set in onCreate(), so they must not be read before the service is created.
 */
class AuthenticationRequestService : Service() {

    /**
     * Gives bound clients a way to reach the handler for a request, so they can answer it or
     * attach a result listener.
     */
    inner class LocalBinder : Binder() {
        /**
         * Returns null when no handler is registered for the id, including after finish() has
         * removed it or when the id is null.
         */
        fun getRequestHandler(requestId: UUID?) = activeRequests[requestId]
    }

    private lateinit var binder: LocalBinder
    private lateinit var handler: Handler
    private lateinit var dbManager: PairingStore
    private lateinit var analytics: Analytics
    private lateinit var notificationManager: NotificationManager
    private lateinit var locationManager: LocationManager

    /**
     * Keyed by request id; an entry is added just before RequestHandler.start() and removed in
     * finish(), and stopSelfIfIdle() treats an empty map as the signal to stop.
     */
    private val activeRequests: MutableMap<UUID, RequestHandler> =
        Collections.synchronizedMap(HashMap<UUID, RequestHandler>())
    /**
     * Filled from the store in onCreate(), extended when a cancellation arrives, and written back
     * as handled requests in onDestroy(); a request whose id is in here is only reported, never
     * processed.
     */
    private var cancelledRequestIds: MutableSet<UUID> = HashSet()

    /**
     * Set once in onCreate(); sendPreauth() does nothing but log while this is false.
     */
    private var playServicesAvailable = false

    /**
     * Receives the package-local approve and deny broadcasts and passes them to the matching
     * active handler; ids with no active handler are ignored.
     */
    private val approvalReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val requestId = intent.getSerializableExtra("authentication_request_id") as UUID?
            val approved = "com.talvatix.android.actions.AUTHENTICATION_REQUEST_APPROVED" == intent.action
            // Approval is decided only by the action string, so the DENIED action yields false;
            // when no "reason" extra is given the result code falls back to 1000 for approve and
            // 2000 for deny, and no location is saved.
            requestId?.let { activeRequests[requestId] }?.handleNotificationResponse(
                approved,
                false,
                intent.getIntExtra("reason", if (approved) 1000 else 2000)
            )
        }
    }

    /**
     * Drives one request from start() to finish(). The responded flag, guarded by
     * synchronized(this), makes sure only the first answer (user, notification, device automation
     * or timeout path) is sent to the API. Location work runs on the main thread through the
     * service handler, and database recording runs on separate threads.
     */
    inner class RequestHandler(
        private val authenticationIntent: AuthenticationIntent,
        private val pairing: Account,
    ) {
        /**
         * Created in start(), so finish() may only run after start(); it is only acquired when the
         * pending notification is shown.
         */
        private lateinit var wakeLock: PowerManager.WakeLock
        /**
         * Zero until showPendingNotification() stores the intent's id; cancelNotification() always
         * cancels whatever id is held here.
         */
        private var notificationId = 0
        /**
         * Set once inside handleResponse(); later responses are logged and dropped, and
         * onLocationUpdate() stops trying device automation once this is true.
         */
        private var responded = false
        /**
         * Set after the outcome is written to the store; updateLocation() refreshes the stored
         * request only when both this and responded are true.
         */
        private var resultStored = false
        private var totpRequired = false
        /**
         * Copied from the saveLocation argument of the first response; it makes
         * onAutomatedResponse() and updateStoredRequest() persist the location.
         */
        private var saveLocationOnResponse = false
        /**
         * Keeps onAutomatedResponse() from calling saveBetterLocation() again once a new automated
         * location has been made.
         */
        private var automatedLocationCreated = false
        /**
         * Passed to EventRecorder by ResponseCallback so the timeout denial is recorded as such.
         */
        private var timedOut = false
        private var resultListener: ((Address) -> Unit)? = null
        private val apiClient = PairingClient(this@AuthenticationRequestService)
        private val lock = Any()
        /**
         * Server time at which provider updates were registered; zero means no updates are
         * registered, which removeLocationUpdates() depends on.
         */
        private var locationUpdatesStartedAt: Long = 0
        private var lastLocation: Location? = null
        private var lastAddress: Address? = null
        private var automatedLocations: List<AutomatedLocation2>? = null
        private var automatedLocation: AutomatedLocation2? = null

        /**
         * A missing location counts as Float.MAX_VALUE, so it is never accurate; for example
         * accuracy 80 m gives true and 150 m gives false.
         */
        private val isLocationAccurate: Boolean
            get() = (lastLocation?.accuracy ?: Float.MAX_VALUE) <= 100f

        /**
         * Returns true when a saved automated location lies within 100 m of lastLocation and
         * stores it in automatedLocation. When there are no saved locations it always returns
         * false and queues a background worker with the current coordinates instead.
         */
        private fun tryAutomatedLocation(): Boolean {
            if (lastLocation == null) return false
            val locations = automatedLocations

            if (!locations.isNullOrEmpty()) {
                for (location in locations) {
                    // Every location is checked, so when several lie within 100 m the last one in
                    // list order is kept.
                    if (lastLocation!!.distanceTo(location.location) < 100) {
                        automatedLocation = location
                    }
                }
                // On a miss the nearest distance is logged and sent to analytics; for example,
                // saved spots at 250 m and 140 m report 140.0.
                if (automatedLocation == null) {
                    val minDistanceMeters = getMinimumDistanceFromLastLocation(lastLocation)
                    Logger.warn(
                        LOG_TAG,
                        "min_distance_meters within threshold different terminal : $minDistanceMeters"
                    )
                    analytics.trackDifferentTerminalDistance(
                        minDistanceMeters.toString(),
                        authenticationIntent.requesterName
                    )
                }
                // automatedLocation may already be set from an earlier call, in which case this
                // returns true even without a new match.
                return automatedLocation != null
            } else {
                // This branch covers both automation not being allowed (automatedLocations stays
                // null) and an empty list.
                val authenticatorId =
                    ServiceLocator.getPrefsProvider()[this@AuthenticationRequestService.applicationContext].authenticatorId

                // The worker gets the pairing, action, requester name, the 100 m threshold and the
                // current coordinates.
                val data: Data = Data.Builder()
                    .putString("pairing_id", authenticationIntent.pairingId.toString())
                    .putString("requester_action_id", authenticationIntent.requesterActionId.toString())
                    .putString("authenticatorId", authenticatorId)
                    .putString("requester_name", authenticationIntent.requesterName)
                    .putFloat("automated_distance_threshold", 100.0f)
                    .putDouble("current_acceptable_location_latitude", lastLocation!!.latitude)
                    .putDouble("current_acceptable_location_longitude", lastLocation!!.longitude)
                    .build()
                val workerName =
                    OneTimeWorkRequest.Builder(AutomatedLocationsWithDifferentTerminalsWorker::class.java)
                        .setInputData(data)
                        .build()
                WorkManager.getInstance(this@AuthenticationRequestService.applicationContext)
                    .enqueue(workerName)
                // No match is possible without saved locations, so the caller goes on to show the
                // notification.
                return false
            }

        }

        /**
         * Queues a worker that reports the request as one the user had to handle; nothing is
         * queued without a known location.
         */
        private fun enqueueFailedAutomationWorker() {
            val location = lastLocation ?: return
            val data: Data = Data.Builder()
                .putString("pairing_id", authenticationIntent.pairingId.toString())
                .putString("requester_action_id", authenticationIntent.requesterActionId.toString())
                .putString("requester_terminal_id", authenticationIntent.requesterTerminalId.toString())
                .putString("authenticatorId", ServiceLocator.getPrefsProvider()[this@AuthenticationRequestService].authenticatorId)
                .putString("requester_name", authenticationIntent.requesterName)
                .putFloat("automated_distance_threshold", 100.0f)
                .putDouble("current_acceptable_location_latitude", location.latitude)
                .putDouble("current_acceptable_location_longitude", location.longitude)
                .build()
            val workerName =
                OneTimeWorkRequest.Builder(AutomationFailedAndRequestHandledByUser::class.java)
                    .setInputData(data)
                    .build()
            WorkManager.getInstance(this@AuthenticationRequestService)
                .enqueue(workerName)
        }

        /**
         * Returns the smallest distance in metres from the given location to any automated
         * location, or Float.MAX_VALUE for an empty list; for example distances 250, 140 and 180
         * give 140. It expects automatedLocations and the location to be non-null, which
         * tryAutomatedLocation() ensures before calling.
         */
        private fun getMinimumDistanceFromLastLocation(lastLocation: Location?): Float {
            var minDistanceMeters = Float.MAX_VALUE

            for (l in automatedLocations!!) {
                // get the current minimum distance
                val distanceMeters = lastLocation!!.distanceTo(l.location)

                if (distanceMeters < minDistanceMeters) {
                    minDistanceMeters = distanceMeters
                }
            }

            return minDistanceMeters
        }

        /**
         * Registered for every enabled provider by requestProviderUpdates(); only location changes
         * are acted on.
         */
        private val locationListener: LocationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                val now = ServerClock.getServerTimeMillis()
                // The 30-second limit is checked only when an update arrives: with updates started
                // at 1,000,000 ms, an update at 1,031,000 ms is 31,000 ms later, so updates stop,
                // yet that last fix is still processed below.
                val timeoutLocationUpdates = now - locationUpdatesStartedAt >= 30000L
                if (timeoutLocationUpdates) {
                    removeLocationUpdates()
                }
                onLocationUpdate(location)
            }

            override fun onProviderEnabled(s: String) { // not used
            }

            override fun onProviderDisabled(s: String) { // not used
            }

            override fun onStatusChanged(s: String?, i: Int, bundle: Bundle?) { // not used
            }
        }

        /**
         * Set by scheduleTimeout() and cleared in finish(), so a finished request never runs
         * onTimeout().
         */
        private var timeoutRunnable: Runnable? = null

        /**
         * Ends the request: stops location updates, broadcasts that it was handled, cancels its
         * notification, drops the pending timeout, releases the wake lock and unregisters the
         * handler. It can run more than once, for example from the timeout path and a callback,
         * and each step tolerates an earlier run.
         */
        fun finish() {
            Logger.info(LOG_TAG, "Finishing AuthenticationRequestHandler.")

            removeLocationUpdates()
            markHandled()

            // Remove any pending timeout
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable!!)
                timeoutRunnable = null
            }

            // Release the wake lock
            synchronized(this) {
                // The lock-screen and automation paths never acquire the wake lock, so it is
                // released only if held.
                if (wakeLock.isHeld) {
                    wakeLock.release()
                }
            }
            // activeRequests is a synchronized map, because it is changed from the main thread and
            // from worker threads.
            activeRequests.remove(authenticationIntent.requestId)
            // Must come after the remove, or the service would still count this request as active.
            stopSelfIfIdle()
        }

        /**
         * Lets bound clients read the last reverse-geocoded address, which may still be null.
         */
        fun getLastAddress(): Address? = lastAddress

        /**
         * Called by bound clients with their own receiver; the answer is not marked automated, and
         * only the first response for this request is sent.
         */
        fun respondWithResult(
            approved: Boolean,
            saveLocation: Boolean,
            result: Int,
            resultReceiver: VoidResultReceiver,
        ) {
            cancelNotification()
            handleResponse(approved, saveLocation, result, false, false, resultReceiver)
        }

        /**
         * Sends the broadcast first so other components drop their view of the request, then
         * answers through handleResponse(). On success the outcome is recorded on a worker thread;
         * on failure the request is just finished.
         */
        fun handleNotificationResponse(approved: Boolean, saveLocation: Boolean, reason: Int) {
            Logger.info(LOG_TAG, "handleResponseViaNotification: START")
            // broadcast that this request was handled
            broadcastHandled()
            cancelNotification()
            // Result codes used in this class: 1000 approved, 2000 denied, 1001 automated by
            // device, 1003 automated by API, 2002 lock screen required, 2004 timeout, 2005 pairing
            // missing. A deny carries the reason the user chose (2000, or 2001 from DenyRequestDialog).
            val result = reason
            handleResponse(
                approved,
                saveLocation,
                result,
                false,
                false,
                object : VoidResultReceiver() {
                    override fun onFailure() {
                        Logger.info(LOG_TAG, "handleResponseViaNotification: onFailure")
                        finish()
                    }

                    override fun onSuccess() {
                        Logger.info(LOG_TAG, "handleResponseViaNotification: onSuccess")
                        scheduleResponse(result)
                    }
                })
        }

        /**
         * Attaching a listener also starts location updates, so the listener gets addresses as new
         * fixes are geocoded.
         */
        fun setResultListener(listener: (Address) -> Unit) {
            this.resultListener = listener
            // Posted to the main thread, so this can be called from any thread.
            startLocationUpdates()
        }

        /**
         * Runs on the service's worker thread right after the handler is registered. It either
         * denies at once for lack of a secure lock screen, approves by device when a saved
         * location matches, or shows the pending notification and waits.
         */
        fun start() {
            // Created before any branch because finish() and showPendingNotification() both use
            // it.
            wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                LOG_TAG
            )

            // && binds tighter than ||, so the request goes ahead when it needs neither a secure
            // device nor a challenge, or when the keyguard is secure anyway.
            if (!authenticationIntent.secureDeviceRequired && !authenticationIntent.challengeRequired ||
                ServiceLocator.getKeyguardHelper().isDeviceKeyguardSecure(this@AuthenticationRequestService)
            ) {
                // lastLocation is still null here, so this reduces to the permission check.
                if (needsLocationUpdates()) {
                    useLastKnownLocation()
                    loadAutomatedLocations()
                    // A recent last-known fix may already match a saved location, which skips the
                    // notification entirely.
                    if (tryAutomatedLocation()) {
                        automateByDevice()
                        return
                    }
                }
                // Reached when automation fails or location permission is missing.
                showPendingNotification()
                return
            }

            // the request needs a secure lock screen, which this device lacks
            apiClient.denyRequestWithReceiver(
                authenticationIntent.requestId,
                2002,
                parseUrl(authenticationIntent),
                createResultReceiver(2002)
            )
            // The user is told that a lock screen is required; the handler itself is finished
            // through the denial's ResponseCallback.
            val notification = NotificationHelper.buildLockScreenRequiredNotification(
                this@AuthenticationRequestService,
                authenticationIntent
            )
            notificationManager.notify(
                authenticationIntent.notificationId,
                notification
            )
        }

        // true when location permission is granted and the current location isn't accurate yet
        private fun needsLocationUpdates(): Boolean {
            // Also reports a missing permission to analytics on every call.
            val hasPermission =
                LocationPermissions.hasFineLocationPermission(this@AuthenticationRequestService)
            if (!hasPermission) {
                analytics.trackLocationPermissionMissing(null, authenticationIntent.requesterName)
            }
            // For example, with permission granted and a 300 m fix this returns true; with a 60 m
            // fix it returns false.
            return hasPermission && !isLocationAccurate
        }

        /**
         * Shows the approve/deny notification and keeps the device awake for at most one minute,
         * the same span as the timeout. It also queues the failed-automation worker and records
         * when the notification was displayed.
         */
        private fun showPendingNotification() {
            // acquire a wake lock for one minute
            wakeLock.acquire((60 * 1000).toLong())
            // Scheduled before posting, so an answer can't arrive with no timeout pending to
            // cancel.
            scheduleTimeout()

            // Stored so that cancelNotification() removes this notification when the request ends.
            notificationId = authenticationIntent.notificationId
            val notification = NotificationHelper.buildAuthenticationNotification(
                this@AuthenticationRequestService,
                authenticationIntent,
                pairing
            )
            // Set after building and before notify(), so the extra is part of the posted
            // notification.
            notification.extras.putBoolean("show_on_app_start", true)
            notificationManager.notify(
                authenticationIntent.notificationId,
                notification
            )
            // Does nothing when no location is known yet.
            enqueueFailedAutomationWorker()
            // The display time is written into the intent's extras, so later readers of this
            // intent see it.
            authenticationIntent.putExtra("notification_displayed", ServerClock.getServerTimeMillis())
            PrefsStore.FACTORY.getInstance(this@AuthenticationRequestService.applicationContext).saveShowDelay()
            // Keeps collecting fixes while the user decides, so the answer can carry a better
            // location.
            if (needsLocationUpdates()) {
                startLocationUpdates()
            }
        }

        /**
         * Leaves automatedLocations null when the request disallows automation, which sends
         * tryAutomatedLocation() down its no-locations branch.
         */
        private fun loadAutomatedLocations() {
            if (authenticationIntent.automationAllowed) {
                val pairingId = authenticationIntent.pairingId

                // Only locations matching this pairing, requester action and requester terminal
                // are loaded.
                automatedLocations = AutomatedLocationUtils.loadLocationsByIds(
                    dbManager,
                    pairingId,
                    authenticationIntent.requesterActionId, authenticationIntent.requesterTerminalId
                )
            }
        }

        /**
         * The runnable is kept so finish() can remove it before it fires.
         */
        private fun scheduleTimeout() {
            // create the timeout handler
            timeoutRunnable = Runnable { onTimeout() }
            // 60,000 ms matches the one-minute wake lock taken in showPendingNotification().
            handler.postDelayed(timeoutRunnable!!, 60000L)
        }

        /**
         * If an answer was already sent, the request only needs finishing. Otherwise it is
         * withdrawn locally and denied with code 2004; the ResponseCallback records it with
         * timedOut set and then finishes.
         */
        private fun onTimeout() {
            if (responded) {
                finish()
            } else {
                // Runs before the denial so the notification disappears even if the API call
                // fails.
                markHandled()
                timedOut = true
                // send timeout message to API
                apiClient.denyRequestWithReceiver(
                    authenticationIntent.requestId,
                    2004,
                    parseUrl(authenticationIntent),
                    createResultReceiver(2004)
                )
            }
        }

        /**
         * LocationManager callbacks are delivered on the looper of the registering thread, so
         * registering through the main-thread handler keeps the listener on the main thread.
         */
        private fun startLocationUpdates() {
            // register location updates on the main thread
            handler.post { requestProviderUpdates() }
        }

        /**
         * Registers the listener with every enabled provider. When none is enabled,
         * locationUpdatesStartedAt stays zero and removeLocationUpdates() does nothing.
         */
        private fun requestProviderUpdates() {
            val providers = locationManager.getProviders(true)
            if (providers.isNotEmpty()) {
                // Set before the loop, so the 30-second window and the registered flag hold even
                // if some providers throw.
                locationUpdatesStartedAt = ServerClock.getServerTimeMillis()
                for (provider in providers) {
                    try {
                        // Zero minimum time and distance ask for every fix the provider produces.
                        locationManager.requestLocationUpdates(
                            provider,
                            0,
                            0f,
                            locationListener
                        )
                    } catch (ex: SecurityException) {
                        Logger.error(LOG_TAG, "Failed to request location updates for provider: $provider")
                    }
                }
            }
        }

        /**
         * Sends the automated location to the API, marks it preauthorised in the store and adds a
         * geofence for it, but only when Play services are present and an automated location
         * exists; otherwise it only logs.
         */
        private fun sendPreauth() {
            if (playServicesAvailable && automatedLocation != null) {
                apiClient.submitLocation(automatedLocation!!);
                AutomatedLocationUtils.setPreauthStatus(dbManager, automatedLocation, true);
                AutomatedLocationBroadcaster.addGeofence(
                    this@AuthenticationRequestService,
                    automatedLocation
                )
            } else {
                FileLogger.INSTANCE.writeLog(
                    "[AuthenticationRequestService] Failed to start the Preauth: Google Services: " + playServicesAvailable + " . Automated location is null: " + (automatedLocation == null)
                )
            }

        }

        /**
         * Uses locationUpdatesStartedAt as the registered flag, so repeated calls from the
         * listener, onLocationUpdate() and finish() unregister only once.
         */
        private fun removeLocationUpdates() {
            if (locationUpdatesStartedAt > 0) {
                locationManager.removeUpdates(locationListener)
                locationUpdatesStartedAt = 0
            }
        }

        /**
         * Runs from the reverse-geocode callback once a response has been stored, writing the
         * newest location and address into the stored request. It finishes the request as soon as
         * the location is accurate, which completes the early return in onAutomatedResponse().
         */
        private fun updateStoredRequest() {
            if (saveLocationOnResponse) {
                saveBetterLocation()
            }

            // A missing stored request is skipped, but the finish check below still runs.
            val storedRequest = dbManager.findAuthenticationRequest(authenticationIntent.requestId)

            if (storedRequest != null) {
                storedRequest.setLocation(lastLocation)
                storedRequest.setAddress(lastAddress)
                dbManager.updateAuthenticationRequest(storedRequest)
            }

            if (isLocationAccurate) {
                finish()
            }
        }

        /**
         * Keeps the newest accepted fix in both this handler and the intent, then starts an
         * asynchronous reverse-geocode whose callback does the follow-up work.
         */
        private fun updateLocation(location: Location) {
            lastLocation = location
            authenticationIntent.setLocation(location)

            // start last address lookup
            LocationUtils.INSTANCE.reverseGeocodeAsync(this@AuthenticationRequestService, lastLocation!!) { address: Address? ->
                if (address != null) {
                    // A failed lookup (null address) keeps the previous address.
                    lastAddress = address
                }

                // if updating location after response, update request in db
                if (responded && resultStored) {
                    // Runs even without an address, so a stored response still gets the new
                    // location.
                    updateStoredRequest()
                }

                // if a result listener is attached, notify it on the main thread
                if (address != null) {
                    // Posted to the main thread because the geocoder callback thread is not
                    // guaranteed to be the main one.
                    handler.post {
                        authenticationIntent.setAddress(address)
                        resultListener?.invoke(address)
                    }
                }
            }
        }

        /**
         * Accepts the provider's best cached fix only if it is younger than five minutes and
         * accurate to 1609 m; for example a fix 2 minutes old at 800 m is used, while one 6
         * minutes old is ignored.
         */
        private fun useLastKnownLocation() {
            LocationUtils.INSTANCE.getBestLastLocation(locationManager)?.let { bestLocation ->
                val bestLocationAge = ServerClock.getServerTimeMillis() - bestLocation.time
                // 5 * 60 * 1000 is 300,000 ms; the age uses server time against the fix's own
                // timestamp.
                val bestLocationIsAccurateAndRecent =
                    bestLocationAge < 5 * 60 * 1000 && bestLocation.accuracy <= 1609
                // The return leaves useLastKnownLocation() itself, not just the let block.
                if (bestLocationIsAccurateAndRecent) {
                    updateLocation(bestLocation)
                    return
                }
            }
        }

        /**
         * Every API call made through this receiver records its outcome under the given result
         * code.
         */
        private fun createResultReceiver(responseCode: Int): VoidResultReceiver =
            ResponseCallback(responseCode)

        /**
         * On success it records the outcome with the last location and timeout flag on a new
         * thread, then finishes; on failure it only finishes.
         */
        inner class ResponseCallback internal constructor(private val responseCode: Int) :
            VoidResultReceiver() {

            override fun onFailure() {
                finish()
            }

            // Database writes run off the calling thread.
            override fun onSuccess() {
                Thread { recordAndFinish() }.start()
            }

            // resultStored is set before finish(), so a geocode callback arriving in between still
            // updates the stored request.
            fun recordAndFinish() {
                EventRecorder.recordAtLocation(
                    dbManager,
                    authenticationIntent,
                    pairing,
                    lastLocation,
                    timedOut,
                    responseCode,
                )
                // From here on, location updates also update the stored request.
                resultStored = true
                finish()
            }
        }

        /**
         * Used only by automateByDevice(); on success it records an automated session with code
         * 1001, posts a detail notification, starts the preauthorisation and finishes.
         */
        inner class DeviceAutomationCallback internal constructor() : VoidResultReceiver() {

            override fun onFailure() {
                FileLogger.INSTANCE.writeLog("[AuthenticationRequestService] Failed to automate request by device.")
                finish()
            }

            override fun onSuccess() {
                Thread { recordDeviceAutomation() }.start()
            }

            /**
             * Records the session against the matched automated location rather than the raw last
             * location.
             */
            fun recordDeviceAutomation() {
                EventRecorder.recordSessionNow(
                    dbManager,
                    authenticationIntent,
                    pairing,
                    automatedLocation,
                    1001
                )
                resultStored = true
                // Set to zero before finish(), so cancelNotification() there targets id 0 and
                // leaves the detail notification posted just below, which uses the intent's id.
                notificationId = 0

                val notification = NotificationHelper.buildDetailNotification(
                    this@AuthenticationRequestService,
                    authenticationIntent,
                    pairing
                )
                notificationManager.notify(
                    authenticationIntent.notificationId,
                    notification
                )
                // Uses automatedLocation set by the earlier match, so it is non-null here unless
                // Play services are missing.
                sendPreauth()
                FileLogger.INSTANCE.writeLog("[AuthenticationRequestService] Successfully automated request by device.")

                finish()
            }
        }

        /**
         * Withdraws the request locally: broadcasts that it was handled and cancels its
         * notification.
         */
        private fun markHandled() {
            broadcastHandled()
            cancelNotification()
        }

        /**
         * The broadcast is limited to this app's package and carries the request id.
         */
        private fun broadcastHandled() {
            // broadcast an Intent so other components know that this authentication request has been handled
            val handledRequestIntent = Intent("com.talvatix.android.actions.AUTHENTICATION_REQUEST_HANDLED")
            handledRequestIntent.setPackage(this@AuthenticationRequestService.packageName)
            handledRequestIntent.putExtra("authentication_request_id", authenticationIntent.requestId)
            this@AuthenticationRequestService.sendBroadcast(handledRequestIntent)
        }

        /**
         * With notificationId still zero, this cancels id 0.
         */
        private fun cancelNotification() {
            notificationManager.cancel(notificationId)
        }

        /**
         * Stores the current fix as an automated location, serialised by lock. An existing match
         * is updated in place and re-geofenced; otherwise a new location is created unless the fix
         * lies near one already saved. A new location is created with totpRequired and then
         * preauthorised.
         */
        private fun saveBetterLocation() {
            // serialize updates to the automated location
            synchronized(lock) {
                // Copied to a local so the null check and later use see the same value.
                val existingLocation = automatedLocation
                if (existingLocation != null) {
                    // update the location & address on the pre-existing automated location
                    existingLocation.setLocation(lastLocation)
                    existingLocation.setAddress(lastAddress)
                    try {
                        dbManager.updateAutomatedLocation(existingLocation)
                    } catch (ex: DatabaseException) {
                        FileLogger.INSTANCE.writeLog("[AuthenticationRequestService] Failed to update AutomatedLocation with better location: " + ex.message)
                        Logger.error(LOG_TAG, "Failed to update AutomatedLocation with better location.")
                    }
                    AutomatedLocationBroadcaster.addGeofence(
                        this@AuthenticationRequestService,
                        existingLocation
                    )
                } else {
                    // Nothing is created when the fix overlaps a saved location.
                    if (AutomatedLocationUtils.isNearLocation(lastLocation, automatedLocations)) {
                        return
                    }

                    // only save if it doesn't overlap with an existing location
                    if (lastLocation != null) {
                        // create a new one
                        automatedLocation =
                            AutomatedLocationUtils.createAutomatedLocation(
                                dbManager,
                                pairing,
                                lastLocation,
                                lastAddress,
                                authenticationIntent,
                                totpRequired,
                            );
                        // Marks the creation so onAutomatedResponse() won't call this again.
                        if (automatedLocation != null) {
                            automatedLocationCreated = true
                            sendPreauth()
                        }
                    }
                }
            }
        }

        /**
         * Sends the first answer for this request to the API and ignores every later one. The
         * synchronized block makes the check and the setting of responded one atomic step across
         * the main thread, binder threads and worker threads.
         */
        private fun handleResponse(
            approved: Boolean,
            saveLocation: Boolean,
            result: Int,
            automated: Boolean,
            automatedByDevice: Boolean,
            resultReceiver: VoidResultReceiver,
        ) {
            // Locks on the handler itself, the same monitor finish() uses around the wake lock.
            synchronized(this) {
                Logger.info(LOG_TAG, "handleResponse: START")

                if (!responded) {
                    responded = true
                    // Approvals carry a one-time code built from the pairing secret and configured
                    // length; denials send an empty code.
                    totpRequired = approved
                    saveLocationOnResponse = saveLocation

                    // generate OTP, if necessary
                    var otpAuth = ""
                    if (totpRequired) {
                        otpAuth = TotpGenerator.generateCode(
                            pairing.secret,
                            pairing.totpLength.toInt()
                        )
                    }

                    // The API call is made inside the lock, so a second caller waits until this
                    // one has handed off its request.
                    Logger.info(
                        LOG_TAG,
                        "handleResponse: about to send result " +
                                "(" + totpRequired + ") to API"
                    )
                    // send response
                    apiClient.sendAuthorizationResult(
                        authenticationIntent.requestId,
                        approved,
                        automated,
                        result,
                        otpAuth,
                        automatedByDevice,
                        parseUrl(authenticationIntent),
                        resultReceiver
                    )
                } else {
                    Logger.info(LOG_TAG, "handleResponse: exit requestResponded=true")
                }
            }
        }

        /**
         * Approves as both automated and automated-by-device with code 1001, and the callback
         * records the session and preauthorises the location.
         */
        private fun automateByDevice() {
            Logger.info(LOG_TAG, "Request automated by device.")
            FileLogger.INSTANCE.writeLog("[AuthenticationRequestService] Request automated by device.")
            handleResponse(
                true,
                false,
                1001,
                true,
                true,
                DeviceAutomationCallback()
            )
        }

        /**
         * Handles each fix from the listener: it drops stale or coarse fixes, stores the rest,
         * stops updates once accuracy reaches 100 m, and tries device automation while no answer
         * has been sent.
         */
        private fun onLocationUpdate(location: Location) {
            // Relies on LocationUtils to judge whether the new fix improves on the stored one; a
            // null lastLocation is passed when there is none yet.
            if (!LocationUtils.INSTANCE.isBetterLocation(location, lastLocation)) {
                // old location, ignore
                return
            }

            // 1609 m is the same limit useLastKnownLocation() uses for cached fixes.
            if (location.accuracy > 1609f) {
                // location is inaccurate, ignore
                return
            }

            updateLocation(location)

            // For example, a 50 m fix stops updates here, while a 400 m fix keeps them running.
            if (isLocationAccurate) {
                removeLocationUpdates()
            }

            // A match found after the notification is shown withdraws it via the broadcast and
            // then answers for the user.
            if (!responded && tryAutomatedLocation()) {
                removeLocationUpdates()
                broadcastHandled()
                automateByDevice()
            }
        }

        /**
         * Records the response on a new thread because the receiver callback may run on a thread
         * that should not block on the database.
         */
        fun scheduleResponse(responseCode: Int) {
            Thread { onAutomatedResponse(responseCode) }.start()
        }

        /**
         * Records the user's answer and optionally saves its location, then checks whether the
         * session triggers the follow-up automation service. It finishes the request unless
         * location updates are still running for a saved location, in which case
         * updateStoredRequest() finishes it later.
         */
        private fun onAutomatedResponse(responseCode: Int) {
            val session = EventRecorder.recordWithLocation(
                dbManager,
                authenticationIntent,
                pairing,
                lastLocation,
                totpRequired,
                saveLocationOnResponse,
                responseCode,
            )

            // Set before saveBetterLocation() so later geocode callbacks update the stored
            // request.
            resultStored = true

            // Skipped when an automated location was already created for this request.
            if (saveLocationOnResponse && !automatedLocationCreated) {
                saveBetterLocation()
                // Returning leaves the handler active; finish() then waits for an accurate fix in
                // updateStoredRequest().
                if (needsLocationUpdates() && locationUpdatesStartedAt > 0) {
                    // location updates are still running; finishing happens once they complete
                    return
                }
            }

            // A null session, or one not valid for this automation, skips straight to finish().
            if (session != null && session.isValidForEinsteinAutomation) {
                val isTriggered = AutomationRequests.isAutomationTriggered(
                    dbManager,
                    pairing.id,
                    session.actionId,
                    session.terminalId,
                    lastLocation
                )

                // On a trigger a separate service is started with the same authentication intent.
                if (isTriggered) {
                    FileLogger.INSTANCE.writeLog("[AuthenticationRequestService] Einstein Automation Triggered.")
                    analytics.trackEinsteinAutomation()
                    val intent = EinsteinAutomationServiceIntent(this@AuthenticationRequestService, authenticationIntent)
                    this@AuthenticationRequestService.startService(intent)
                }
            }
            // Every remaining path through this method ends here.
            finish()
        }
    }

    // ====================================================================
    // Service methods
    // ====================================================================

    override fun onBind(intent: Intent): IBinder = binder

    /**
     * Initialises the shared fields before the approval receiver is registered, because the
     * receiver reads activeRequests as soon as a broadcast arrives.
     */
    override fun onCreate() {
        Logger.info(LOG_TAG, "onCreate")
        super.onCreate()
        // The binder is created here because onBind() returns this field.
        binder = LocalBinder()
        handler = Handler(Looper.getMainLooper())
        dbManager = ServiceLocator.getPairingStoreProvider()[this]
        analytics = ServiceLocator.getAnalytics()
        locationManager =
            getSystemService(
                LOCATION_SERVICE
            ) as LocationManager
        notificationManager =
            getSystemService(
                NOTIFICATION_SERVICE
            ) as NotificationManager

        // load all previously cancelled requests from the database
        Thread { loadCancelledRequests() }.start()
        // A result of 0 is ConnectionResult.SUCCESS, meaning Play services are ready.
        playServicesAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0

        // From API 33 the receiver export flag can be passed to registerReceiver directly; older
        // versions go through ContextCompat with the same not-exported flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(
                approvalReceiver,
                IntentFilter().apply {
                    addAction("com.talvatix.android.actions.AUTHENTICATION_REQUEST_APPROVED")
                    addAction("com.talvatix.android.actions.AUTHENTICATION_REQUEST_DENIED")
                },
                RECEIVER_NOT_EXPORTED
            )
        } else {
            ContextCompat.registerReceiver(
                this,
                approvalReceiver,
                IntentFilter().apply {
                    addAction("com.talvatix.android.actions.AUTHENTICATION_REQUEST_APPROVED")
                    addAction("com.talvatix.android.actions.AUTHENTICATION_REQUEST_DENIED")
                },
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    /**
     * Unregisters the receiver first so no broadcast reaches a handler during teardown.
     */
    override fun onDestroy() {
        unregisterReceiver(approvalReceiver)
        // Persists cancelled ids and prunes old handled rows on a background thread, since
        // database work must stay off the main thread.
        Thread { markCancelledRequestsHandled() }.start()
        super.onDestroy()
    }

    /**
     * Parses the intent on the main thread and hands the rest to a new thread. START_NOT_STICKY
     * keeps the system from restarting the service after it is killed when no new starts are
     * pending.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val newIntent = AuthenticationIntent(intent)
        val requestId = newIntent.requestId
        Thread { handleAuthenticationIntent(newIntent, requestId) }.start()
        return START_NOT_STICKY
    }

    // ====================================================================
    // Helper methods
    // ====================================================================

    private fun cleanOldHandledRequests() {
        // A failed delete is logged and otherwise ignored.
        try {
            // delete all handled authentication requests more than an hour old
            val cutoff = ServerClock.getServerTimeMillis() - 60 * 60 * 1000L
            // The cutoff is one hour before server time; for example, at 10,000,000 ms rows
            // handled before 6,400,000 ms are deleted.
            dbManager.deleteHandledRequestsBefore(Date(cutoff))
        } catch (ex: DatabaseException) {
            Logger.warnWithCause(LOG_TAG, "Failed to clean old handled requests: ", ex)
        }
    }

    /**
     * Returns null when the "callback_url" extra is absent or malformed, so callers pass null to
     * PairingClient in both cases.
     */
    private fun parseUrl(intent: AuthenticationIntent): URL? {
        var url: URL? = null
        try {
            val urlString = intent.getStringExtra("callback_url")
            if (urlString != null) {
                url = URL(urlString)
            }
        } catch (ex: MalformedURLException) {
            Logger.error(LOG_TAG, ex.message)
        }
        return url
    }

    private fun loadCancelledRequests() {
        // Reads the ids tagged as cancelled so cancellations survive a restart of the service.
        val uuids = dbManager.getHandledRequestsByTag("cancelled_auth_request")
        cancelledRequestIds.addAll(uuids.map { it.id })
    }

    /**
     * Writes every known cancelled id back as a handled request with the cancellation tag, then
     * prunes old rows. A failure for one id is logged and the loop continues with the next.
     */
    private fun markCancelledRequestsHandled() {

        // Mark all previously cancelled requests as handled.
        for (requestId in cancelledRequestIds) {
            try {
                dbManager.createHandledRequest(
                    requestId,
                    ServerClock.getServerDate(),
                    "cancelled_auth_request"
                )
            } catch (ex: DatabaseException) {
                Logger.error(LOG_TAG, "Failed to create handled request for cancelled request.")
            }
        }
        cleanOldHandledRequests()
    }

    /**
     * Runs on a worker thread for every start intent and decides its fate in a fixed order: reject
     * duplicates, mark the request handled, announce it, check the pairing, then take exactly one
     * of the cancellation, previously-cancelled, API-automated or interactive paths.
     */
    private fun handleAuthenticationIntent(
        authenticationIntent: AuthenticationIntent,
        requestId: UUID?,
    ) {
        // sanity check: unless it's a cancellation, this request mustn't have been handled
        if (!authenticationIntent.cancel) {
            // Cancellations skip this check because the request they cancel is already marked
            // handled.
            val handled = dbManager.isRequestHandled(requestId)
            if (handled) {
                Logger.info(LOG_TAG, "This request has already been handled! skipping...")
                // A duplicate is still acknowledged so the API stops delivering it; a failed
                // acknowledgement is only logged.
                try {
                    // request has been handled, just ack the request ID with API
                    PairingClient(this).acknowledgeRequest(requestId!!)
                } catch (ex: Exception) {
                    Logger.errorWithCause(
                        LOG_TAG,
                        String.format(
                            "Failed to ack expired remote authentication request intent"
                        ), ex
                    )
                    FileLogger.INSTANCE.writeLog("[AuthenticationRequestService] Failed to ack expired remote authentication request intent: " + ex.message)
                }
                return
            }
        }

        // mark as handled before processing it
        if (!authenticationIntent.cancel) {
            // Marking the request handled first means a redelivered intent for the same id is
            // caught by the check above. If the row can't be written, the request is dropped
            // without an answer.
            try {
                dbManager.createHandledRequest(
                    authenticationIntent.requestId,
                    ServerClock.getServerDate(),
                    ""
                )
            } catch (ex: Exception) {
                FileLogger.INSTANCE.writeLog("[AuthenticationRequestService] Could not respond to c2dm authentication intent: " + ex.message)
                Logger.warnWithCause(
                    LOG_TAG, "Could not respond to c2dm authentication intent", ex
                )
                return
            }
        }

        // announce the received request
        val broadcastIntent = Intent("com.talvatix.android.actions.AUTHENTICATION_REQUEST_RECEIVED")
        // Limited to this app's package, like the other broadcasts in this service.
        broadcastIntent.setPackage(packageName)
        sendBroadcast(broadcastIntent)

        // If the pairing has been removed, cancel the request.
        val account = dbManager.getPairing(authenticationIntent.pairingId)
        // A request for a deleted pairing is denied with 2005, reported to analytics and shown as
        // an info notification.
        if (account == null) {
            val c = PairingClient(this)
            c.denyRequest(
                authenticationIntent.requestId,
                2005,
                parseUrl(authenticationIntent)
            )

            analytics.trackMissingPairing(
                authenticationIntent.pairingId?.toString(),
                authenticationIntent.requesterId?.toString(),
                authenticationIntent.requesterTerminalName,
                authenticationIntent.requestId?.toString()
            )
            postNotification(authenticationIntent)
            stopSelfIfIdle()
            return
        }

        // check to see if this request is a cancellation
        if (authenticationIntent.cancel) {
            // Remembered so a request that arrives after its cancellation is not shown.
            cancelledRequestIds.add(requestId!!)
            // An active handler is finished, which withdraws its notification and may stop the
            // service; otherwise only the info notification is posted.
            if (requestId in activeRequests) {
                postNotification(authenticationIntent)
                activeRequests[requestId]?.finish()
            } else {
                postNotification(authenticationIntent)
                stopSelfIfIdle()
            }
            return
        } else if (requestId in cancelledRequestIds) {
            // Reached when the cancellation came before the request itself.
            postNotification(authenticationIntent)
            stopSelfIfIdle()
            return
        } else if (authenticationIntent.isRequestAutomated) {
            Logger.info(LOG_TAG, "Request automated by API.")
            FileLogger.INSTANCE.writeLog("[AuthenticationRequestService] Request automated by API.")
            // The API already decided this request, so it is only recorded with code 1003 and
            // shown as a detail notification.
            EventRecorder.recordForRequest(
                dbManager, authenticationIntent,
                account,
                1003
            )
            val notification =
                NotificationHelper.buildDetailNotification(this, authenticationIntent, account)
            notificationManager.notify(
                authenticationIntent.notificationId,
                notification
            )
            stopSelfIfIdle()
            return
        } else {
            // Built with the pairing found above, so handlers never see a missing pairing.
            val requestHandler = RequestHandler(authenticationIntent, account)
            // Registered before start() so the binder, the approval receiver and cancellations can
            // find the handler while it runs.
            activeRequests[authenticationIntent.requestId] = requestHandler
            requestHandler.start()
        }
    }

    /**
     * Posts the informational notification under the request's own notification id.
     */
    private fun postNotification(intent: AuthenticationIntent) {
        val notification = NotificationHelper.buildInfoNotification(this, intent)
        notificationManager.notify(intent.notificationId, notification)
    }

    /**
     * Called at the end of each non-interactive path and from finish(), so the service stops only
     * after the last active request ends.
     */
    private fun stopSelfIfIdle() {
        if (activeRequests.isEmpty()) {
            stopSelf()
        }
    }

    companion object {

        /**
         * The class's full name serves as both the log tag and the wake lock tag.
         */
        private val LOG_TAG = AuthenticationRequestService::class.java.name
    }
}
