/*
 * Hosts a Compose screen for entering a pairing phrase and wires its help, pair and scan actions
 * back to this activity. The activity closes itself in two ways. One is a broadcast carrying the
 * cancel action, registered in onCreate and unregistered in onDestroy. The other is a Cancelled
 * event in the view model's state, collected only while the activity is at least started. Opening
 * the scanner first checks the camera permission, and a request's answer comes back through
 * onRequestPermissionsResult under request code 0. The view model is stopped on every onStop.
 */
package com.talvatix.android.sdk.activities

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.onboarding.PairingPhraseScreen
import app.remote.UrlIntent
import app.util.LocationPermissions
import app.util.Logger
import com.talvatix.android.sdk.interfaces.data.PairingRequest as PairingInfo
import viewmodel.PairingEvent
import viewmodel.PairingViewModel
import kotlinx.coroutines.launch
import theme.AppTheme

/**
 * An activity that lets the user enter a pairing phrase. From here the user can also open the
 * help page or the QR code scanner. The activity closes itself when the pairing is cancelled.
 */
class PairingPhraseActivity : ComponentActivity() {
    /**
     * Bundle key used by both onSaveInstanceState and the restore in onCreate, so both must read
     * and write the same string.
     */
    private val pairingRequestKey = "pairing_request"
    private var pairingInfo: PairingInfo? = null

    /**
     * Built in a field initializer, so each new instance of this activity, such as one recreated
     * on rotation, gets its own fresh view model.
     */
    private val viewModel = PairingViewModel()

    // Help page opened from the screen
    private val helpUrl = "https://help.salesforce.com/s/articleView?language=en_US&id=sf.salesforce_authenticator_add_account.htm&type=5"

    // Receiver for the cancel action
    private val cancelReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        // Any broadcast that passes the filter finishes the activity, whatever extras it carries.
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // Only non-null when the activity is being recreated, so a first launch leaves pairingInfo
        // as null.
        if (savedInstanceState != null) {
            pairingInfo = savedInstanceState.getSerializable(
                pairingRequestKey
            ) as PairingInfo?
        }

        // register so we are aware when we need to shut down due to a cancel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the exported flag can be passed; RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts from this app or the system.
            registerReceiver(cancelReceiver, IntentFilter().apply {
                    addAction("com.talvatix.android.actions.PAIRING_ACTIVITY_CANCELLED")
                }, RECEIVER_NOT_EXPORTED)

        } else {
            // Older versions take no exported flag, so the receiver is registered with the default
            // behaviour.
            registerReceiver(cancelReceiver, IntentFilter().apply {
                    addAction("com.talvatix.android.actions.PAIRING_ACTIVITY_CANCELLED")
                })
        }

        // prevent screenshots in this activity
        LocationPermissions.preventScreenshots(this)

        setContent {

            AppTheme {
                val context = LocalContext.current as Activity

                PairingPhraseScreen(
                    // state
                    viewModel = viewModel,

                    // actions
                    launchHelpPage = {
                        UrlIntent.open(this@PairingPhraseActivity, helpUrl)
                    },
                    tryToPair = {
                        viewModel.handle(this@PairingPhraseActivity)
                    },
                    launchScanner = {
                        // open qr code scanner page, asking for the camera permission first if needed
                        openScannerOrRequestPermission()
                    },
                )

                // Keyed on the context, so this runs when the screen first enters composition and
                // not on every recomposition; it calls handle once before any user action.
                LaunchedEffect(context) {
                    viewModel.handle(this@PairingPhraseActivity)
                    context.window.setBackgroundDrawableResource(R.drawable.bg_background_vertical)

                    // view model listener
                    lifecycleScope.launch {
                        // Collection is cancelled when the activity drops below STARTED and
                        // restarts on the next start, so no finish happens while stopped.
                        repeatOnLifecycle(Lifecycle.State.STARTED) {
                            // The state is destructured and only its first component, the event,
                            // is read; every event except Cancelled is ignored.
                            viewModel.state.collect { (event) ->
                                when (event) {
                                    PairingEvent.Cancelled -> finish()
                                    else -> return@collect
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(cancelReceiver)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 0 is the request code passed in openScannerOrRequestPermission; any other code goes to
        // the superclass.
        if (requestCode == 0) {
            // Make sure we got the CAMERA permission
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.debug(TAG, "CAMERA granted by user")
                startActivity(Intent(this, QrCodeScannerActivity::class.java))
            } else {
                Logger.debug(TAG, "CAMERA denied by user")
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The nullable cast lets a null pairingInfo be stored, which onCreate then reads back as
        // null.
        outState.putSerializable(
            pairingRequestKey,
            pairingInfo as java.io.Serializable?
        )
    }

    override fun onStop() {
        super.onStop()

        viewModel.stop()
    }

    /**
     * Starts the scanner at once if the camera is already granted; otherwise it asks, and the
     * scanner then starts from onRequestPermissionsResult.
     */
    private fun openScannerOrRequestPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startActivity(Intent(this, QrCodeScannerActivity::class.java))
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                0
            )
        }
    }

    companion object {
        /**
         * Log tag is the fully qualified class name.
         */
        private val TAG = PairingPhraseActivity::class.java.name
    }
}
