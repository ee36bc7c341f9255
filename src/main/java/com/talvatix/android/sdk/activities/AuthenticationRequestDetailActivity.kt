/*
 * Shows the details of one stored authentication request, chosen by the UUID passed in the launch
 * intent. The request, its pairing, its automation check result and the pairing's other requests
 * are read on a worker thread, and the bound views are then filled on the UI thread. Map readiness
 * and data loading can finish in either order, so both paths call showLocationOnMap, which waits
 * until the map and the request are both present. A broadcast about a deleted automated location
 * only sets a flag. The next onResume then re-reads the request and refreshes the automation
 * details button.
 */
package com.talvatix.android.sdk.activities

import util.ActivityUtils
import util.DateFormatter
import util.DisplayFormatter
import util.ImageUtils
import util.LogUtils
import util.MapUtils
import util.ToolbarUtils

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

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.talvatix.android.sdk.R

import app.authentication.entity.AuthenticationRequest2 as AuthenticationRequest
import app.authentication.entity.AutomatedLocation2 as AutomatedLocation
import app.authentication.entity.ActivityDetailCheckboxEntity as AutomationCheckResult
import di.ServiceLocator
import databinding.ActivityAuthenticationRequestDetailBinding

import java.util.UUID

/**
 * Implements OnMapReadyCallback so the map fragment can hand its GoogleMap back through onMapReady
 * after getMapAsync.
 */
class AuthenticationRequestDetailActivity : Activity(), OnMapReadyCallback {

