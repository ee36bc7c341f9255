/*
 * Shows one stored authentication request, found by the UUID extra "authentication_request_id",
 * along with its pairing, its automation check result and an optional trusted location. onCreate
 * hides the content and starts two jobs at once: an asynchronous map load and a database read on a
 * background thread. Both jobs end in moveMapToLocation, which draws only when the map and a valid
 * location are both present. The database thread stores its results in fields, then fills the
 * views on the UI thread, where the request's flags choose the result banner and which of the six
 * check rows show. A broadcast about a deleted automated location marks the screen stale, so the
 * next onResume reloads the request and rebuilds the link to the trusted location.
 */
package com.talvatix.android.sdk.activities

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.bindings.RequestDetailsBinding
import app.util.AddressFormatter
import app.util.AutomatedLocationUtils
import app.util.DateTimeFormatUtils
import app.util.FontApplier
import app.util.LocationPermissions
import app.util.Logger
import app.util.MapUtils
import app.util.PairingImages
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.talvatix.android.sdk.R
import app.authentication.entity.AuthenticationRequest2 as AuthenticationRequest
import app.authentication.entity.ActivityDetailCheckboxEntity as AuthenticationResult
import app.authentication.entity.AutomatedLocation2 as AutomatedLocation
import di.ServiceLocator
import java.util.UUID

