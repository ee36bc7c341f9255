/*
 * Runs an onboarding step where the user grants notification and location permissions. The Compose
 * PermissionSetupScreen calls back into this activity. Each tap either launches a system
 * permission request or, once that permission is marked blocked, opens the app's settings page. A
 * granted fine-location result chains into a background-location request. onCreate flags the step
 * as pending in OnboardingPrefs, the Next action clears it, and onResume has the view model
 * re-read permission state.
 */
package com.talvatix.android.sdk.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.analytics.Analytics
import di.ServiceLocator
import app.onboarding.OnboardingPrefs
import app.onboarding.PermissionSetupScreen
import viewmodel.PermissionViewModel
import theme.AppTheme
import app.util.LocationPermissions

class PermissionSetupActivity : ComponentActivity() {
    private val viewModel: PermissionViewModel by viewModels()
    private val analytics: Analytics = ServiceLocator.getAnalytics()

    /**
     * Set when a denial returns with no rationale to show, which Android reports after the user
     * opts not to be asked again; from then on the next tap opens settings instead of the dialog.
     * These are plain fields, so a recreated activity starts with both false.
     */
    private var notificationBlocked = false
    private var locationBlocked = false

    /**
     * Registered at construction, before the activity starts, as the Activity Result API requires.
     */
    private val notificationLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { granted ->
            if (!granted && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                notificationBlocked = true
            }
        }

    private val locationLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { granted ->
            if (granted) {
                // Background location can only be requested while foreground location is held, so
                // it is asked for right after this grant.
                backgroundLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                locationBlocked = true
            }
        }

    private val backgroundLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { granted ->
                    if (!granted && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        // Shares the fine-location flag, so a blocked background request also
                        // sends the next location tap to settings.
                        locationBlocked = true
                    }
                }

    private fun onNotificationClicked() {
        analytics.trackNotificationPermissionTapped()
        if (notificationBlocked) openAppSettings()
        else notificationLauncher.launch(
            Manifest.permission.POST_NOTIFICATIONS,
        )
    }

    private fun onFineLocationClicked() {
        analytics.trackLocationPermissionTapped()
        if (locationBlocked) openAppSettings()
        else locationLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun onOnboardingClicked() {
        OnboardingPrefs.INSTANCE.setPendingPermissionSetup(this, false)
        startActivity(Intent(this@PermissionSetupActivity, OnboardingBackupActivity::class.java))
    }

    private fun openAppSettings() {
        val intent =
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:${applicationContext.packageName}"),
            )
        startActivity(intent)
    }


    override fun onBackPressed() {
        // no super call disables back button
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocationPermissions.preventScreenshots(this)

        // Set on every creation; only onOnboardingClicked clears it.
        OnboardingPrefs.INSTANCE.setPendingPermissionSetup(this, true)

        setContent {
            AppTheme {
                val activity = LocalContext.current as Activity
                PermissionSetupScreen(
                    viewModel = viewModel,
                    onFineLocationClick = { onFineLocationClicked() },
                    onNotificationsClick = { onNotificationClicked() },
                    onLearnMoreClick = { openAppSettings() },
                    onNextClick = { onOnboardingClicked() },
                )

                // Keyed on the activity, so the window background is set once per composition
                // rather than on every recomposition.
                LaunchedEffect(activity) {
                    activity.window.setBackgroundDrawableResource(R.drawable.bg_main_gradient)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the foreground, picking up results from the permission dialogs
        // and changes made in the settings page.
        viewModel.refreshPermissions(applicationContext)
    }
}