    /**
     * The map can become ready before or after the request has loaded. If the request is still
     * missing, showLocationOnMap returns early, and the loader's UI runnable calls it again later.
     * Scroll and zoom gestures are turned off before the settings are passed to MapUtils.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.uiSettings?.let {
            it.isScrollGesturesEnabled = false
            it.isZoomGesturesEnabled = false
        }
        MapUtils.configureUiSettings(googleMap.uiSettings)
        showLocationOnMap()
        mapFragment?.getView()?.invalidate()
    }

    private lateinit var binding: ActivityAuthenticationRequestDetailBinding
    /**
     * Written by the worker threads in loadAuthenticationRequest and refreshAuthenticationRequest,
     * and read on the UI thread. It stays null until the first load finishes.
     */
    private var authenticationRequest: AuthenticationRequest? = null
    private var mapFragment: MapFragment? = null
    /**
     * Set by locationDeletedReceiver and checked in onResume, so the re-read waits until the
     * screen is resumed.
     */
    private var reloadPending = false
    private var googleMap: GoogleMap? = null
    private val locationDeletedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        public override fun onReceive(context: Context, intent: Intent) {
            reloadPending = true
        }
    }

    /**
     * The receiver is registered before loading starts, and onDestroy unregisters it. On API 33
     * and later it is registered with RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not
     * delivered to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.applyWindowSettings(this)
        val intentFilter: IntentFilter = IntentFilter()
        intentFilter.addAction("com.talvatix.android.actions.AUTOMATED_LOCATION_DELETED")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationDeletedReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(locationDeletedReceiver, intentFilter)
        }
        binding = ActivityAuthenticationRequestDetailBinding.inflate(getLayoutInflater())
        setContentView(binding.root)
        ToolbarUtils.setUp(binding.toolbar)
        mapFragment = getFragmentManager().findFragmentById(R.id.map) as MapFragment
        // The map stays invisible unless showLocationOnMap finds a usable location.
        mapFragment?.getView()?.setVisibility(View.INVISIBLE)
        mapFragment?.getMapAsync(this)
        // The whole layout stays hidden until the loader's UI runnable has filled it, so empty
        // fields never show.
        binding.root.setVisibility(View.INVISIBLE)
        loadAuthenticationRequest()
    }

    protected override fun onDestroy() {
        unregisterReceiver(locationDeletedReceiver)
        super.onDestroy()
    }

    protected override fun onResume() {
        super.onResume()
        reloadIfPending()
    }

    /**
     * The map is made visible and given a marker only when the map, the request and a usable
     * location (see hasLocation) are all present. In any other case it stays invisible.
     */
    private fun showLocationOnMap() {
        val map: GoogleMap? = googleMap
        if (map == null) {
            return
        }
        val request: AuthenticationRequest? = authenticationRequest
        if (request == null) {
            return
        }
        if (!hasLocation()) {
            return
        }
        mapFragment?.getView()?.setVisibility(View.VISIBLE)
        MapUtils.addMarker(this, map, LatLng(request.location.getLatitude(), request.location.getLongitude()))
        MapUtils.moveCameraToMarkers(map)
    }

    /**
     * The five show*Result methods all write to the same header. showResultHeaders calls every one
     * of them, and at most one condition matches. The automated case excludes the others, and
     * granted, denied and timed-out are split by isGranted and timedOut.
     */
    private fun showAutomatedResult(granted: TextView, automatedResultHolder: LinearLayout) {
        if (authenticationRequest?.isAutomated == true) {
            granted.text=getString(R.string.automated)
            automatedResultHolder.visibility= View.VISIBLE
            automatedResultHolder.setBackgroundColor(getColor(R.color.automation))
        }
    }

    /**
     * Matches only a manual, granted request whose automationAllowed is true and that has an
     * automation check result.
     */
    private fun showAutomationAllowedResult(
        granted: TextView,
        automatedResultHolder: LinearLayout,
        automatedLocation: AutomationCheckResult?
    ) {
        authenticationRequest?.let { request->
            if (!request.isAutomated && request.isGranted && request.automationAllowed == true && automatedLocation!=null) {
                granted.text=getString(R.string.label_accepted_and_create_automation_allowed)
                automatedResultHolder.visibility= View.VISIBLE
                automatedResultHolder.setBackgroundColor(getColor(R.color.granted))
            }
        }
    }

    /**
     * Matches a manual, granted request that has no check result. A granted request with a check
     * result but automationAllowed not true matches no method, so the header keeps its layout
     * defaults.
     */
    private fun showGrantedResult(
        granted: TextView,
        automatedResultHolder: LinearLayout,
        automatedLocation: AutomationCheckResult?
    ) {
        authenticationRequest?.let { request->
            if (!request.isAutomated && request.isGranted && automatedLocation == null) {
                granted.text=getString(R.string.label_accepted)
                automatedResultHolder.visibility= View.VISIBLE
                automatedResultHolder.setBackgroundColor(getColor(R.color.automation))
            }
        }
    }

    /**
     * timedOut is nullable, and null counts as not timed out. For example, isAutomated=false,
     * isGranted=false, timedOut=null matches here and not in showTimedOutResult.
     */
    private fun showDeniedResult(granted: TextView, automatedResultHolder: LinearLayout) {
        authenticationRequest?.let { request ->
            if (!request.isAutomated && !request.isGranted && request.timedOut != true) {
                granted.text=getString(R.string.label_denied)
                automatedResultHolder.visibility= View.VISIBLE
                automatedResultHolder.setBackgroundColor(getColor(R.color.denied))
            }
        }
    }

    private fun showTimedOutResult(granted: TextView, automatedResultHolder: LinearLayout) {
        authenticationRequest?.let { request ->
            if (!request.isAutomated && !request.isGranted && request.timedOut == true) {
                granted.text=getString(R.string.label_timed_out)
                automatedResultHolder.visibility= View.VISIBLE
                automatedResultHolder.setBackgroundColor(getColor(R.color.denied))
            }
        }
    }

    /**
     * Returns true only when the request has a location, its coordinates are not both 0.0, and
     * fullAddress is non-null and non-empty. A location of (0.0, 12.5) passes the zero check,
     * because only the exact pair (0.0, 0.0) is rejected, and then depends on the address alone.
     */
    private fun hasLocation(): Boolean {
        authenticationRequest?.let { request ->
            val location = request.location
            if (location != null) {
                if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
                    return false
                }
                if (request.fullAddress != null && !request.fullAddress.isEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * All database reads run on a new worker thread, and every view update is posted back with
     * runOnUiThread. The intent extra is read as a UUID under "authentication_request_id".
     */
    private fun loadAuthenticationRequest() {
        Thread(Runnable {
            val databaseManager = ServiceLocator.getPairingStoreProvider().get(this@AuthenticationRequestDetailActivity)
            authenticationRequest = databaseManager.findAuthenticationRequest(
                intent.getSerializableExtra("authentication_request_id") as UUID?)
            if (authenticationRequest != null) {
                val pairing = databaseManager.getPairing(
                    authenticationRequest!!.pairingId
                )
                val automatedLocation = databaseManager.getAutomationCheckResult(
                    authenticationRequest!!.id
                )
                val requestList = databaseManager.findAuthenticationRequests(
                    authenticationRequest!!.pairingId
                )
                // Look for an earlier request from the same terminal
                var isTerminalsLatestAuthRequest = true
                // A request with a null terminalId is skipped. The viewed request is not before
                // itself, so it never clears the flag. Example: for requests handled at 10:00 and
                // 10:05 on the same terminal, viewing the 10:05 one sets the flag to false.
                for (request in requestList) {
                    if (request.terminalId != null && request.terminalId
                            .equals(authenticationRequest!!.terminalId)
                    ) {
                        if (request.timeHandled.before(authenticationRequest!!.timeHandled)) {
                            isTerminalsLatestAuthRequest = false
                            break
                        }
                    }
                }
                // A fixed copy, so the UI runnable reads the value exactly as computed on this
                // thread.
                val localIsTerminalsLatestAuthRequest = isTerminalsLatestAuthRequest
                runOnUiThread(Runnable {
                    // The activity may have been destroyed while the worker thread was reading. In
                    // that case its views are no longer shown, so nothing is updated.
                    if (isDestroyed()) {
                        return@Runnable
                    }
                    binding.root.setVisibility(View.VISIBLE)
                    // Covers the case where the map became ready before the data did.
                    showLocationOnMap()
                    DisplayFormatter.applyTextStyle(binding.actionText)
                    if (authenticationRequest!!.isAutomated) {
                        binding.titleText.setText(R.string.automated_request)
                    } else {
                        binding.titleText.setText(R.string.title_request_detail)
                    }
                    binding.requesterIconView.setImageBitmap(ImageUtils.createIconBitmap(this@AuthenticationRequestDetailActivity, pairing.requesterIcon))
                    val userDisplayName = DisplayFormatter.formatUserName(authenticationRequest!!.userName,
                        authenticationRequest!!.userFullName,
                        getString(R.string.unknown_user),
                        getString(R.string.no_name))
                    binding.requestUserText.setText(userDisplayName)
                    binding.timeText.setText(
                        DateFormatter.formatDateTime(this@AuthenticationRequestDetailActivity,
                            authenticationRequest!!.timeHandled)
                    )
                    // Shows label_yes_denied only when automation was allowed and an earlier
                    // request from the same terminal exists. showManualRows later compares against
                    // this exact text, so this line must run before updateResultViews.
                    if (authenticationRequest!!.automationAllowed == true && !localIsTerminalsLatestAuthRequest) {
                        binding.automationAllowedText.setText(R.string.label_yes_denied)
                    } else {
                        binding.automationAllowedText.setText(R.string.label_no)
                    }
                    binding.requesterNameText.setText(pairing.requesterName)
                    binding.pairingUserText.setText(pairing.userName)
                    val actionCaption = DisplayFormatter.formatNameWithId(userDisplayName,
                        authenticationRequest!!.actionId)
                    binding.actionText.setText(actionCaption)
                    val terminalName = DisplayFormatter.formatNameWithId(authenticationRequest!!.terminalName,
                        authenticationRequest!!.terminalId)
                    binding.terminalText.setText(terminalName)
                    if (hasLocation()) {
                        val location: CharSequence = authenticationRequest!!.fullAddress
                        binding.locationText.setText(location)
                    } else {
                        val location: CharSequence = getText(R.string.unable_get_location)
                        binding.locationText.setText(location)
                    }
                    // The order matters: the header and rows read the text set above, and the
                    // button reads authenticationRequest.automatedLocation.
                    showResultHeaders(automatedLocation)
                    updateResultViews(automatedLocation)
                    updateAutomationDetailsButton()
                })
            } else {
                // Reached when no request is found for the ID, and the screen is closed without
                // being shown.
                LogUtils.error(TAG,
                    "Unable to retrieve authentication request by ID.")
                finish()
            }
        }).start()
    }

    /**
     * An automated request shows all six passing rows. A manual request shows rows only when a
     * check result exists, and otherwise every row keeps its layout default.
     */
    private fun updateResultViews(automatedLocation: AutomationCheckResult?) {
        if (authenticationRequest?.isAutomated == true) {
            showAutomatedRows()
        } else {
            automatedLocation?.let {
                showManualRows(it)
            }
        }
    }

    private fun showResultHeaders(automatedLocation: AutomationCheckResult?) {
        showAutomatedResult(binding.authenticationRequestDetailsResultHeaderText, binding.authenticationRequestDetailsResultHeader)
        showAutomationAllowedResult(binding.authenticationRequestDetailsResultHeaderText,binding.authenticationRequestDetailsResultHeader,automatedLocation)
        showGrantedResult(binding.authenticationRequestDetailsResultHeaderText, binding.authenticationRequestDetailsResultHeader,automatedLocation)
        showTimedOutResult(binding.authenticationRequestDetailsResultHeaderText, binding.authenticationRequestDetailsResultHeader)
        showDeniedResult(binding.authenticationRequestDetailsResultHeaderText, binding.authenticationRequestDetailsResultHeader)
    }

    /**
     * Runs on the worker thread started by reloadIfPending. It re-reads the request by its current
     * id, and only the automation details button is refreshed afterward, not the rest of the
     * screen.
     */
    private fun refreshAuthenticationRequest() {
        val databaseManager = ServiceLocator.getPairingStoreProvider().get(this@AuthenticationRequestDetailActivity)
        authenticationRequest = databaseManager.findAuthenticationRequest(
            authenticationRequest!!.id
        )
        runOnUiThread { updateAutomationDetailsButton() }
    }

    private fun reloadIfPending() {
        if (reloadPending) {
            Thread(
                Runnable { this.refreshAuthenticationRequest() }).start()
        }
    }

    /**
     * The button is shown only when the request still has an automatedLocation. The click listener
     * captures that location, so it opens the location read most recently; when there is none, the
     * layout is removed with GONE.
     */
    private fun updateAutomationDetailsButton() {
        authenticationRequest?.automatedLocation?.let { automatedLocation ->
            binding.automationDetailsLayout.setVisibility(View.VISIBLE)
            binding.automationDetailsButton.setOnClickListener {
                openAutomationDetail(automatedLocation)
            }
        } ?: run {
            binding.automationDetailsLayout.setVisibility(View.GONE)
        }
    }

    /**
     * AutomationDetailActivity receives the location's requestId under the key
     * "automated_location_id".
     */
    private fun openAutomationDetail(automatedLocation: AutomatedLocation) {
        val intent = Intent(this, AutomationDetailActivity::class.java)
        intent.putExtra("automated_location_id", automatedLocation.requestId)
        startActivity(intent)
    }

    private fun showAutomatedRows() {
        binding.automationAllowedRow.root.visibility = View.VISIBLE
        binding.pairingCheckRow.root.visibility = View.VISIBLE
        binding.terminalCheckRow.root.visibility = View.VISIBLE
        binding.locationMatchedRow.root.visibility = View.VISIBLE
        binding.networkMatchedRow.root.visibility = View.VISIBLE
        binding.deviceMatchedRow.root.visibility = View.VISIBLE
    }

    /**
     * For each check, exactly one of the matched or not-matched rows is made visible. The pairing
     * and terminal rows are always shown. The automation row is chosen by comparing the displayed
     * text with label_yes_denied, so it depends on the loader having set automationAllowedText
     * first.
     */
    private fun showManualRows(automatedLocation: AutomationCheckResult) {
        authenticationRequest?.let {
            if (binding.automationAllowedText.text == getString(R.string.label_yes_denied)) {
                binding.automationAllowedRow.root.visibility = View.VISIBLE
            } else {
                binding.automationNotAllowedRow.root.visibility = View.VISIBLE
            }

            binding.pairingCheckRow.root.visibility = View.VISIBLE
            binding.terminalCheckRow.root.visibility = View.VISIBLE

            if (automatedLocation.isLocationMatched) {
                binding.locationMatchedRow.root.visibility = View.VISIBLE
            } else {
                binding.locationNotMatchedRow.root.visibility = View.VISIBLE
            }

            if (automatedLocation.isNetworkMatched) {
                binding.networkMatchedRow.root.visibility = View.VISIBLE
            } else {
                binding.networkNotMatchedRow.root.visibility = View.VISIBLE
            }

            if (automatedLocation.isDeviceMatched) {
                binding.deviceMatchedRow.root.visibility = View.VISIBLE
            } else {
                binding.deviceNotMatchedRow.root.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * The fully qualified class name is used as the tag for LogUtils.
         */
        private val TAG: String = AuthenticationRequestDetailActivity::class.java.name
    }
}