class ActivityDetailActivity : Activity(), OnMapReadyCallback {
    /**
     * Written by the background load and by refreshRequest, and read on the UI thread; null until
     * the first load finishes, or when the id matches no stored request.
     */
    private var authenticationRequest: AuthenticationRequest? = null
    /** The trusted location the request points at, loaded with it; null when it has none. */
    private var automatedLocation: AutomatedLocation? = null
    private var mapFragment: MapFragment? = null
    /**
     * Set only by deletionReceiver; once true it stays true, so every later onResume reloads the
     * request.
     */
    private var locationDeleted = false
    /**
     * Null until onMapReady runs; moveMapToLocation does nothing while it is null.
     */
    private var googleMap: GoogleMap? = null
    // RequestDetailsBinding's views: titleText, logoImage and timestampText form the header (name,
    // image, date); subtitleText is the action type, detailText the "was/is" description, labelText
    // and valueText the account name and username, hintText the action, countText the terminal and
    // footerText the location; statusText in buttonRow is the result header; actionRow and
    // actionButton are the footer link. Each of the six rows is a pair of images: the second shows
    // a passed check (contentOne, extraTwo, extraThree, extraFour; rows four and five are extraFive
    // and extraSix), the first a failed one (iconOne to iconFour).
    private lateinit var binding: RequestDetailsBinding
    /**
     * Flips the stale flag without touching the views; onResume does the reload instead.
     */
    private val deletionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            locationDeleted = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocationPermissions.preventScreenshots(this)
        val filter = IntentFilter().apply {
            addAction("com.talvatix.android.actions.AUTOMATED_LOCATION_DELETED")
        }
        // The overload that takes RECEIVER_NOT_EXPORTED exists only from API 33 (TIRAMISU), so
        // older versions register with the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(deletionReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(deletionReceiver, filter)
        }
        // The binding must be set before the background load starts, because its UI-thread
        // callback writes to these views.
        binding = RequestDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FontApplier.applyFontsTo(binding.secureLayout)
        // The cast throws if R.id.map holds no MapFragment; its view stays invisible until
        // moveMapToLocation finds a valid location.
        mapFragment = (fragmentManager.findFragmentById(R.id.map) as MapFragment).also {
            it.view?.visibility = View.INVISIBLE
        }
        // getMapAsync and loadAuthenticationRequest race, and either may finish first; both end in
        // moveMapToLocation, so whichever finishes second draws the location.
        mapFragment?.getMapAsync(this)
        // Stays hidden until the loaded request has filled the views, so empty placeholders are
        // never shown.
        binding.root.visibility = View.INVISIBLE
        loadAuthenticationRequest()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // switch off two of the map's built-in controls
        googleMap.uiSettings?.apply {
            isScrollGesturesEnabled = false
            isZoomGesturesEnabled = false
        }
        MapUtils.disableUiControls(googleMap.uiSettings)
        // If the request has not loaded yet this returns early, and the load's UI callback draws
        // the map later.
        moveMapToLocation()
        mapFragment?.view?.invalidate()
    }

    private fun loadAuthenticationRequest() {
        val activity = this
        // The database reads run off the main thread, and views are touched only inside
        // runOnUiThread below.
        Thread {
            val dbManager = ServiceLocator.getPairingStoreProvider().get(activity)
            authenticationRequest = dbManager.findAuthenticationRequest(
                intent.getSerializableExtra("authentication_request_id") as UUID?
            )
            authenticationRequest?.let {
                // Stays null when the request has no automatedLocationId; setupLocationLink then
                // hides the link row.
                automatedLocation = it.automatedLocationId?.let { id -> dbManager.getAutomatedLocation(id) }
                val pairing = dbManager.getPairing(it.pairingId)
                val requestResult = dbManager.getAutomationCheckResult(it.id)
                val allRequestsByUserAndPairing =
                    dbManager.findAuthenticationRequests(it.pairingId)
                // Starts true and is cleared by the first later request found from the same
                // terminal; an empty list keeps it true.
                var mostRecentFromThisTerminal = true
                for (otherRequest in allRequestsByUserAndPairing) {
                    // The flag clears only when another request shares this request's non-null
                    // terminal and was requested strictly later. For example, requests at 10:00
                    // and 10:05 from terminal T make the 10:00 one not the most recent, while a
                    // request with no terminal never clears it.
                    if (otherRequest.terminalId != null &&
                        otherRequest.terminalId == it.terminalId &&
                        otherRequest.timeHandled.after(it.timeHandled)
                    ) {
                        // a later request came from the same terminal
                        mostRecentFromThisTerminal = false
                        break
                    }
                }
                // Every value the callback needs was read above, so no database access happens on
                // the UI thread.
                activity.runOnUiThread {
                    // The user may leave while the thread runs; returning here avoids writing into
                    // views of a destroyed activity.
                    if (activity.isDestroyed) return@runOnUiThread
                    binding.root.visibility = View.VISIBLE
                    // The second path into moveMapToLocation, for when the map became ready before
                    // the data arrived.
                    activity.moveMapToLocation()
                    AutomatedLocationUtils.attachMaxLinesToggle(binding.hintText)
                    // Only isGranted picks the header; denied, pending and timed-out requests all
                    // share the unknown-action title.
                    val headerResId = if (it.isGranted) {
                        R.string.singular_tr_auth_request_title_approved
                    } else {
                        R.string.tr_unknown_action_title
                    }
                    binding.titleText.text = getString(headerResId)
                    binding.logoImage.setImageBitmap(
                        PairingImages.loadUserImage(activity, pairing.id)
                    )
                    val actionTypeFormatted = AutomatedLocationUtils.formatMatchingLabel(
                        it.actionName,
                        "",
                        getString(R.string.trad_unknown_action_name),
                        getString(R.string.trad_unknown_action_type)
                    )
                    binding.subtitleText.text = actionTypeFormatted
                    binding.timestampText.text =
                        DateTimeFormatUtils.formatRelativeDateTime(activity, it.timeHandled)
                    // The "was" wording needs both automation allowed and a later request from
                    // the same terminal. Otherwise the "is" wording is used.
                    binding.detailText.text = if (it.automationAllowed == true &&
                        !mostRecentFromThisTerminal
                    ) {
                        getString(R.string.tr_unknown_action_description_was)
                    } else {
                        getString(R.string.tr_unknown_action_description_is)
                    }
                    binding.labelText.text = pairing.requesterNameForDisplay
                    binding.valueText.text = pairing.userNameForDisplay
                    binding.hintText.text = AutomatedLocationUtils.formatNameWithId(
                        actionTypeFormatted,
                        it.actionId
                    )
                    binding.countText.text = AutomatedLocationUtils.formatNameWithId(
                        it.terminalName,
                        it.terminalId
                    )
                    // Falls back to the "location unknown" text when hasValidLocation is false,
                    // for example when the coordinates are exactly (0.0, 0.0).
                    val locationValue = if (activity.hasValidLocation()) {
                        activity.locationDescription()
                    } else {
                        getText(R.string.trad_approve_requests_location_unknown)
                    }
                    binding.footerText.text = locationValue
                    // Keep these calls after detailText is set, because showDetailRows chooses its
                    // second row by comparing against that text.
                    activity.showResultHeader(requestResult)
                    activity.showResultDetails(requestResult)
                    activity.setupLocationLink()
                }
            } ?: run {
                Logger.error(TAG, "Unable to retrieve authentication request by ID.")
                // Reached on the worker thread when the id is missing or matches nothing; the
                // screen closes without ever being shown.
                activity.finish()
            }
        }.start()
    }

    private fun hasValidLocation(): Boolean {
        // No loaded request means no location, so the map stays hidden.
        val location = authenticationRequest
            ?: return false
        // Both tests must pass. Coordinates of (0.0, 0.0) count as unset even with an address, and
        // coordinates of (51.5, -0.1) with no usable address parts still fail.
        return !(location.latitude == 0.0 && location.longitude == 0.0) &&
            !locationDescription().isNullOrEmpty()
    }

    /** The request's place as "city, ST zip" from its stored address parts; "" when none is known. */
    private fun locationDescription(): String? = authenticationRequest?.let {
        AddressFormatter.formatCityStateZip(it.addressLocality, it.addressAdminArea, it.addressPostalCode)
    }

    /**
     * The five checks exclude one another. Granted gives approved; otherwise automated with a null
     * result gives pending, and automated with a result and automationAllowed true gives auto. Not
     * automated splits into timed out or denied on timedOut. A request that is not granted, is
     * automated, has a result and has automationAllowed false or null matches none, so buttonRow
     * keeps its layout state.
     */
    private fun showResultHeader(requestResult: AuthenticationResult?) {
        val statusView = binding.statusText
        val statusLayout = binding.buttonRow
        showApprovedResult(statusView, statusLayout)
        showAutomatedResult(statusView, statusLayout, requestResult)
        showPendingResult(statusView, statusLayout, requestResult)
        showTimedOutResult(statusView, statusLayout)
        showDeniedResult(statusView, statusLayout)
    }

    private fun showApprovedResult(statusView: TextView, statusLayout: LinearLayout) {
        authenticationRequest?.let {
            if (it.isGranted) {
                statusView.text = getString(R.string.tr_success_headline)
                statusLayout.visibility = View.VISIBLE
                statusLayout.setBackgroundColor(getColor(R.color.green))
            }
        }
    }

    private fun showPendingResult(
        statusView: TextView,
        statusLayout: LinearLayout,
        requestResult: AuthenticationResult?
    ) {
        authenticationRequest?.let {
            // Automated but with no check result stored yet, so the request is still treated as
            // awaiting its outcome.
            if (!it.isGranted && it.isAutomated && requestResult == null) {
                statusView.text = getString(R.string.tr_action_request_pending)
                statusLayout.visibility = View.VISIBLE
                statusLayout.setBackgroundColor(getColor(R.color.green))
            }
        }
    }

    private fun showAutomatedResult(
        statusView: TextView,
        statusLayout: LinearLayout,
        result: AuthenticationResult?
    ) {
        authenticationRequest?.let {
            // automationAllowed is nullable, so a null counts as false here, the same as in the
            // "was" wording choice.
            if (!it.isGranted && it.isAutomated && it.automationAllowed == true && result != null) {
                statusView.text = getString(R.string.trad_action_request_was_auto)
                statusLayout.visibility = View.VISIBLE
                statusLayout.setBackgroundColor(getColor(R.color.lightGreen))
            }
        }
    }

    private fun showDeniedResult(statusView: TextView, statusLayout: LinearLayout) {
        authenticationRequest?.let {
            // A null timedOut counts as not timed out, so such a request shows as denied.
            if (!it.isGranted && !it.isAutomated && it.timedOut != true) {
                statusView.text = getString(R.string.trad_action_request_was_denied)
                statusLayout.visibility = View.VISIBLE
                statusLayout.setBackgroundColor(getColor(R.color.red))
            }
        }
    }

    private fun showTimedOutResult(statusView: TextView, statusLayout: LinearLayout) {
        authenticationRequest?.let {
            if (!it.isGranted && !it.isAutomated && it.timedOut == true) {
                statusView.text = getString(R.string.alert_show_request_timed_out)
                statusLayout.visibility = View.VISIBLE
                statusLayout.setBackgroundColor(getColor(R.color.red))
            }
        }
    }

    /**
     * A granted request shows every row as passed; a request that is not granted shows rows only
     * when a check result exists, so a null result leaves all six rows hidden.
     */
    private fun showResultDetails(requestResult: AuthenticationResult?) {
        authenticationRequest?.let {
            if (it.isGranted) {
                showApprovedRows()
            } else {
                // Any row image that is never made visible stays as the layout sets it.
                requestResult?.let { requestResult ->
                    showDetailRows(requestResult)
                }
            }
        }
    }

    private fun setupLocationLink() {
        val location = automatedLocation
        // The link appears only when a trusted location is loaded; refreshRequest calls this again
        // after a deletion so a removed location hides the row.
        if (location != null) {
            binding.actionRow.visibility = View.VISIBLE
            val activity = this
            binding.actionButton.setOnClickListener { view ->
                openTrustedRequestDetail(activity, location, view)
            }
        } else {
            binding.actionRow.visibility = View.GONE
        }
    }

    private fun showDetailRows(result: AuthenticationResult) {
        when {
            // This reads the text set in loadAuthenticationRequest rather than recomputing the
            // condition, so it depends on detailText being assigned first.
            binding.detailText.text == getString(R.string.tr_unknown_action_description_was) ->
                binding.extraTwo.root.visibility = View.VISIBLE

            else -> binding.iconTwo.root.visibility = View.VISIBLE
        }
        // Rows four and five show as passed whenever a result exists, whatever its match flags.
        binding.extraFive.root.visibility = View.VISIBLE
        binding.extraSix.root.visibility = View.VISIBLE
        when {
            result.isClientMatch -> binding.contentOne.root.visibility = View.VISIBLE

            else -> binding.iconOne.root.visibility = View.VISIBLE
        }
        when {
            result.isActionMatch -> binding.extraThree.root.visibility = View.VISIBLE

            else -> binding.iconThree.root.visibility = View.VISIBLE
        }
        when {
            result.isLocationMatch -> binding.extraFour.root.visibility = View.VISIBLE

            else -> binding.iconFour.root.visibility = View.VISIBLE
        }
    }

    private fun showApprovedRows() {
        binding.extraTwo.root.visibility = View.VISIBLE
        binding.extraFive.root.visibility = View.VISIBLE
        binding.extraSix.root.visibility = View.VISIBLE
        binding.contentOne.root.visibility = View.VISIBLE
        binding.extraThree.root.visibility = View.VISIBLE
        binding.extraFour.root.visibility = View.VISIBLE
    }

    private fun moveMapToLocation() {
        val map = googleMap ?: return
        val request = authenticationRequest
        // Each caller arrives before the other's data may exist, so both the map and a valid
        // location are needed before the map is shown.
        if (request == null || !hasValidLocation()) return
        request.let {
            mapFragment?.view?.visibility = View.VISIBLE
            MapUtils.showLocationWithCircle(
                this,
                map,
                LatLng(it.latitude, it.longitude)
            )
            // Markers drawn by showLocationWithCircle are not meant to react to taps.
            MapUtils.suppressMarkerClicks(map)
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate; the receiver is unregistered before the
        // activity is torn down.
        unregisterReceiver(deletionReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs after every pause, but refreshRequest reloads only once a deletion broadcast has
        // arrived.
        refreshRequest()
    }

    private fun refreshRequest() {
        // Without a deletion broadcast the data from loadAuthenticationRequest stays as it is.
        if (!locationDeleted) return
        val activity = this
        Thread {
            val dbManager = ServiceLocator.getPairingStoreProvider().get(activity)
            // Re-reads by the id of the request already loaded, so the first load must have
            // succeeded; if the reload finds nothing, the fields become null.
            authenticationRequest = dbManager.findAuthenticationRequest(authenticationRequest!!.id)
            automatedLocation = authenticationRequest?.automatedLocationId?.let { dbManager.getAutomatedLocation(it) }
            activity.runOnUiThread {
                updateLocationLink(activity)
            }
        }.start()
    }

    private fun updateLocationLink(activity: ActivityDetailActivity) {
        activity.setupLocationLink()
    }

    companion object {
        private val TAG = ActivityDetailActivity::class.java.name

        /**
         * Opens the trusted request screen for the location linked from the action row.
         */
        private fun openTrustedRequestDetail(
            activity: ActivityDetailActivity,
            location: AutomatedLocation,
            view: View
        ) {
            val intent = Intent(activity, TrustedRequestDetailActivity::class.java)
            // The receiving screen gets the location's requestId, not its own id, under this key.
            intent.putExtra(
                "automated_location_id",
                location.requestId
            )
            activity.startActivity(intent)
        }
    }
}
